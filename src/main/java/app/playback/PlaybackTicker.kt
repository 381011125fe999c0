/*
 * Runs one of many unrelated jobs, chosen by kind, against target: run() casts target to the type
 * that kind expects, so a mismatched pair fails with ClassCastException when it runs. Several
 * kinds keep themselves going by posting this same instance again, through
 * ViewCompat.postOnAnimation or through a target's Handler after 100 ms. Each such loop ends on
 * the first run whose guard fails. Kind 9 and collectInvalidatedIds work as a pair: run takes the
 * database read lock and opens a transaction, collectInvalidatedIds reads the flagged table ids
 * inside it, and observers are told only after the lock is released. The range-looping kinds turn
 * start and end fractions of the track into milliseconds on every tick and seek back to the start
 * once playback passes the end.
 */
package app.playback

import android.content.Context
import android.database.sqlite.SQLiteException
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView.SearchAutoComplete
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.u1_2
import androidx.core.view.ViewCompat
import androidx.lifecycle.e0_2
import androidx.viewpager.widget.ViewPager
import utils.AudioUtils
import autoscroll.AutoScroller
import androidx.core.content.ContextCompat
import com.app.resort.audio.cutter.music.editor.R
import com.bumptech.glide.o_2
import com.example.audioeditor.ui.fragments.home.audio_to_video.AudioToVideo
import com.example.audioeditor.ui.fragments.home.compress_audio.AudioCompressFragment
import com.example.audioeditor.ui.fragments.home.convert_format.ConvertFormat
import com.example.audioeditor.ui.fragments.home.equalizer.EqualizerFragment
import com.example.audioeditor.ui.fragments.home.insert_audio.InsertAudioFragment
import com.example.audioeditor.ui.fragments.home.l_r_splitter.CydaVanFragment
import com.example.audioeditor.ui.fragments.home.merge_audios.MergeAudiosFragment
import com.example.audioeditor.ui.fragments.home.mix_audio.MixAudioFragment
import com.example.audioeditor.ui.fragments.home.noise_reducer.JalleRiaFragment
import com.example.audioeditor.ui.fragments.home.recorder.editaudio.EditAudioFragment
import com.example.audioeditor.ui.fragments.home.speed_audio.AudioSpeedFragment
import com.example.audioeditor.ui.fragments.home.split_audio.QuabeZaFragment
import com.example.audioeditor.ui.fragments.home.trim_audio.TrimAudioFragment
import com.example.audioeditor.ui.fragments.home.video_to_audio.PelroLinFragment
import com.example.audioeditor.ui.fragments.home.volume_boost.AlveLioFragment
import com.example.audioeditor.ui.fragments.library.audioplayer.LibraryAudioPlayerFragment
import diagnostics.DebugLogger
import layout.DeferredLayoutController
import loader.LoaderListener
import player.PlayerHost
import sqlite.RawQuery
import tracking.TrackingDatabase
import writequeue.WriteQueueWorker
import writequeue.WriteTask

/**
 * Runnable whose work is chosen by [kind]; most kinds refresh a fragment's
 * playback progress and re-post themselves every 100 ms while playing.
 */
class PlaybackTicker(
    val target: Any,
    val kind: Int,
) : Runnable {

    /**
     * Each call does one kind's work and then returns. For the ticking kinds the same instance
     * posts itself again, so starting it twice gives two independent chains that each repost, and
     * the target is updated twice per interval.
     */
    override fun run() {
        // Any kind outside 0..28, negative values included, falls to the else branch and is cast
        // to LibraryAudioPlayerFragment.
        when (kind) {
            // Marks the drawable as running and requests a redraw. This kind does not post itself
            // again.
            0 -> (target as ProgressDrawable).run {
                setRunning(true)
                invalidateSelf()
            }

            // n is set to null before drawableStateChanged() runs, so the state refresh already
            // sees the cleared value.
            1 -> (target as u1_2).run {
                n = null
                drawableStateChanged()
            }

            2 -> (target as SearchAutoComplete).run {
                // The keyboard request happens only while h is true, and h is cleared straight
                // after. Later runs do nothing until h is set to true again.
                if (h) {
                    val imm = getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(this, 0)
                    h = false
                }
            }

            3 -> (target as Toolbar).run {
                // The safe call means that if b is null, or v is null, n() is skipped.
                val actionMenuView = b?.v
                if (actionMenuView != null) {
                    actionMenuView.n()
                }
            }


            4 -> (target as AutoScroller).run {
                // Nothing happens unless isScrolling is true. Once a run sets it false the loop
                // stops, because this instance is posted again only in the else branch below.
                if (isScrolling) {
                    // if it's in its first frame, set the initial values
                    if (needsStart) {
                        // needsStart is cleared first, so this block runs only on the first frame
                        // of a scroll. stopTime of -1 keeps finished false until stopTime gets a
                        // positive value, and lastTime equal to startTime means the first delta
                        // counts only from this frame.
                        needsStart = false
                        flingCalculator.run {
                            startTime = AnimationUtils.currentAnimationTimeMillis()
                            stopTime = -1L
                            lastTime = startTime
                            stopValue = 0.5f
                        }
                    }
                    val scroller = flingCalculator
                    // finished needs both a positive stopTime and the current time past stopTime
                    // plus rampDownDuration. For example, stopTime 1000 with rampDownDuration 500
                    // ends the scroll from 1501 ms on.
                    val finished = scroller.stopTime > 0L &&
                        AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration
                    // end scrolling if it's no longer needed
                    if (finished || !canScroll()) {
                        // Clearing isScrolling without posting again ends the animation loop.
                        // canScroll() returning false also lands here.
                        isScrolling = false
                    } else {
                        // send a cancel event once, before the first movement
                        if (needsCancelTouch) {
                            // needsCancelTouch is cleared before the event is sent, so the
                            // synthetic ACTION_CANCEL reaches the view at most once per scroll,
                            // before any movement.
                            needsCancelTouch = false
                            //make a fake motion event so that the view thinks the user has let go of it
                            val time = SystemClock.uptimeMillis()
                            val motionEvent =
                                MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
                            view.onTouchEvent(motionEvent)
                            // MotionEvent.obtain takes the event from a shared pool, so it is
                            // recycled straight after dispatch and must not be used after this
                            // line.
                            motionEvent.recycle()
                        }
                        // lastTime of 0 means the start block never set it, and the delta below
                        // would otherwise be measured from time zero.
                        if (scroller.lastTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentTime = AnimationUtils.currentAnimationTimeMillis()
                        val x = scroller.interpolate(currentTime)
                        // time is the number of ms since the previous frame. lastTime then moves
                        // forward, so the next frame measures only its own interval.
                        val time = currentTime - scroller.lastTime
                        scroller.lastTime = currentTime
                        // The factor 4x - 4x² is 0 at x = 0 and at x = 1, and reaches 1 at x =
                        // 0.5. With x = 0.5, a 16 ms frame and scale 10, the list moves 16 * 1 *
                        // 10 = 160 px. toInt truncates toward zero, so 0.9 px moves nothing on
                        // that frame.
                        val value = time * (x * 4f + -4f * x * x) * scroller.scale
                        // scroll
                        recyclerView.scrollListBy(value.toInt())
                        // continue the loop
                        ViewCompat.postOnAnimation(view, this@PlaybackTicker)
                    }
                }
            }

            5 -> (target as PlayerHost).run {
                // Passes state 0 to the host. This kind does not post itself again.
                setPlaybackState(0)
            }


            6 -> {
                // Reports target and then always throws NullPointerException, so the exception
                // goes to whatever thread or looper runs this Runnable.
                DebugLogger.report(target)
                SystemClock.uptimeMillis()
                throw NullPointerException()
            }

            7 -> (target as e0_2).run {
                // Inside synchronized(a), f is read and replaced with e0_2.k. The old value is
                // then passed to f after the lock is released, so that call does not hold a.
                val pending = synchronized(a) {
                    val value = f
                    f = e0_2.k
                    value
                }
                f(pending)
            }

            8 -> (target as LoaderListener).run {
                // This kind runs once and does not post itself again.
                onLoaderReleased()
            }

            9 -> (target as TrackingDatabase).run {
                // The read lock is held for the whole check-and-collect step. The finally below
                // releases it on every path, including the early return and both catch branches.
                val lock = database.readWriteLock.readLock()
                lock.lock()
                val observedTableIds: Set<Int> = try {
                    // compareAndSet(true, false) tests and clears pendingRefresh in one atomic
                    // step, so of two runs racing here at most one gets past it. If isReadyToRun()
                    // is false, the flag is left untouched because the later checks are skipped.
                    // Any true condition returns with no observer calls.
                    if (!isReadyToRun() || !pendingRefresh.compareAndSet(true, false) ||
                        database.openHelper.writableDatabase.isInTransaction()
                    ) {
                        // A return from inside the try still runs the finally, so the read lock is
                        // unlocked before run() exits.
                        return
                    }
                    val writableDatabase = database.openHelper.writableDatabase
                    // collectInvalidatedIds runs inside this transaction. setTransactionSuccessful
                    // is reached only if that call returns normally, and endTransaction in the
                    // finally then commits or, after an exception, rolls back.
                    writableDatabase.beginTransaction()
                    try {
                        val ids = collectInvalidatedIds()
                        writableDatabase.setTransactionSuccessful()
                        ids
                    } finally {
                        writableDatabase.endTransaction()
                    }
                } catch (e: IllegalStateException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    emptySet()
                } catch (e: SQLiteException) {
                    Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
                    emptySet()
                } finally {
                    lock.unlock()
                }
                // Observers are called only after the read lock has been released. Iteration
                // happens under observerList's monitor, so the list cannot change while being
                // walked, and each observer receives the same id set.
                if (!observedTableIds.isEmpty()) {
                    synchronized(observerList) {
                        for (observer in observerList) {
                            observer.value.onTablesInvalidated(observedTableIds)
                        }
                    }
                }
            }
            10 -> (target as ViewPager).run {
                // The pager is marked idle before populate() runs, so populate sees the idle
                // state.
                setScrollState(ViewPager.SCROLL_STATE_IDLE)
                populate()
            }


            11 -> (target as DeferredLayoutController).run {
                // isLayoutPending is cleared before runLayout, so it already reads false while the
                // layout runs.
                isLayoutPending = false
                runLayout()
            }

            12 -> (target as o_2).run {
                d.h(this)
            }

            13 -> (target as WriteQueueWorker).run {
                // Processes entries forever; an interrupt is re-flagged and the loop goes on.
                while (true) {
                    try {
                        // take() blocks until an entry is available. The cast throws
                        // ClassCastException for any other entry type; nothing here catches it, so
                        // the exception leaves the loop.
                        val taskToQueue: WriteTask = queue.take() as WriteTask
                        write(taskToQueue)
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                    }
                }
            }

            14 -> (target as AudioToVideo).run {
                // The whole tick, including the repost at the end, runs only while the player
                // exists and is playing. After a pause the chain stops and has to be posted again
                // to resume updates.
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    // isRangeMode chooses between a plain progress display and the range bar,
                    // which also keeps playback inside the selected range.
                    if (!isRangeMode) {
                        val progress = AudioUtils.progressOf(mediaPlayer!!)
                        val currentPos = mediaPlayer!!.currentPosition

                        // showTotalDuration picks the progress bar with current and total time
                        // joined by a slash; otherwise the seek bar shows only the current time.
                        if (showTotalDuration) {
                            binding.progressBar.progress = progress.toInt()
                            binding.durationText.text =
                                (AudioUtils.formatDuration(currentPos) + "/" + AudioUtils.formatDuration(mediaPlayer!!.duration))
                        } else {
                            binding.audioSeekBar.progress = progress
                            binding.currentTimeText.text = AudioUtils.formatDuration(currentPos)
                        }
                    } else {
                        val progress = AudioUtils.progressOf(mediaPlayer!!)
                        binding120.rangeSeekBar.setProgress(progress)
                        context?.let {
                            binding120.rangeSeekBar.markerColor = ContextCompat.getColor(it, R.color.light_green)
                        }
                        // A fresh single-entry map is built on each tick, keyed by the bar's
                        // current progress with an empty label, so exactly one marker follows the
                        // play position.
                        val marker = HashMap<Float, String?>()
                        marker.put(
                            binding120.rangeSeekBar.getProgress(),
                            ""
                        )
                        binding120.rangeSeekBar.setMarker(marker)
                        val totalDuration = mediaPlayer!!.duration
                        // startFraction * 100 * totalDuration / 100 works out to startFraction *
                        // totalDuration in ms. For example, 0.25 of an 8000 ms track gives 2000,
                        // and an endFraction of 0.75 gives 6000.
                        val leftTime = (startFraction * 100 * totalDuration / 100).toInt()
                        val rightTime = (this.endFraction * 100 * totalDuration / 100).toInt()
                        // With those numbers, a position of 6000 or more seeks back to 2000, so
                        // playback loops within [leftTime, rightTime). The second check pulls any
                        // position before leftTime forward to it.
                        if (mediaPlayer!!.currentPosition >= rightTime) {
                            mediaPlayer!!.seekTo(leftTime)
                        }
                        if (mediaPlayer!!.currentPosition < leftTime) {
                            mediaPlayer!!.seekTo(leftTime)
                        }
                    }
                    // Posts the same instance again after 100 ms on the fragment's handler.
                    // Removing this callback from that handler stops the loop.
                    handler.postDelayed(this@PlaybackTicker, 100)
                }
            }

            // Updates only the seek bar, with no time text.
            15 -> (target as AudioCompressFragment).run {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    val progress = AudioUtils.progressOf(mediaPlayer!!)
                    binding.audioSeekBar.progress = progress
                    // Once progress is at least the duration value, the player seeks to 0 and
                    // starts again, so the clip repeats.
                    if (progress >= mediaPlayer!!.duration) {
                        mediaPlayer!!.seekTo(0)
                        mediaPlayer!!.start()
                    }
                    handler.postDelayed(this@PlaybackTicker, 100)
                }
            }

            // Does the same seek-bar update and restart as the compress kind above.
            16 -> (target as ConvertFormat).run {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {

                    val progress = AudioUtils.progressOf(mediaPlayer!!)
                    binding.audioSeekBar.progress = progress
                    if (progress >= mediaPlayer!!.duration) {
                        mediaPlayer!!.seekTo(0)
                        mediaPlayer!!.start()
                    }
                    handler.postDelayed(this@PlaybackTicker, 100)
                }

            }

            // Does the same seek-bar update and restart as the compress kind.
            17 -> (target as EqualizerFragment).run {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    val progress = AudioUtils.progressOf(mediaPlayer!!)
                    binding.audioSeekBar.progress = progress
                    if (progress >= mediaPlayer!!.duration) {
                        mediaPlayer!!.seekTo(0)
                        mediaPlayer!!.start()
                    }
                    handler.postDelayed(this@PlaybackTicker, 100)
                }
            }

            18 -> (target as InsertAudioFragment).run {

                // Any exception in this tick is caught and ignored. Because the repost sits inside
                // the try, the first failure also ends the loop.
                try {
                    if (mediaPlayer != null && mediaPlayer!!.isPlaying) {


                        val progress = AudioUtils.progressOf(mediaPlayer!!)
                        binding.audioSeekBar.progress = progress
                        binding.currentTimeText.setText(
                            AudioUtils.formatDuration(
                                mediaPlayer!!.currentPosition
                            )
                        )
                        binding.elapsedTimeText.setText(
                            AudioUtils.formatDuration(
                                mediaPlayer!!.currentPosition
                            )
                        )
                        context?.let {
                            binding.audioSeekBar.markerColor = ContextCompat.getColor(it, R.color.light_green)
                        }
                        val marker = HashMap<Float, String?>()

                        // Keeps the marker key between 1 and 99.5: below 1 becomes 1 and above
                        // 99.5 becomes 99. So 0.4 gives 1, 99.7 gives 99 and 50 stays 50, while
                        // values from 99 to 99.5 pass through unchanged.
                        val progressMarker = binding.audioSeekBar.getProgress()
                        if (progressMarker < 1) marker.put(
                            1f,
                            ""
                        ) else
                            if (progressMarker > 99.5) marker.put(
                                99.0f,
                                ""
                            ) else
                                marker.put(progressMarker, "")
                        binding.audioSeekBar.setMarker(marker)
                        val currentMillis = mediaPlayer!!.currentPosition
                        // Turns milliseconds into fractional seconds, so 2500 ms gives 2.5.
                        elapsedSeconds = currentMillis / 1000.0
                        handler.postDelayed(this@PlaybackTicker, 100)
                    }
                } catch (e: Exception) {
                }
            }

            19 -> (target as CydaVanFragment).run {
                // Checks three players in order and updates only the first one that is playing.
                // This instance is posted again only in that case, so the chain ends once none is
                // playing.
                if (mediaPlayer1 != null && mediaPlayer1!!.isPlaying) {
                    val progress = AudioUtils.progressOf(mediaPlayer1!!)

                    // The first bar gets no time text, unlike the second and third.
                    binding.firstSeekBar.progress = progress
                    handler.postDelayed(this@PlaybackTicker, 100)

                } else if (mediaPlayer2 != null && mediaPlayer2!!.isPlaying) {
                    val progress = AudioUtils.progressOf(mediaPlayer2!!)
                    val currentTime = mediaPlayer2!!.currentPosition

                    binding.secondSeekBar.progress = progress
                    binding.secondTimeText.text = AudioUtils.formatDuration(currentTime)
                    handler.postDelayed(this@PlaybackTicker, 100)

                } else if (mediaPlayer3 != null && mediaPlayer3!!.isPlaying) {
                    val progress = AudioUtils.progressOf(mediaPlayer3!!)
                    val currentTime = mediaPlayer3!!.currentPosition

                    binding.thirdSeekBar.progress = progress
                    binding.thirdTimeText.text = AudioUtils.formatDuration(currentTime)
                    handler.postDelayed(this@PlaybackTicker, 100)
                }
            }

            20 -> (target as MergeAudiosFragment).run {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    // Outside range mode, the current and elapsed texts both get the same
                    // position.
                    if (!isRangeMode) {


                        val progress = AudioUtils.progressOf(mediaPlayer!!)
                        binding.audioSeekBar.progress = progress
                        binding.currentTimeText.setText(AudioUtils.formatDuration(mediaPlayer!!.currentPosition))
                        binding.elapsedTimeText.setText(AudioUtils.formatDuration(mediaPlayer!!.currentPosition))
                        context?.let {
                            binding.audioSeekBar.markerColor = ContextCompat.getColor(it, R.color.light_green)
                        }
                        val marker = HashMap<Float, String?>()
                        marker.put(
                            binding.audioSeekBar.getProgress(),
                            ""
                        )
                        binding.audioSeekBar.setMarker(marker)
                    } else {
                        val progress = AudioUtils.progressOf(mediaPlayer!!)
                        progressBinding.rangeSeekBar.setProgress(progress)
                        context?.let {
                            progressBinding.rangeSeekBar.markerColor = ContextCompat.getColor(it, R.color.light_green)
                        }
                        val marker = HashMap<Float, String?>()
                        marker.put(
                            progressBinding.rangeSeekBar.getProgress(),
                            ""
                        )
                        progressBinding.rangeSeekBar.setMarker(marker)
                        val totalDuration = mediaPlayer!!.duration
                        // Uses the same fraction-to-ms bounds as the audio-to-video kind: 0.25 and
                        // 0.75 of 8000 ms give 2000 and 6000, and any position outside [2000,
                        // 6000) seeks to 2000.
                        val leftTime =
                            (this.startFraction * 100 * totalDuration / 100).toInt()
                        val rightTime = (this.endFraction * 100 * totalDuration / 100).toInt()
                        if (mediaPlayer!!.currentPosition >= rightTime) {
                            mediaPlayer!!.seekTo(leftTime)
                        }
                        if (mediaPlayer!!.currentPosition < leftTime) {
                            mediaPlayer!!.seekTo(leftTime)
                        }
                    }
                    handler.postDelayed(this@PlaybackTicker, 100)
                }
            }

            // Updates the seek bar and the current time text, then restarts from 0 once progress
            // reaches the duration value.
            21 -> (target as MixAudioFragment).run {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {

                    val progress = AudioUtils.progressOf(mediaPlayer!!)
                    binding.audioSeekBar.progress = progress
                    binding.currentTimeText.setText(AudioUtils.formatDuration(mediaPlayer!!.currentPosition))
                    // Restarts only while still playing, because the whole block is guarded by
                    // isPlaying.
                    if (progress >= mediaPlayer!!.duration) {
                        mediaPlayer!!.seekTo(0)
                        mediaPlayer!!.start()
                    }
                    handler.postDelayed(this@PlaybackTicker, 100)
                }

            }

            // Checks two players in order. The first player's bar gets progress only; the second's
            // also gets its time text.
            22 -> (target as JalleRiaFragment).run {

                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                    val progress = AudioUtils.progressOf(mediaPlayer!!)

                    binding.firstSeekBar.progress = progress
                    handler.postDelayed(this@PlaybackTicker, 100)

                } else if (mediaPlayer2 != null && mediaPlayer2!!.isPlaying) {
                    val progress = AudioUtils.progressOf(mediaPlayer2!!)
                    val currentTime = mediaPlayer2!!.currentPosition

                    binding.secondSeekBar.progress = progress
                    binding.secondTimeText.text = AudioUtils.formatDuration(currentTime)
                    handler.postDelayed(this@PlaybackTicker, 100)

                }
            }

            23 -> (target as EditAudioFragment).run {
                if (mediaPlayer != null && player.isPlaying) {
                    // Outside trim mode, the bar and marker simply follow playback with no bounds
                    // enforced.
                    if (!isTrimMode) {
                        val progress = AudioUtils.progressOf(player)
                        binding.audioSeekBar.progress = progress
                        binding.currentTimeText.text = AudioUtils.formatDuration(player.currentPosition)
                        context?.let {
                            binding.audioSeekBar.markerColor = ContextCompat.getColor(it, R.color.light_green)
                        }
                        val marker = HashMap<Float, String?>()
                        marker.put(
                            binding.audioSeekBar.progress,
                            ""
                        )
                        binding.audioSeekBar.setMarker(marker)
                    } else {
                        val progress = AudioUtils.progressOf(player)
                        trimBinding.rangeSeekBar.setProgress(progress)
                        val totalDuration = player.duration
                        // leftTime and rightTime are the trim fractions times the duration in ms;
                        // for example, 0.1 and 0.5 of 10000 ms give 1000 and 5000.
                        val leftTime = (startFraction * 100 * totalDuration / 100).toInt()
                        val rightTime = (endFraction * 100 * totalDuration / 100).toInt()

                        // Set marker color and position
                        context?.let {
                            trimBinding.rangeSeekBar.markerColor = ContextCompat.getColor(it, R.color.light_green)
                        }
                        val marker = HashMap<Float, String?>()
                        marker.put(trimBinding.rangeSeekBar.progress, "")
                        trimBinding.rangeSeekBar.setMarker(marker)

                        // Enforce trim bounds during playback
                        if (player.currentPosition >= rightTime) {
                            player.seekTo(leftTime)
                        }
                        if (player.currentPosition < leftTime) {
                            player.seekTo(leftTime)
                        }
                    }
                    handler.postDelayed(this@PlaybackTicker, 100)
                }
            }

            // Does the same seek-bar update and restart as the compress kind.
            24 -> (target as AudioSpeedFragment).run {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {

                    val progress = AudioUtils.progressOf(mediaPlayer!!)
                    binding.audioSeekBar.progress = progress
                    if (progress >= mediaPlayer!!.duration) {
                        mediaPlayer!!.seekTo(0)
                        mediaPlayer!!.start()
                    }
                    handler.postDelayed(this@PlaybackTicker, 100)
                }
            }

            25 -> (target as QuabeZaFragment).run {
                // Updates whichever split half is playing. It colours that bar's marker light
                // green and the other bar's transparent, so only the active bar shows a marker.
                if (mediaPlayer1 != null && mediaPlayer1!!.isPlaying) {
                    val progress = AudioUtils.progressOf(mediaPlayer1!!)
                    binding.firstSeekBar.progress = progress
                    // isSplitInProgress is cleared on every tick while either half plays.
                    isSplitInProgress = false
                    binding.currentTimeText.text = AudioUtils.formatDuration(mediaPlayer1!!.currentPosition)
                    binding.elapsedTimeText.text = AudioUtils.formatDuration(mediaPlayer1!!.currentPosition)

                    context?.let {
                        binding.secondSeekBar.markerColor = ContextCompat.getColor(it, R.color.transparent)
                        binding.firstSeekBar.markerColor = ContextCompat.getColor(it, R.color.light_green)
                    }
                    val marker = HashMap<Float, String?>()
                    val progressMarker = binding.firstSeekBar.getProgress()
                    // Uses the same 1..99.5 clamp as the insert kind: 0.4 becomes 1 and 99.7
                    // becomes 99.
                    if (progressMarker < 1) marker.put(
                        1f,
                        ""
                    ) else if (progressMarker > 99.5) marker.put(
                        99f,
                        ""
                    ) else marker.put(progressMarker, "")
                    binding.firstSeekBar.setMarker(marker)
                    // This kind posts itself on progressHandler rather than handler, so callbacks
                    // must be removed from progressHandler to stop this chain.
                    progressHandler.postDelayed(this@PlaybackTicker, 100)

                } else if (mediaPlayer2 != null && mediaPlayer2!!.isPlaying) {
                    val progress = AudioUtils.progressOf(mediaPlayer2!!)
                    binding.secondSeekBar.progress = progress
                    binding.currentTimeText.text = AudioUtils.formatDuration(mediaPlayer2!!.currentPosition)
                    binding.elapsedTimeText.text = AudioUtils.formatDuration(mediaPlayer2!!.currentPosition)
                    isSplitInProgress = false

                    context?.let {
                        binding.firstSeekBar.markerColor = ContextCompat.getColor(it, R.color.transparent)
                        binding.secondSeekBar.markerColor = ContextCompat.getColor(it, R.color.light_green)
                    }
                    val marker = HashMap<Float, String?>()
                    val progressMarker = binding.secondSeekBar.getProgress()
                    if (progressMarker < 1) marker.put(
                        1f,
                        ""
                    ) else if (progressMarker > 99.5) marker.put(
                        99f,
                        ""
                    ) else marker.put(progressMarker, "")
                    binding.secondSeekBar.setMarker(marker)
                    progressHandler.postDelayed(this@PlaybackTicker, 100)

                }
            }

            26 -> (target as TrimAudioFragment).run {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {

                    Log.d("AUDIO EDITOR TAG", "run: ffffffffff " + mediaPlayer!!.currentPosition)
                    // While isDraggingStart is set, playback stays inside the selection. Reaching
                    // rightTime seeks back to leftTime and calls onRangeEnd, and a position before
                    // leftTime jumps forward to it.
                    if (isDraggingStart) {
                        val progress = AudioUtils.progressOf(mediaPlayer!!)
                        binding.audioSeekBar.progress = progress
                        context?.let {
                            binding.audioSeekBar.markerColor = ContextCompat.getColor(it, R.color.light_green)
                        }
                        val marker = HashMap<Float, String?>()
                        marker.put(
                            binding.audioSeekBar.getProgress(),
                            ""
                        )
                        binding.audioSeekBar.setMarker(marker)

                        val totalDuration = mediaPlayer!!.duration
                        val leftTime = (startFraction * 100 * totalDuration / 100).toInt()
                        val rightTime = (this.endFraction * 100 * totalDuration / 100).toInt()
                        if (mediaPlayer!!.currentPosition >= rightTime) {
                            mediaPlayer!!.seekTo(leftTime)
                            onRangeEnd()
                        }
                        if (mediaPlayer!!.currentPosition < leftTime) {
                            mediaPlayer!!.seekTo(leftTime)
                        }
                        binding.currentTimeText.setText(AudioUtils.formatDuration(mediaPlayer!!.currentPosition))
                    } else if (isDraggingEnd) {
                        val progress = AudioUtils.progressOf(mediaPlayer!!)
                        binding.audioSeekBar.progress = progress
                        context?.let {
                            binding.audioSeekBar.markerColor = ContextCompat.getColor(it, R.color.light_green)
                        }
                        val marker = HashMap<Float, String?>()
                        marker.put(
                            binding.audioSeekBar.getProgress(),
                            ""
                        )
                        binding.audioSeekBar.setMarker(marker)

                        val totalDuration = mediaPlayer!!.duration
                        val leftTime = (startFraction * 100 * totalDuration / 100).toInt()
                        val rightTime = (this.endFraction * 100 * totalDuration / 100).toInt()
                        // The range is half-open, so a position exactly at rightTime is not moved.
                        if (mediaPlayer!!.currentPosition in leftTime..<rightTime) {
                            mediaPlayer!!.seekTo(rightTime)
                        }
                        if (mediaPlayer!!.currentPosition >= mediaPlayer!!.duration) {
                            mediaPlayer!!.seekTo(0)
                        }
                        binding.currentTimeText.setText(AudioUtils.formatDuration(mediaPlayer!!.currentPosition))
                    }
                    Log.d(
                        "AUDIO EDITOR TAG",
                        "run: afterrrrrrr " + mediaPlayer!!.currentPosition
                    )
                    handler.postDelayed(this@PlaybackTicker, 100)
                }
            }

            // Follows playback with a marker and restarts from 0 once progress reaches the
            // duration value.
            27 -> (target as PelroLinFragment).run {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {

                    Log.d("AUDIO EDITOR TAG", "run: ffffffffff " + mediaPlayer!!.currentPosition)
                    val progress = AudioUtils.progressOf(mediaPlayer!!)
                    binding.audioSeekBar.progress = progress
                    binding.currentTimeText.text = AudioUtils.formatDuration(mediaPlayer!!.currentPosition)
                    Log.i(
                        "AUDIO EDITOR TAG",
                        "curr pos: " + AudioUtils.formatDuration(mediaPlayer!!.currentPosition)
                    )

                    context?.let {
                        binding.audioSeekBar.markerColor = ContextCompat.getColor(it, R.color.light_green)
                    }
                    val marker = HashMap<Float, String?>()
                    marker.put(
                        binding.audioSeekBar.getProgress(),
                        ""
                    )
                    binding.audioSeekBar.setMarker(marker)

                    if (progress >= mediaPlayer!!.duration) {
                        mediaPlayer!!.seekTo(0)
                        mediaPlayer!!.start()
                    }


                    val totalDuration = mediaPlayer!!.duration
                    val leftTime = (startFraction * 100 * totalDuration / 100).toInt()
                    Log.d("AUDIO EDITOR TAG", "run: left $leftTime")

                    val rightTime = (this.endFraction * 100 * totalDuration / 100).toInt()

                    Log.d("AUDIO EDITOR TAG", "run: crrrr " + mediaPlayer!!.currentPosition)

                    Log.d("AUDIO EDITOR TAG", "run: right $rightTime")

                    // Only the upper bound is enforced, and only while isRangeEnabled is set. A
                    // position before leftTime is left where it is.
                    if (mediaPlayer!!.currentPosition >= rightTime && isRangeEnabled) {
                        Log.d("AUDIO EDITOR TAG", "run: sdfsf")
                        mediaPlayer!!.seekTo(leftTime)
                    }
                    Log.d(
                        "AUDIO EDITOR TAG",
                        "run: after " + mediaPlayer!!.currentPosition
                    )
                    handler.postDelayed(this@PlaybackTicker, 100)
                }
            }

            // Does the same seek-bar update and restart as the compress kind.
            28 -> (target as AlveLioFragment).run {
                if (mediaPlayer != null && mediaPlayer!!.isPlaying) {

                    val progress = AudioUtils.progressOf(mediaPlayer!!)
                    binding.audioSeekBar.progress = progress
                    if (progress >= mediaPlayer!!.duration) {
                        mediaPlayer!!.seekTo(0)
                        mediaPlayer!!.start()
                    }
                    handler.postDelayed(this@PlaybackTicker, 100)
                }
            }

            else -> (target as LibraryAudioPlayerFragment).run {
                // Nothing happens, and nothing is posted again, when mediaPlayer is null or not
                // playing.
                mediaPlayer?.let { player ->
                    if (player.isPlaying) {
                        val total = player.duration
                        val currentPosition = player.currentPosition

                        // The percentage is computed here: 30000 of 120000 ms gives 25. A duration
                        // of 0 makes the float division give NaN, which toInt turns into 0, or
                        // Infinity, which becomes Int.MAX_VALUE.
                        binding.progressSeekBar.progress =
                            (((currentPosition.toFloat()) / total) * 100).toInt()
                        binding.currentTimeText.text =
                            AudioUtils.formatDuration(currentPosition)

                        handler.postDelayed(this@PlaybackTicker, 100)
                    }
                }
            }
        }
    }

    /**
     * Kind 9 calls this inside its transaction. It collects the id of every row whose invalidated
     * flag is 1, and buildSet drops duplicates, so ids 3, 3, 5 give {3, 5}. The cast throws if
     * target is not a TrackingDatabase.
     */
    fun collectInvalidatedIds(): Set<Int> {
        val db = target as TrackingDatabase
        val invalidatedTableIds = buildSet {
            db.database.query(
                RawQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"),
                null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // Column 0 of SELECT * is taken as the table id, so this depends on the log
                    // table's first column.
                    val tableId = cursor.getInt(0)
                    add(tableId)
                }
            }
        }
        // The connection is needed only when something was invalidated. An empty result returns
        // without touching it.
        if (!invalidatedTableIds.isEmpty()) {
            // error() throws IllegalStateException, which kind 9 catches and logs, so a null
            // connection means observers are not called.
            if (!(db.connection != null)) error("Required value was null.")
            val connection = db.connection ?: throw IllegalArgumentException("Required value was null.")
            connection.syncInvalidation()
        }
        // The returned set may be empty, and kind 9 then skips the observer calls.
        return invalidatedTableIds
    }
}
