/*
 * Holds typed references to the recorder screen's views, with a ScrollView as root and a
 * MovingWaveform among nine children. It has no lookup or inflate code of its own. The constructor
 * stores whatever it is given, so null and type checks are left to whoever creates it. getRoot
 * returns the ScrollView passed in.
 */
package app.velvara.binding;

import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.example.audioeditor.lib.recorderwaveform.MovingWaveform;
import com.google.android.material.card.MaterialCardView;

/** Holds the fragment_recorder views; RecorderViewLambda kind 0 inflates and checks them. */
public final class RecorderFragmentBinding {
  public final ScrollView rootView;

  public final ImageView btnCancel;

  public final ImageView btnPlayPause;

  public final ImageView btnRecord;

  public final LottieAnimationView ivArrows;

  public final MaterialCardView materialCardView;

  public final TextView tvRecorderStatus;

  public final TextView tvRecordingTime;

  public final TextView tvTapToRecord;

  public final MovingWaveform waveform;

  /**
   * The arguments follow the field order. Several share a type, such as the three ImageViews, so
   * two of them can be swapped without a compile error.
   */
  public RecorderFragmentBinding(ScrollView rootView, ImageView btnCancel, ImageView btnPlayPause,
      ImageView btnRecord, LottieAnimationView ivArrows, MaterialCardView materialCardView,
      TextView tvRecorderStatus, TextView tvRecordingTime, TextView tvTapToRecord,
      MovingWaveform waveform) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnPlayPause = btnPlayPause;
    this.btnRecord = btnRecord;
    this.ivArrows = ivArrows;
    this.materialCardView = materialCardView;
    this.tvRecorderStatus = tvRecorderStatus;
    this.tvRecordingTime = tvRecordingTime;
    this.tvTapToRecord = tvTapToRecord;
    this.waveform = waveform;
  }

  public ScrollView getRoot() {
    return rootView;
  }
}
