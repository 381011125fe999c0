/*
 * Builds the blank audio screen's binding in one step. inflate creates the layout without a
 * parent, and the private constructor resolves every view by id with findViewById into final
 * fields. No lookup is checked, so the object is created even when an id is absent from the
 * layout. The ad area's view is handed to NativeAdContainerBinding to build its nested binding.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ads.NativeAdContainerBinding;

import com.app.resort.audio.cutter.music.editor.R;
import com.shawnlin.numberpicker.NumberPicker;

/**
 * Holds the fragment_zente_lix views of the blank audio screen: quit and save, the file name, the
 * format, channel and sample-rate cards with their options, the minutes and seconds pickers and
 * the native ad.
 */
public final class ZenteLixBinding {
  public final LinearLayout rootView;
  public final TextView quitBtn;
  public final LinearLayout saveBtn;
  public final ImageView checkIcon;
  public final TextView saveLabel;
  public final ScrollView scrollView;
  public final EditText fileNameEdit;
  public final LinearLayout fileFormatCV;
  public final TextView fileFormatTextView;
  public final LinearLayout fileFormatOptions;
  public final LinearLayout fFOpt1;
  public final LinearLayout fFOpt2;
  public final LinearLayout fFOpt3;
  public final TextView fileFormatOption1Text;
  public final TextView fileFormatOption2Text;
  public final TextView fileFormatOption3Text;
  public final LinearLayout audioChannelCV;
  public final TextView audioChannelTextView;
  public final LinearLayout audioChannelOption;
  public final TextView aCOpt1;
  public final TextView aCOpt2;
  public final LinearLayout sampleRateCV;
  public final TextView sampleRateTextView;
  public final LinearLayout sampleRateOption;
  public final TextView sROpt1;
  public final TextView sROpt2;
  public final TextView sROpt3;
  public final LinearLayout durationCV;
  public final NumberPicker leftPicker;
  public final NumberPicker rightPicker;
  public final NativeAdContainerBinding nativeAdLayout;

  /**
   * The constructor is private, so inflate is the only way in; the root it receives must be the
   * inflated LinearLayout.
   */
  private ZenteLixBinding(LinearLayout root) {
    rootView = root;
    // findViewById searches root and its descendants and returns null for an id it does not find,
    // so a field for an absent id is left null rather than throwing. The generic return type is
    // inferred from each field, so a view of a different type fails with a ClassCastException at
    // the assignment.
    quitBtn = root.findViewById(R.id.quitBtn);
    saveBtn = root.findViewById(R.id.saveBtn);
    checkIcon = root.findViewById(R.id.checkIcon);
    saveLabel = root.findViewById(R.id.saveLabel);
    scrollView = root.findViewById(R.id.scrollView);
    fileNameEdit = root.findViewById(R.id.fileNameEdit);
    fileFormatCV = root.findViewById(R.id.fileFormatCV);
    fileFormatTextView = root.findViewById(R.id.fileFormatTextView);
    fileFormatOptions = root.findViewById(R.id.fileFormatOptions);
    // The format card's three options are LinearLayouts, each with its own text view below. The
    // channel and sample-rate options are plain TextViews.
    fFOpt1 = root.findViewById(R.id.fFOpt1);
    fFOpt2 = root.findViewById(R.id.fFOpt2);
    fFOpt3 = root.findViewById(R.id.fFOpt3);
    fileFormatOption1Text = root.findViewById(R.id.fileFormatOption1Text);
    fileFormatOption2Text = root.findViewById(R.id.fileFormatOption2Text);
    fileFormatOption3Text = root.findViewById(R.id.fileFormatOption3Text);
    audioChannelCV = root.findViewById(R.id.audioChannelCV);
    audioChannelTextView = root.findViewById(R.id.audioChannelTextView);
    audioChannelOption = root.findViewById(R.id.audioChannelOption);
    aCOpt1 = root.findViewById(R.id.aCOpt1);
    aCOpt2 = root.findViewById(R.id.aCOpt2);
    sampleRateCV = root.findViewById(R.id.sampleRateCV);
    sampleRateTextView = root.findViewById(R.id.sampleRateTextView);
    sampleRateOption = root.findViewById(R.id.sampleRateOption);
    sROpt1 = root.findViewById(R.id.sROpt1);
    sROpt2 = root.findViewById(R.id.sROpt2);
    sROpt3 = root.findViewById(R.id.sROpt3);
    durationCV = root.findViewById(R.id.durationCV);
    leftPicker = root.findViewById(R.id.leftPicker);
    rightPicker = root.findViewById(R.id.rightPicker);
    // The ad container is found by id and its view passed to NativeAdContainerBinding.bind, so the
    // nested binding is created together with this one.
    nativeAdLayout = NativeAdContainerBinding.bind(root.findViewById(R.id.nativeAdLayout));
  }

  public static ZenteLixBinding inflate(LayoutInflater inflater) {
    // Inflated with a null parent and attachToRoot false. The root is then cast to LinearLayout,
    // so the layout's top element must be one.
    View root = inflater.inflate(R.layout.fragment_zente_lix, null, false);
    return new ZenteLixBinding((LinearLayout) root);
  }

  public LinearLayout getRoot() {
    return rootView;
  }
}
