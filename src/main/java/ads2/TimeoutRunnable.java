/*
 * Runnable whose job depends on the constructor used. Kind 0 handles a mediation network timeout:
 * it logs, reports timeout stats and passes the request to MediationEngine.handleNetworkResult
 * with false. Kind 1 rechecks every 7000 ms and finishes the AdSession once its AdEngine has been
 * garbage collected.
 */
package ads2;

import android.content.Context;

import com.iab.omid.library.corpmailru.adsession.AdSession;

import java.lang.ref.WeakReference;

import uh.ViewBindings;

public final class TimeoutRunnable
        implements Runnable
{
    public final int kind;
    public final Object owner;
    public final Object payload;

    public TimeoutRunnable(MediationEngine adEngine, AdNetworkRequest adNetworkRequest)
    {
        kind = 0;
        owner = adEngine;
        payload = adNetworkRequest;
    }

    public TimeoutRunnable(AdEngine adEngine, AdSession session)
    {
        kind = 1;
        // A weak reference lets the engine be collected while this check is still pending; note
        // that owner and payload swap roles in this constructor.
        payload = new WeakReference<>(adEngine);
        owner = session;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
        case 0:
            ViewBindings.debug(null, "MediationEngine: Timeout for " + ((AdNetworkRequest) payload).name + " ad network");
            Context current = ((MediationEngine) owner).getContext();
            if (current != null)
            {
                // Stats are only sent when the engine still has a Context, but the request result
                // is handled either way.
                androidx.lifecycle.u0_2.k(current, ((AdNetworkRequest) payload).statHolder.getStats("networkTimeout"));
            }
            ((MediationEngine) owner).handleNetworkResult((AdNetworkRequest) payload, false);
            return;
        default:
            AdEngine adEngine = (AdEngine)((WeakReference<?>)payload).get();
            if (adEngine == null)
            {
                ViewBindings.debug(null, "OmTracker: AdSession finished by cleaning references");
                ((AdSession)owner).finish();
            }
            else
            {
                // Reposting itself keeps the check running for as long as the engine stays
                // reachable.
                AdEngine.handler.postDelayed(this, 7000L);
            }
        }
    }
}
