/*
 * Callbacks for a banner view: attaching into a fullscreen dialog's frame, toggling banner
 * visibility and teardown.
 */
package ads2;

import android.widget.FrameLayout;

public interface BannerViewListener {
     void attachView(FullscreenAdDialog fullscreenAdDialog, FrameLayout adDialog);
     void destroy();
     void setBannerVisible(boolean isForPlay);
}
