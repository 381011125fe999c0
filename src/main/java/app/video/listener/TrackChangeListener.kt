/*
 * When the player's tracks change, shows the current item's name, info and a Glide thumbnail
 * loaded from its path, with a fallback icon, and records the item as previousItem.
 */
package app.video.listener

import android.util.Log
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.Glide
import com.example.audioeditor.ui.fragments.library.videoplayer.LibraryVideoPlayerFragment
import androidx.media3.common.Player
import androidx.media3.common.Tracks

class TrackChangeListener(private val fragment: LibraryVideoPlayerFragment) : Player.Listener {
    override fun onTracksChanged(tracks: Tracks) {

        Log.d("AUDIO EDITOR TAG", "onTracksChanged: ")
        // A null player counts as index 0; an index out of range gives null, which clears both
        // texts, stores null and skips the image load.
        val item = fragment.audioFiles.getOrNull(fragment.player?.currentMediaItemIndex ?: 0)
        fragment.previousItem = item
        fragment.binding.musicTitleText.setText(item?.name)
        fragment.binding.metadataText.setText(item?.info)

        fragment.context?.let { ctx ->
            if (item == null) return@let
            Glide.with(ctx)
                .load(item.path)

                .placeholder(R.drawable.i11_icon)
                .error(R.drawable.i11_icon)
                .into(fragment.binding.albumImage)
        }
    }

}
