/*
 * Creates the child views of an in-ad browser page for a given context. setUrl loads an address
 * into the holder's WebView when one exists, and it puts the scheme-and-host form of the address,
 * from extractHost, in the title. Two view ids are generated once per process when the class
 * loads.
 */
package ads2;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URI;

public final class AdBrowserView extends LinearLayout {
    /**
     * Generated once in the static block, after wrapperId, so the two ids differ from each other
     * and from other generated ids.
     */
    public static final int contentId;
    public static final int wrapperId;
    public final RelativeLayout webContainer;
    public final WebViewHolder webHolder;
    public final ImageButton backButton;
    public final LinearLayout controlsRow;
    public final TextView titleView;
    public final TextView subtitleView;
    public final FrameLayout leftPanel;
    public final FrameLayout rightPanel;
    public final ImageButton closeButton;
    public final ProgressBar progressBar;
    public final View divider;
    public final AdViewHelper formatHelper;
    @Nullable
    public BrowserListener listener;

    public AdBrowserView(final Context context) {
        super(context);
        this.webContainer = new RelativeLayout(context);
        this.webHolder = new WebViewHolder(context);
        this.backButton = new ImageButton(context);
        this.controlsRow = new LinearLayout(context);
        this.titleView = new TextView(context);
        this.subtitleView = new TextView(context);
        this.leftPanel = new FrameLayout(context);
        this.rightPanel = new FrameLayout(context);
        this.closeButton = new ImageButton(context);
        // The platform horizontal style gives a determinate fill bar rather than a spinner.
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        this.divider = new View(context);
        this.formatHelper = AdViewHelper.ofContext(context);
    }

    public void setListener(@Nullable final BrowserListener listener) {
        this.listener = listener;
    }

    public static String extractHost(String s) {
        try {
            final URI first = new URI(s);
            final String host = first.getHost();
            final String scheme = first.getScheme();
            if (scheme != null && host != null) {
                final StringBuilder sb = new StringBuilder();
                sb.append(scheme);
                sb.append("://");
                sb.append(host);
                s = sb.toString();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return s;
    }

    /**
     * The title is set even when there is no WebView or loading throws, so it shows the last
     * requested address.
     */
    public void setUrl(@NonNull final String s) {
        WebView webView = this.webHolder.webView;
        if (webView != null) {
            try {
                webView.loadUrl(s);
            } catch (Throwable t) {
                WebViewHolder.logError(t);
            }
        }
        this.titleView.setText((CharSequence) extractHost(s));
    }

    static {
        wrapperId = View.generateViewId();
        contentId = View.generateViewId();
    }
}
