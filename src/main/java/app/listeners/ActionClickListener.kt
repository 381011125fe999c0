/*
 * One listener class serves many unrelated views: the actionId fixed at construction picks a
 * branch in onClick, and target is cast to the type that branch expects, so a mismatched pair
 * fails with ClassCastException only when the view is clicked. Branches 0 and 2 copy the player's
 * current track-selection parameters into a builder, change one track type and write the result
 * back before closing the settings popup. Branch 1 opens a sub-menu, branches 6 to 8 act on
 * text-field end icons, and the rest pass the click to ad objects. Any actionId above 15 falls to
 * the overlay branch.
 */
package app.listeners

import android.content.Context
import android.text.method.PasswordTransformationMethod
import android.view.View

import com.app.resort.audio.cutter.music.editor.R
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.example.audioeditor.ui.fragments.library.audioslist.AudioListFragment
import com.inmobi.media.i9_2
import com.inmobi.media.t4_2
import com.inmobi.media.u7_2

import adlinks.AdClickTarget
import ads.AdActionHandler
import ads.AdCloseControl
import ads.AdOverlayView
import ads.NativeAdClickRouter
import ads.NativeAdViewHolder
import browser.UrlOpener
import playback.BasePlaybackController
import playerengine.PlaybackEngine
import textfield.ClearTextIconDelegate
import textfield.DropdownIconDelegate
import textfield.PasswordToggleDelegate
import trackselection.SelectionParameters
import trackselection.SelectionParametersBuilder

class ActionClickListener(
    val target: Any,
    val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {

            0->{
                // Resets the audio track selection to automatic
                val controls = (target as TrackOptionAdapter).controls
                val player = controls.player
                // The player is changed only when it is non-null and reports command 29 as
                // available; otherwise the click does nothing and the settings popup stays open.
                if (player != null && (player as BasePlaybackController).isCommandAvailable(29)) {
                    val parameters = (controls.player as PlaybackEngine).getSelectionParameters()
                    val currentPlayer = controls.player
                    // The builder starts from the current parameters, so every other setting
                    // carries over and only the overrides and flags changed below differ.
                    val builder = SelectionParametersBuilder(parameters)
                    builder.clearOverridesOfType(1)
                    builder.setTrackTypeEnabled(1)
                    (currentPlayer as PlaybackEngine).setSelectionParameters(SelectionParameters(builder))
                    // The row label at index 1 is updated before the popup is dismissed, so the
                    // settings list shows the automatic label the next time it opens.
                    controls.settingsAdapter.subTexts[1] =
                        controls.resources.getString(R.string.exo_track_selection_auto)
                    controls.settingsWindow.dismiss()
                }
            }

            1->{
                val holder = target as SettingsViewHolder
                val bindingAdapterPosition = holder.bindingAdapterPosition
                val controls = holder.controls
                val anchor = controls.settingsButton
                // Row 0 opens the speed list and row 1 the audio-track list, both anchored to the
                // settings button. Any other row, including -1 when the holder is unbound, only
                // closes the popup.
                if (bindingAdapterPosition == 0) {
                    controls.showSettingsWindow(controls.speedAdapter, anchor)
                } else if (bindingAdapterPosition == 1) {
                    controls.showSettingsWindow(controls.audioTrackAdapter, anchor)
                } else {
                    controls.settingsWindow.dismiss()
                }
            }
            2->{
                // Clears text track overrides and ignores every selection flag except "forced"
                val controls = (target as TrackOptionAdapter).controls
                val player = controls.player
                if (player != null && (player as BasePlaybackController).isCommandAvailable(29)) {
                    val parameters = (controls.player as PlaybackEngine).getSelectionParameters()
                    val currentPlayer = controls.player
                    val builder = SelectionParametersBuilder(parameters)
                    builder.clearOverridesOfType(3)
                    builder.ignoredTextSelectionFlags = -3
                    (currentPlayer as PlaybackEngine).setSelectionParameters(SelectionParameters(builder))
                    controls.settingsWindow.dismiss()
                }
            }

            3->{
                MaxNativeAdView.b(target as MaxNativeAd, v)
            }

            4->{
                target as AudioListFragment
                target.alertDialog?.dismiss()
            }
            5->{
                (target as com.google.android.material.datepicker.l_2).e()
                throw NullPointerException()
            }

            6->{
                val delegate = target as ClearTextIconDelegate
                // If the delegate's text field is null, nothing happens. After a clear,
                // updateIconState runs so the icon matches the now-empty text.
                val editText = delegate.opt3
                if (editText != null) {
                    editText.text?.clear()
                    delegate.updateIconState()
                }
            }

            7->{
                (target as DropdownIconDelegate).toggleDropdown()
            }

            8->{
                val delegate = target as PasswordToggleDelegate
                val editText = delegate.editText
                if (editText != null) {
                    // The cursor position is read before the transformation method is swapped and
                    // set again afterwards, so the cursor stays where it was. A negative value
                    // means there is no selection, and it is not restored.
                    val selectionPosition = editText.selectionEnd
                    val currentEditText = delegate.editText
                    // A field currently masked by PasswordTransformationMethod is unmasked. In
                    // every other case, including a different method or none, it becomes masked.
                    if (currentEditText != null &&
                        currentEditText.transformationMethod is PasswordTransformationMethod
                    ) {
                        delegate.editText.transformationMethod = null
                    } else {
                        delegate.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionPosition >= 0) {
                        delegate.editText.setSelection(selectionPosition)
                    }
                    // The end icon is refreshed after the swap so it reflects the new masked or
                    // plain state.
                    delegate.refreshEndIcon()
                }

            }
            9->{
                i9_2.a(
                    target as i9_2,
                    v
                )
            }
            10->{
                t4_2.a(
                    target as t4_2, v
                )
            }

            11->{
                u7_2.a(target as u7_2, v)
            }

            12->{
                (target as NativeAdViewHolder).clickRouter.handleClick(1, v)
            }

            13->{
                val clickTarget = target as AdClickTarget
                val context: Context = v.context
                // With no action handler, the click opens the market intent string through
                // UrlOpener, and a null string does nothing. With a handler, open runs only while
                // isOpened is false, so repeated clicks do not open it again.
                val handler = clickTarget.actionHandler as AdActionHandler?
                if (handler == null) {
                    val marketIntent = clickTarget.marketIntent as String?
                    if (marketIntent != null) {
                        UrlOpener.openUrl(marketIntent, null, null, null, context)
                    }
                } else if (!handler.isOpened()) {
                    (clickTarget.actionHandler as AdActionHandler).open(context)
                }
            }

            14->{
                (target as AdCloseControl).closeListener.onClose()
            }

            // A click on the call-to-action view is routed with code 2, and a click on any other
            // view with code 1.
            15->{
                (target as NativeAdClickRouter).handleClick(if (v.id == R.id.nativeads_call_to_action) 2 else 1, v)
            }
            else -> {
                (target as AdOverlayView).overlayListener?.onOverlayClicked()
            }
        }
    }

}
