/*
 * Forwards a row tap to the adapter's callbacks: type 0 goes to onFolderClick and any other type
 * to onAudioClick; a null callback ignores it.
 */
package app.audio.folder

import android.view.View

class ItemClickListener(
    private val type: Int,
    private val adapter: AudioFolderAdapter,
    private val item: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> adapter.onFolderClick?.invoke(item)

            else -> adapter.onAudioClick?.invoke(item)
        }
    }
}
