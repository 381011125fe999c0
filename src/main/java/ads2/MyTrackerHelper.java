/*
 * Reads the tracker id from the MyTracker config once, during class initialization. trackerId
 * stays null when the id is empty, or when reading it throws, in which case the error is logged.
 */
package ads2;

import android.text.TextUtils;

import com.my.tracker.MyTracker;

import ads.AppUtils;
import logging.ViewBindings;

public abstract class MyTrackerHelper {
    public static final String trackerId;

    static {
        // A local is used because the static final field can be assigned only once, after the
        // try/catch has settled its value.
        String trackerIdValue = null;
        try {
            final String id = MyTracker.getTrackerConfig().getId();
            if (TextUtils.isEmpty(id)) {
                ViewBindings.debug(null, "MyTrackerHelper: myTracker id is empty");
            } else {
                trackerIdValue = id;
            }
        } catch (Throwable t) {
            AppUtils.logError(t, new StringBuilder("MyTrackerHelper: Error occurred while working with myTracker, "), null);
        }
        trackerId = trackerIdValue;
    }
}
