/*
 * Each run samples a player's position and reports to callback: a changed value as progress with
 * the total, and a long run of identical samples as a stall. The no-arg constructor selects mode
 * 0, reading source as an i1_2 that must be assigned later. The player constructor selects mode 1
 * for a VideoPlayerImpl, which also reports read failures as errors.
 */
package ads2;

import video.VideoPlayerImpl;

public final class ProgressPoller implements Runnable {
    public final int mode;

    public ProgressPoller() {
        mode = 0;
    }

    /**
     * Both counters carry over between runs, so stall detection needs the same instance to be run
     * repeatedly.
     */
    public float lastProgress;
    public int stallCount;
    public Object source;
    public ProgressListener callback;

    public ProgressPoller(VideoPlayerImpl player) {
        mode = 1;
        this.source = player;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                com.my.target.i1_2 player = (com.my.target.i1_2) this.source;
                if (player != null) {
                    // The position is j() divided by 1000, while k() is passed on unscaled.
                    float playTime = player.j() / 1000.0f;
                    float totalTime = ((com.my.target.i1_2) this.source).k();
                    if (this.lastProgress == playTime) {
                        this.stallCount++;
                    } else {
                        if (this.callback != null) {
                            this.callback.onProgressChanged(playTime, totalTime);
                        }
                        this.lastProgress = playTime;
                        // A changed sample resets the stall count, so only consecutive identical
                        // samples add up.
                        if (this.stallCount > 0) {
                            this.stallCount = 0;
                        }
                    }
                    // Report a stall after more than 50 polls without progress
                    if (this.stallCount > 50) {
                        if (this.callback != null) {
                            this.callback.onStalled();
                        }
                        this.stallCount = 0;
                    }
                }
                break;
            }
            default: {
                float position;
                long duration;
                try {
                    position = ((VideoPlayerImpl) this.source).getCurrentPosition() / 1000.0f;
                    duration = ((VideoPlayerImpl) this.source).getDuration();
                } catch (Throwable t) {
                    String message = "ExoVideoPlayer: Error - " + t.getMessage();
                    logging.AdLog.error(null, message);
                    if (this.callback != null) {
                        this.callback.onError(message);
                    }
                    return;
                }
                // Both values are divided by 1000, so a position of 2500 is reported as 2.5.
                float totalTime = duration / 1000.0f;
                if (this.lastProgress == position) {
                    this.stallCount++;
                } else {
                    if (this.callback != null) {
                        this.callback.onProgressChanged(position, totalTime);
                    }
                    this.lastProgress = position;
                    if (this.stallCount > 0) {
                        this.stallCount = 0;
                    }
                }
                // The count resets after notifying, so a continuing stall is reported again every
                // 51 polls.
                if (this.stallCount > 50) {
                    if (this.callback != null) {
                        this.callback.onStalled();
                    }
                    this.stallCount = 0;
                }
            }
        }
    }
}
