/*
 * Callbacks for view clicks, link opening with a call-to-action code, ad load, and reset of a
 * banner.
 */
package ads2;

import android.content.Context;
import android.view.View;

public interface AdInteractionListener {

    void onViewClick(AdBanner ad, View v);

    void openLink(AdBanner ad, String link, int ctaAction, Context context);

    void onAdLoaded(AdBanner ad, Context context);

    void reset();
}
