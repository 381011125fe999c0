/*
 * Contract for binding a native ad to a view tree, unbinding it and reading its AdChoices data.
 */
package ads2;

import android.view.View;

import java.util.List;

import af.AdContainer;
import ze.AdChoicesInfo;

public interface NativeAdController {
    void registerView(View view, List<View> views, int mediaViewId, AdContainer adContainer);

    void unregisterView();

    AdChoicesInfo getAdChoices();
}
