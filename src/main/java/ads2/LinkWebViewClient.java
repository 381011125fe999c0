/*
 * Keeps link navigation inside the same WebView and shows each new URL's host in the AdBrowserView
 * title.
 */
package ads2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkWebViewClient
        extends WebViewClient
{
    public final AdBrowserView banner;

    public LinkWebViewClient(AdBrowserView view)
    {
        super();
        banner = view;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        view.loadUrl(url);
        banner.titleView.setText(AdBrowserView.extractHost(url));
        // True marks the URL as handled, since loadUrl has already run.
        return true;
    }
}
