/*
 * Binds the home screen's title, twenty feature tiles and the embedded upgrade banner, and refuses
 * to build if any is absent. inflate inflates fragment_home with no parent and passes the tree to
 * bind. bind looks up each view in a fixed order, wraps the banner's subtree with
 * UpgradeBannerBinding.bind, and only then calls the constructor, which stores the references.
 * Unlike the picker bindings, an instance returned by bind never holds a null view field, because
 * bind throws before construction when a lookup fails.
 */
package app.velvara.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.app.resort.audio.cutter.music.editor.R;

/**
 * Holds the fragment_home views: the title, the upgrade banner and one tile per feature.
 */
public final class FragmentHomeBinding {
  public final ConstraintLayout rootView;

  public final TextView tvTitle;

  public final TextView trimAudio;

  public final TextView mergeAudios;

  public final TextView mixAudios;

  public final TextView insertAudio;

  public final TextView splitAudio;

  public final TextView convertAudio;

  public final TextView compressAudio;

  public final TextView videoToAudio;

  public final TextView audioToVideo;

  public final TextView textToAudio;

  public final TextView speechToText;

  public final TextView blankAudio;

  public final TextView recordAudio;

  public final TextView equalizer;

  public final TextView volumeBooster;

  public final TextView audioSpeed;

  public final TextView reverseAudio;

  public final TextView lrSplitter;

  public final TextView noiseRemover;

  public final TextView silenceRemover;

  public final UpgradeBannerBinding upgradeBanner;

  /**
   * Stores the given views as they are, with no checks. bind is the path that guarantees each one
   * was found, so a caller building an instance directly takes on that duty.
   */
  public FragmentHomeBinding(ConstraintLayout rootView, TextView tvTitle, TextView trimAudio, TextView mergeAudios, TextView mixAudios, TextView insertAudio, TextView splitAudio, TextView convertAudio, TextView compressAudio, TextView videoToAudio, TextView audioToVideo, TextView textToAudio, TextView speechToText, TextView blankAudio, TextView recordAudio, TextView equalizer, TextView volumeBooster, TextView audioSpeed, TextView reverseAudio, TextView lrSplitter, TextView noiseRemover, TextView silenceRemover, UpgradeBannerBinding upgradeBanner) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.trimAudio = trimAudio;
    this.mergeAudios = mergeAudios;
    this.mixAudios = mixAudios;
    this.insertAudio = insertAudio;
    this.splitAudio = splitAudio;
    this.convertAudio = convertAudio;
    this.compressAudio = compressAudio;
    this.videoToAudio = videoToAudio;
    this.audioToVideo = audioToVideo;
    this.textToAudio = textToAudio;
    this.speechToText = speechToText;
    this.blankAudio = blankAudio;
    this.recordAudio = recordAudio;
    this.equalizer = equalizer;
    this.volumeBooster = volumeBooster;
    this.audioSpeed = audioSpeed;
    this.reverseAudio = reverseAudio;
    this.lrSplitter = lrSplitter;
    this.noiseRemover = noiseRemover;
    this.silenceRemover = silenceRemover;
    this.upgradeBanner = upgradeBanner;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentHomeBinding inflate(LayoutInflater inflater) {
    // Lookups go through bind, so a layout missing any expected id fails here at inflation rather
    // than on first use of the field.
    return bind(inflater.inflate(R.layout.fragment_home, null, false));
  }

  public static FragmentHomeBinding bind(View rootView) {
    // id always holds the id currently being looked up. When a lookup fails and control breaks out
    // of the block, the throw below can name exactly that view.
    int id;
    // Labelled block: any break skips the constructor call and lands on the exception, and
    // reaching the return at its end is the only success path.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.trimAudio;
      TextView trimAudio = ViewBindings.findChildViewById(rootView, id);
      if (trimAudio == null) {
        break missingId;
      }
      id = R.id.mergeAudios;
      TextView mergeAudios = ViewBindings.findChildViewById(rootView, id);
      if (mergeAudios == null) {
        break missingId;
      }
      id = R.id.mixAudios;
      TextView mixAudios = ViewBindings.findChildViewById(rootView, id);
      if (mixAudios == null) {
        break missingId;
      }
      id = R.id.insertAudio;
      TextView insertAudio = ViewBindings.findChildViewById(rootView, id);
      if (insertAudio == null) {
        break missingId;
      }
      id = R.id.splitAudio;
      TextView splitAudio = ViewBindings.findChildViewById(rootView, id);
      if (splitAudio == null) {
        break missingId;
      }
      id = R.id.convertAudio;
      TextView convertAudio = ViewBindings.findChildViewById(rootView, id);
      if (convertAudio == null) {
        break missingId;
      }
      id = R.id.compressAudio;
      TextView compressAudio = ViewBindings.findChildViewById(rootView, id);
      if (compressAudio == null) {
        break missingId;
      }
      id = R.id.videoToAudio;
      TextView videoToAudio = ViewBindings.findChildViewById(rootView, id);
      if (videoToAudio == null) {
        break missingId;
      }
      id = R.id.audioToVideo;
      TextView audioToVideo = ViewBindings.findChildViewById(rootView, id);
      if (audioToVideo == null) {
        break missingId;
      }
      id = R.id.textToAudio;
      TextView textToAudio = ViewBindings.findChildViewById(rootView, id);
      if (textToAudio == null) {
        break missingId;
      }
      id = R.id.speechToText;
      TextView speechToText = ViewBindings.findChildViewById(rootView, id);
      if (speechToText == null) {
        break missingId;
      }
      id = R.id.blankAudio;
      TextView blankAudio = ViewBindings.findChildViewById(rootView, id);
      if (blankAudio == null) {
        break missingId;
      }
      id = R.id.recordAudio;
      TextView recordAudio = ViewBindings.findChildViewById(rootView, id);
      if (recordAudio == null) {
        break missingId;
      }
      id = R.id.equalizer;
      TextView equalizer = ViewBindings.findChildViewById(rootView, id);
      if (equalizer == null) {
        break missingId;
      }
      id = R.id.volumeBooster;
      TextView volumeBooster = ViewBindings.findChildViewById(rootView, id);
      if (volumeBooster == null) {
        break missingId;
      }
      id = R.id.audioSpeed;
      TextView audioSpeed = ViewBindings.findChildViewById(rootView, id);
      if (audioSpeed == null) {
        break missingId;
      }
      id = R.id.reverseAudio;
      TextView reverseAudio = ViewBindings.findChildViewById(rootView, id);
      if (reverseAudio == null) {
        break missingId;
      }
      id = R.id.lrSplitter;
      TextView lrSplitter = ViewBindings.findChildViewById(rootView, id);
      if (lrSplitter == null) {
        break missingId;
      }
      id = R.id.noiseRemover;
      TextView noiseRemover = ViewBindings.findChildViewById(rootView, id);
      if (noiseRemover == null) {
        break missingId;
      }
      id = R.id.silenceRemover;
      TextView silenceRemover = ViewBindings.findChildViewById(rootView, id);
      if (silenceRemover == null) {
        break missingId;
      }
      id = R.id.upgradeBanner;
      // The banner is fetched as a plain View and checked for presence here before it is handed to
      // UpgradeBannerBinding.bind for its inner views.
      View upgradeBannerView = ViewBindings.findChildViewById(rootView, id);
      if (upgradeBannerView == null) {
        break missingId;
      }
      // Runs only after the title and all twenty tiles were found. Whatever it returns is stored
      // as the upgradeBanner field.
      UpgradeBannerBinding upgradeBanner = UpgradeBannerBinding.bind(upgradeBannerView);
      // The root is cast to ConstraintLayout, so bind throws ClassCastException on a tree whose
      // top view is another type, even when every id is present.
      return new FragmentHomeBinding((ConstraintLayout) rootView, tvTitle, trimAudio, mergeAudios, mixAudios, insertAudio, splitAudio, convertAudio, compressAudio, videoToAudio, audioToVideo, textToAudio, speechToText, blankAudio, recordAudio, equalizer, volumeBooster, audioSpeed, reverseAudio, lrSplitter, noiseRemover, silenceRemover, upgradeBanner);
    }
    // Example: if the layout lacks lrSplitter, the lookups stop there with id set to
    // R.id.lrSplitter. noiseRemover, silenceRemover and the banner are never looked up, and the
    // message ends with lrSplitter's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix to the resource name, so the failing id can be read
    // straight from a crash log.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
