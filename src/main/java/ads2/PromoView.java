/*
 * This interface describes a promo view that exposes its root and close views, takes a banner,
 * click area and listener, and can be closed.
 */
package ads2;

import android.view.View;

public interface PromoView {
   View getCloseButton();

   View getView();

   void setBanner(AdSectionGroup banner);

   void setClickArea(PromoClickArea clickArea);

   void setInterstitialPromoViewListener(AdProvider listener);

   void close();
}
