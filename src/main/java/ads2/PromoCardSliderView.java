/*
 * A card slider that can be reset, report which card numbers are visible, take a listener, and
 * save and restore its state.
 */
package ads2;

import android.os.Parcelable;

public interface PromoCardSliderView {
	void reset();

	int[] getVisibleCardNumbers();

	void setPromoCardSliderListener(PromoCardSliderListener mPromoCardSliderListener);

	Parcelable getState();

	void restoreState(Parcelable mSavedState);
}
