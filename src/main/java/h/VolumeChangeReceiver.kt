package h

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Hears the system's music volume changes and hands on the new stream volume. */
class VolumeChangeReceiver(private val onVolume: (Int) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) != android.media.AudioManager.STREAM_MUSIC) return
        onVolume(intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0))
    }
}
