/*
 * Collects runnables in a weak-keyed map and schedules one FlushTask on the main thread, delayMs
 * after the first runnable arrives. Adding to a map that already holds entries does not reschedule
 * the task. cancel removes an entry and unschedules the task once the map is empty, while close
 * clears the map and unschedules unconditionally. The shared instance waits 1000 ms.
 */
package ads2;

import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.WeakHashMap;

import timers.FlushTask;

public final class DelayedRunner implements Closeable {

    public static final DelayedRunner instance = new DelayedRunner(1000);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keys are held weakly, so a runnable that nothing else references can disappear without being
     * cancelled.
     */
    public final WeakHashMap pending = new WeakHashMap();
    public final int delayMs;
    public final FlushTask flushTask;

    public DelayedRunner(int i) {
        delayMs = i;
        flushTask = new FlushTask(this, 25);
    }

    @Override
    public final void close() {
        pending.clear();
        mainHandler.removeCallbacks(flushTask);
    }

    public final void post(Runnable r) {
        synchronized (this) {
            int sz = pending.size();
            // The task is scheduled only on the change from empty to non-empty. For example,
            // post(a) schedules it, while post(b) or a second post(a) does not.
            if (pending.put(r, true) == null && sz == 0) {
                mainHandler.postDelayed(flushTask, delayMs);
            }
        }
    }

    public final void cancel(Runnable r) {
        synchronized (this) {
            pending.remove(r);
            if (pending.size() == 0) {
                mainHandler.removeCallbacks(flushTask);
            }
        }
    }
}
