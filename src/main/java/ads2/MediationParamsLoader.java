/*
 * Holds a slot's mediation parameters until they are handed once to an h_2 task on ThreadRunner.
 * The loader is also the timeout action: run logs each entry still pending and then delivers the
 * map as it stands. deliverResult is synchronized and clears params, so only the first call
 * delivers and any later call just logs. Delivery also closes the timeout runner.
 */
package ads2;

import android.content.Context;

import com.applovin.impl.mediation.h_2;

import debug.DebugLogger;
import logging.ViewBindings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MediationParamsLoader implements Runnable {

    public final List pending;
    /**
     * An immutable empty map when nothing is pending, otherwise a HashMap; this map is handed over
     * as is on delivery.
     */
    public final Map mediationParams;
    public final DelayedRunner timeout = new DelayedRunner(10000);
    public volatile int remaining;
    /**
     * Non-null until the first delivery; deliverResult nulls it under the lock to make delivery
     * one-shot.
     */
    public volatile MediationParams params;
    public final Context context;

    public MediationParamsLoader(final String slotId, final ArrayList pending, final Context context, final MediationParams mediationParams) {
        
        this.pending = pending;
        this.context = context;
        this.params = mediationParams;
        this.remaining = pending.size();
        this.mediationParams = remaining == 0 ? Collections.emptyMap() : new HashMap();
    }

    /**
     * Fields are read into locals before the handoff, so the task gets the values captured at
     * delivery time.
     */
    public final void deliverResult() {
        synchronized (this) {
            if (params != null) {
                final MediationParams p = this.params;
                this.params = null;
                final Map params = mediationParams;

                final AdHandler creator = p.handler;
                final String slotId = p.slotId;
                final ConfigCache config = p.config;
                final AdDeviceInfo deviceInfo = p.deviceInfo;
                final Context context = p.context;
                final AdTimeouts timeouts = p.timeouts;

                ThreadRunner.execute(new h_2(creator, slotId, config, params, deviceInfo, context, timeouts, 1));
                // Closed after the task is queued, so the timeout's run path is stopped once a
                // result has gone out.
                timeout.close();
            } else {
                ViewBindings.debug(null, "MediationParamsLoader: onResult has already been called");
            }
        }
    }

    @Override
    public final void run() {
        ViewBindings.debug(null, "MediationParamsLoader: loading timeout");
        final Iterator iterator = pending.iterator();
        while (iterator.hasNext()) {
            DebugLogger.reject(iterator.next());
        }
        // Once any pending providers are logged, the map is delivered as it stands.
        deliverResult();
    }
}
