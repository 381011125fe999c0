/*
 * Binds audio models into list cards that show a title, metadata text, a cover image and a
 * waveform seek bar. Items come from ListAdapter's submitted list through getItem, while waveform
 * samples and selection flags are read from the constructor's audioList and audioSelectorList at
 * the same position, so all three must line up. The first three positions get fixed purple, red
 * and orange styling and a WaveformProgressListener tagged 0, 1 or 2. Each bind also attaches an
 * AudioItemActionListener for clicks. onCreateViewHolder looks up six child views and throws,
 * naming the first one the layout lacks.
 */
package app.audio.list

import android.content.Context
import android.support.v4.media.e_2
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import com.app.resort.audio.cutter.music.editor.R
import com.example.audioeditor.lib.waveform.WaveformSeekBar
import app.di.definitions.DispatchCallback
import app.insertaudio.AudioDiffCallback
import app.model.AudioModel

/**
 * mContext may be null, and then the wave colours are left unset during binding.
 */
class AudioWaveformAdapter(
    private val audioList: List<AudioModel?>,
    private val audioSelectorList: ArrayList<Boolean>,
    private val mContext: Context?,
    private val itemCallback: DispatchCallback
) : ListAdapter<AudioModel, AudioViewHolder>(
        AudioDiffCallback(),
    ) {
    override fun onBindViewHolder(
        holder: AudioViewHolder,
        position: Int
    ) {
        // A null item skips all binding, leaving the recycled holder's views as they were.
        val audioItem: AudioModel? = getItem(position)

        // Every bind ends by creating a fresh AudioItemActionListener for this position and item,
        // which replaces the one set on the view by an earlier bind.
        if (audioItem != null) {
            // Bind the data to the views

            (holder.binding.h as TextView).text = audioItem.title
            (holder.binding.g as TextView).text = audioItem.metadata

            // Throws IndexOutOfBoundsException when audioSelectorList is shorter than the
            // submitted list. Selected rows get the split-box background; unselected rows get the
            // plain background and a transparent marker colour.
            if (audioSelectorList[position] == true) {
                (holder.binding.i as WaveformSeekBar).setBackgroundResource(
                    R.drawable.waveform_splitbox_bg,
                )
                (holder.binding.f as View).visibility = View.VISIBLE
            } else {
                (holder.binding.i as WaveformSeekBar).setBackgroundResource(
                    R.drawable.waveform_splitbox_no_bg,
                )
                (holder.binding.i as WaveformSeekBar).setMarkerColor(
                    ContextCompat.getColor(holder.itemView.context, R.color.transparent),
                )
                (holder.binding.f as View).visibility = View.GONE
            }

            // Only positions 0, 1 and 2 are styled here; for position 3 or higher this method sets
            // no cover, colour, waveform sample or seek listener.
            when (position) {
                0 -> {
                    (holder.binding.e as ImageView).setImageResource(R.drawable.purple_audio_cover)
                    if (mContext != null) {
                        (holder.binding.i as WaveformSeekBar).setWaveProgressColor(
                            ContextCompat.getColor(mContext, R.color.purple_mix),
                        )
                        (holder.binding.i as WaveformSeekBar).setWaveBackgroundColor(
                            ContextCompat.getColor(mContext, R.color.purple_mix),
                        )
                    }
                    // The sample comes from audioList rather than audioItem, and the !! throws
                    // NullPointerException if that entry or its file is null. Progress is reset to
                    // 0 of 100 on every bind, and the listener's index equals the position.
                    Log.d("Vlm", "Current Item $position")
                    (holder.binding.i as WaveformSeekBar).setSampleFrom(
                        audioList[position]?.file!!,
                    )
                    (holder.binding.i as WaveformSeekBar).setWaveWidth(4f)
                    (holder.binding.i as WaveformSeekBar).setMaxProgress(100f)
                    (holder.binding.i as WaveformSeekBar).setProgress(0f)
                    (holder.binding.i as WaveformSeekBar).setOnProgressChanged(
                        WaveformProgressListener(
                            this,
                            position,
                            0,
                        ),
                    )
                }

                // Same steps as position 0, with red colours and index 1.
                1 -> {
                    (holder.binding.e as ImageView).setImageResource(R.drawable.red_audio_cover)
                    if (mContext != null) {
                        (holder.binding.i as WaveformSeekBar).setWaveProgressColor(
                            ContextCompat.getColor(mContext, R.color.red),
                        )
                        (holder.binding.i as WaveformSeekBar).setWaveBackgroundColor(
                            ContextCompat.getColor(mContext, R.color.red),
                        )
                    }

                    Log.d("Vlm", "Current Item $position")
                    (holder.binding.i as WaveformSeekBar).setSampleFrom(
                        audioList[position]?.file!!,
                    )
                    (holder.binding.i as WaveformSeekBar).setWaveWidth(4f)
                    (holder.binding.i as WaveformSeekBar).setMaxProgress(100f)
                    (holder.binding.i as WaveformSeekBar).setProgress(0f)
                    (holder.binding.i as WaveformSeekBar).setOnProgressChanged(
                        WaveformProgressListener(
                            this,
                            position,
                            1,
                        ),
                    )
                }

                // Same steps with orange colours; index 2 falls into the end-seek case of
                // WaveformProgressListener.
                2 ->
                    {
                        (holder.binding.e as ImageView).setImageResource(R.drawable.orange_audio_cover)
                        if (mContext != null) {
                            (holder.binding.i as WaveformSeekBar).setWaveProgressColor(
                                ContextCompat.getColor(mContext, R.color.orange),
                            )
                            (holder.binding.i as WaveformSeekBar).setWaveBackgroundColor(
                                ContextCompat.getColor(mContext, R.color.orange),
                            )
                        }

                        Log.d("Vlm", "Current Item $position")
                        (holder.binding.i as WaveformSeekBar).setSampleFrom(
                            audioList[position]?.file!!,
                        )
                        (holder.binding.i as WaveformSeekBar).setWaveWidth(4f)
                        (holder.binding.i as WaveformSeekBar).setMaxProgress(100f)
                        (holder.binding.i as WaveformSeekBar).setProgress(0f)
                        (holder.binding.i as WaveformSeekBar).setOnProgressChanged(
                            WaveformProgressListener(
                                this,
                                position,
                                2,
                            ),
                        )
                    }
            }

            (holder.binding.c as ConstraintLayout).setOnClickListener(
                AudioItemActionListener(
                    this,
                    position,
                    audioItem,
                ),
            )
        }
    }

    // Create a ViewHolder to hold references to the views in each item
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AudioViewHolder {
        // Inflate the item layout
        val view =
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.audiowaveformtile, parent, false)

        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        val rootView = view as ConstraintLayout
        val cover =
            view.findViewById<CardView>(R.id.coverCard)
        val imageCover =
            view.findViewById<ImageView>(R.id.imageViewCover)
        val selection =
            view.findViewById<View>(R.id.selectionV)
        val metadata =
            view.findViewById<TextView>(R.id.tvMetadata)
        val title =
            view.findViewById<TextView>(R.id.tvMusicTitle)
        val waveform =
            view.findViewById<WaveformSeekBar>(R.id.waveform)

        val id: Int

        // Checks run in lookup order, so only the first missing view is reported. For example,
        // with coverCard present and tvMetadata absent, id becomes R.id.tvMetadata and the message
        // carries that resource name.
        if (cover == null) {
            id = R.id.coverCard
        } else if (imageCover == null) {
            id = R.id.imageViewCover
        } else if (selection == null) {
            id = R.id.selectionV
        } else if (metadata == null) {
            id = R.id.tvMetadata
        } else if (title == null) {
            id = R.id.tvMusicTitle
        } else if (waveform == null) {
            id = R.id.waveform
        } else {
            val binding =
                e_2(
                    view,
                    rootView,
                    cover,
                    imageCover,
                    selection,
                    metadata,
                    title,
                    waveform,
                    1,
                )
            // Returned only when all six lookups succeeded; every other path reaches the throw
            // below.
            return AudioViewHolder(this, binding)
        }

        throw NullPointerException(
            StringBuilder()
                .append(
                    "Missing required view with ID: "
                ).append(view.resources.getResourceName(id))
                .toString(),
        )
    }
}
