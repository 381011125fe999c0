package ads2;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import tracking.AdTracker;

/**
 * Holds at most one tracker per view. Weak keys and WeakReference values keep the registry from
 * holding either the view or the tracker alive.
 */
public abstract class ViewTrackerRegistry {

    public static final WeakHashMap viewTrackers = new WeakHashMap();

    public static void attachTracker(View view, AdTracker tracker) {
        // Unbinding the tracker from any other view first keeps each tracker tied to a single
        // view.
        removeTracker(tracker);
        WeakHashMap weakHashMap = viewTrackers;
        WeakReference weakTracker = (WeakReference) weakHashMap.get(view);
        AdTracker adTracker = weakTracker != null ? (AdTracker) weakTracker.get() : null;
        if (adTracker != null) {
            // A tracker already on this view is detached before it is replaced.
            adTracker.detach();
        }
        weakHashMap.put(view, new WeakReference(tracker));
    }

    public static void removeTracker(AdTracker tracker) {
        WeakHashMap weakHashMap = viewTrackers;
        Iterator it = weakHashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            View view = (View) entry.getKey();
            WeakReference weakReference = (WeakReference) entry.getValue();
            if (weakReference == null) {
                continue;
            }
            AdTracker registeredTracker = (AdTracker) weakReference.get();
            // Entries whose tracker was collected are dropped as the loop goes on; only the first
            // match for this tracker ends the loop. Returning right after remove avoids modifying
            // the map while still iterating.
            if (registeredTracker == null) {
                it.remove();
                continue;
            }
            if (registeredTracker == tracker) {
                weakHashMap.remove(view);
                return;
            }
        }
    }
}
