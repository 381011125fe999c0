/*
 * Callbacks for a full-screen ad's load, failure, show, dismiss, completion, reward and click.
 */
package ads2;

import common.AdError2;

public interface FullscreenListener {
    void onLoad();

    void onNoAd(AdError2 error);

    void onShow();

    void onDismiss();

    void onComplete();

    void onReward();

    void onClick();
}
