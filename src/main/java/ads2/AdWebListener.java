/*
 * Callbacks a web ad view reports: URLs, closing, errors and WebView binding.
 */
package ads2;

import android.webkit.WebView;

public interface AdWebListener {
    void handleUrl(String url);

    void onClose();

    void onError(String error);

    void bindWebView(WebView webView);
}
