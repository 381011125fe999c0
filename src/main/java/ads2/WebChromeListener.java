/*
 * Callbacks from a WebView host, covering navigation and URI decisions, touch and scroll handling,
 * JavaScript alerts and console messages, file chooser requests, load and ready lifecycle, closing
 * and sound. Methods that return boolean let the implementer report whether it acted on the event.
 */
package ads2;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;

import androidx.core.app.q1_2;

import webview.FileChooserRequest;

public interface WebChromeListener {
   boolean canGoBack();
   boolean handleTouch(final float x, final float y);
   boolean shouldOpenUri(final Uri uri);
   boolean shouldOverrideUrl(final String url);
   void onClose();
   void onConsoleMessage(final ConsoleMessage consoleMessage, final q1_2 dialogSender);
   void onJsAlert(final String message, final JsResult result);
   void onLoadStarted();
   void onReady();
   boolean onScrollChanged(final int x, final int y, final int w, final int h, final boolean flag, final int sender);
   void onUriReceived(final Uri uri);
   void onWebViewReady(final q1_2 dialogSender, final WebView webView);
   void setSoundEnabled(final boolean enabled);
   boolean onShowFileChooser(final boolean flag, final FileChooserRequest request);
}
