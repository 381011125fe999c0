/*
 * Shows a banner controller full screen inside a title-less dialog. onCreate gives the dialog a
 * transparent, full-size window holding a single FrameLayout and passes both to the controller.
 * Window focus changes are forwarded as banner visibility, and dismissing the dialog destroys the
 * controller after the dialog itself closes.
 */
package ads2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public final class FullscreenAdDialog extends Dialog {

     public final BannerViewListener controller;

     public FullscreenAdDialog(BannerViewListener controller, Context context) {
          super(context);
          this.controller = controller;
     }

     @Override
     public final void dismiss() {
          super.dismiss();
          controller.destroy();
     }

     @Override
     public final void onCreate(Bundle savedInstanceState) {
          // A window feature must be requested before content is set, so this comes first.
          requestWindowFeature(Window.FEATURE_NO_TITLE);
          FrameLayout layout = new FrameLayout(getContext());
          setContentView(layout);

          Window window = getWindow();
          // getWindow() can return null, and in that case the dialog keeps its default background
          // and size.
          if (window != null) {
               window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
               window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                       WindowManager.LayoutParams.MATCH_PARENT);
          }

          // The controller attaches its view before super.onCreate runs.
          controller.attachView(this, layout);

          super.onCreate(savedInstanceState);
     }

     @Override
     public final void onWindowFocusChanged(boolean hasFocus) {
          // Losing focus, for example to an overlaid window, reports the banner as not visible.
          controller.setBannerVisible(hasFocus);
          super.onWindowFocusChanged(hasFocus);
     }
}
