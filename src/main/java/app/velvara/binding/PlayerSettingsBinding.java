/*
 * Inflates the fragment_obra_via layout and wraps its views in forty-five final fields. These
 * cover icons, labels, separators, a search field, an expandable section, a group, twenty-one
 * option rows each wrapped in an OptionRowBinding, and an included native ad container wrapped in
 * NativeAdContainerBinding. Unlike the other bindings in this package, inflate uses plain
 * findViewById and throws nothing of its own for a missing id. Any absent view therefore reaches
 * the constructor, or a bind call, as null. Four more views are looked up after construction and
 * stored in mutable fields.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import ads.NativeAdContainerBinding;
import com.app.resort.audio.cutter.music.editor.R;
import net.cachapa.expandablelayout.ExpandableLayout;

public final class PlayerSettingsBinding {
  public final ConstraintLayout rootView;

  public final CardView cardView;

  public final NativeAdContainerBinding includedAd;

  public final Group group;

  public final ImageView iconEnd;

  public final ImageView iconExtra;

  public final ImageView iconFour;

  public final ImageView iconOne;

  public final ImageView iconStart;

  public final ImageView iconThree;

  public final ImageView iconTwo;

  public final ExpandableLayout expandableLayout;

  public final TextView labelFour;

  public final TextView labelOne;

  public final TextView labelThree;

  public final TextView labelTwo;

  public final OptionRowBinding optionRowA;

  public final OptionRowBinding optionRowB;

  public final OptionRowBinding optionRowC;

  public final OptionRowBinding optionRowD;

  public final OptionRowBinding optionRowE;

  public final OptionRowBinding optionRowF;

  public final OptionRowBinding optionRowG;

  public final OptionRowBinding optionRowM;

  public final OptionRowBinding optionRowN;

  public final OptionRowBinding optionRowO;

  public final OptionRowBinding optionRowP;

  public final OptionRowBinding optionRowQ;

  public final OptionRowBinding optionRowR;

  public final OptionRowBinding optionRowS;

  public final OptionRowBinding optionRowT;

  public final OptionRowBinding optionRowU;

  public final OptionRowBinding optionRowV;

  public final OptionRowBinding optionRowW;

  public final OptionRowBinding optionRowX;

  public final OptionRowBinding optionRowY;

  public final OptionRowBinding optionRowZ;

  public final View separatorFour;

  public final View separatorFive;

  public final View separatorOne;

  public final View separatorThree;

  public final View separatorTwo;

  public final EditText searchInput;

  public final TextView summaryText;

  public final TextView titleText;

  /**
   * The parameter order does not follow the field order: rows M through Z come before A through G,
   * and summaryText sits between the rows and the ad. There are twenty-one OptionRowBinding
   * parameters beside many ImageView, TextView and View ones, so a swapped argument still
   * compiles. Any change must keep this signature and the argument list in inflate in the same
   * order.
   */
  public PlayerSettingsBinding(ConstraintLayout rootView, CardView cardView, ImageView iconOne,
      ImageView iconTwo, TextView titleText, ImageView iconThree, ExpandableLayout expandableLayout,
      EditText searchInput, ImageView iconFour, ImageView iconStart, ImageView iconEnd,
      ImageView iconExtra, OptionRowBinding optionRowM, OptionRowBinding optionRowN,
      OptionRowBinding optionRowO, OptionRowBinding optionRowP, OptionRowBinding optionRowQ,
      OptionRowBinding optionRowR, OptionRowBinding optionRowS, OptionRowBinding optionRowT,
      OptionRowBinding optionRowU, OptionRowBinding optionRowV, OptionRowBinding optionRowW,
      OptionRowBinding optionRowX, OptionRowBinding optionRowY, OptionRowBinding optionRowZ,
      OptionRowBinding optionRowA, OptionRowBinding optionRowB, OptionRowBinding optionRowC,
      OptionRowBinding optionRowD, OptionRowBinding optionRowE, OptionRowBinding optionRowF,
      OptionRowBinding optionRowG, TextView summaryText, NativeAdContainerBinding includedAd,
      Group group, TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour,
      View separatorOne, View separatorTwo, View separatorThree, View separatorFour,
      View separatorFive) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.includedAd = includedAd;
    this.group = group;
    this.iconEnd = iconEnd;
    this.iconExtra = iconExtra;
    this.iconFour = iconFour;
    this.iconOne = iconOne;
    this.iconStart = iconStart;
    this.iconThree = iconThree;
    this.iconTwo = iconTwo;
    this.expandableLayout = expandableLayout;
    this.labelFour = labelFour;
    this.labelOne = labelOne;
    this.labelThree = labelThree;
    this.labelTwo = labelTwo;
    this.optionRowA = optionRowA;
    this.optionRowB = optionRowB;
    this.optionRowC = optionRowC;
    this.optionRowD = optionRowD;
    this.optionRowE = optionRowE;
    this.optionRowF = optionRowF;
    this.optionRowG = optionRowG;
    this.optionRowM = optionRowM;
    this.optionRowN = optionRowN;
    this.optionRowO = optionRowO;
    this.optionRowP = optionRowP;
    this.optionRowQ = optionRowQ;
    this.optionRowR = optionRowR;
    this.optionRowS = optionRowS;
    this.optionRowT = optionRowT;
    this.optionRowU = optionRowU;
    this.optionRowV = optionRowV;
    this.optionRowW = optionRowW;
    this.optionRowX = optionRowX;
    this.optionRowY = optionRowY;
    this.optionRowZ = optionRowZ;
    this.separatorFour = separatorFour;
    this.separatorFive = separatorFive;
    this.separatorOne = separatorOne;
    this.separatorThree = separatorThree;
    this.separatorTwo = separatorTwo;
    this.searchInput = searchInput;
    this.summaryText = summaryText;
    this.titleText = titleText;
  }

  /** The speech-to-text screen's language list, copy button, action button and more button. */
  public View dialogBoxSettings;

  /**
   * viewCopy, actionButton, viewMore and dialogBoxSettings are the only non-final fields. The
   * constructor leaves them null and only inflate fills them, so a binding built directly through
   * the constructor must set them itself.
   */
  public View viewCopy;

  public View actionButton;

  public View viewMore;

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Inflates the speech-to-text screen (fragment_obra_via layout). */
  public static PlayerSettingsBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent and unattached; the caller gets the root through getRoot and places
    // it.
    View v = inflater.inflate(R.layout.fragment_obra_via, null, false);
    // Arguments are evaluated left to right, so the lookups run in parameter order. Each
    // findViewById return type is inferred from its constructor parameter, so a view of another
    // class under that id throws ClassCastException here. An id absent from the tree yields null,
    // which is passed on as is. includedAd is bound inside the argument list, before the
    // constructor runs.
    PlayerSettingsBinding b = new PlayerSettingsBinding((ConstraintLayout) v, v.findViewById(R.id.cardView),
        v.findViewById(R.id.iconOne), v.findViewById(R.id.iconTwo), v.findViewById(R.id.titleText),
        v.findViewById(R.id.iconThree), v.findViewById(R.id.expandableLayout), v.findViewById(R.id.searchInput),
        v.findViewById(R.id.iconFour), v.findViewById(R.id.iconStart), v.findViewById(R.id.iconEnd),
        v.findViewById(R.id.iconExtra), row(v, R.id.optionRowM), row(v, R.id.optionRowN), row(v, R.id.optionRowO),
        row(v, R.id.optionRowP), row(v, R.id.optionRowQ), row(v, R.id.optionRowR), row(v, R.id.optionRowS),
        row(v, R.id.optionRowT), row(v, R.id.optionRowU), row(v, R.id.optionRowV), row(v, R.id.optionRowW),
        row(v, R.id.optionRowX), row(v, R.id.optionRowY), row(v, R.id.optionRowZ), row(v, R.id.optionRowA),
        row(v, R.id.optionRowB), row(v, R.id.optionRowC), row(v, R.id.optionRowD), row(v, R.id.optionRowE),
        row(v, R.id.optionRowF), row(v, R.id.optionRowG), v.findViewById(R.id.summaryText),
        NativeAdContainerBinding.bind(v.findViewById(R.id.includedAd)), v.findViewById(R.id.group),
        v.findViewById(R.id.labelOne), v.findViewById(R.id.labelTwo), v.findViewById(R.id.labelThree),
        v.findViewById(R.id.labelFour), v.findViewById(R.id.separatorOne), v.findViewById(R.id.separatorTwo),
        v.findViewById(R.id.separatorThree), v.findViewById(R.id.separatorFour), v.findViewById(R.id.separatorFive));
    // These four lookups start only after the constructor has returned. Each stores whatever
    // findViewById gives back, including null when the id is not in the tree.
    b.dialogBoxSettings = v.findViewById(R.id.dialogBoxSettings);
    b.viewCopy = v.findViewById(R.id.viewCopy);
    b.actionButton = v.findViewById(R.id.actionButton);
    b.viewMore = v.findViewById(R.id.viewMore);
    return b;
  }

  /**
   * Shared by all twenty-one option rows: finds the row's root view by id and passes it to
   * OptionRowBinding.bind. An id missing from the tree gives bind a null argument.
   */
  private static OptionRowBinding row(View root, int id) {
    return OptionRowBinding.bind(root.findViewById(id));
  }
}
