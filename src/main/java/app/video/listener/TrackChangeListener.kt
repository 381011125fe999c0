package app.video.listener

import android.util.Log
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.Glide
import com.example.audioeditor.ui.fragments.library.videoplayer.LibraryVideoPlayerFragment
import r1.TrackListener
import r1.Tracks

class TrackChangeListener(private val fragment: LibraryVideoPlayerFragment) : TrackListener {
    override fun onTracksChanged(tracks: Tracks) {

        Log.d("AUDIO EDITOR TAG", "onTracksChanged: ")
        // Uses the player's current window index to look up the item. If audioFiles is null, item
        // is null and the title and subtitle are cleared.
        val item = fragment.audioFiles?.get(fragment.player.currentWindowIndex)
        fragment.previousItem = item
        fragment.binding.titleText.setText(item?.name)
        fragment.binding.subtitleText.setText(item?.subtitle)

        // The thumbnail loads only while the fragment has a context. The music thumbnail shows
        // while loading and on error.
        fragment.context?.let { ctx ->
            Glide.with(ctx)
                .load(item!!.path)

                .placeholder(R.drawable.music_thumbnail)
                .error(R.drawable.music_thumbnail)
                .into(fragment.binding.thumbnail)
        }
    }

}
