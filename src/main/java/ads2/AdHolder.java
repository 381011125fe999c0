/*
 * Bundles an engine, a context and a slot id for one ad slot; visible starts as true on
 * construction.
 */
package ads2;

import android.content.Context;

public final class AdHolder {
        public final AdEngine engine;
        public final int slotId;
        public final Context context;
        public boolean visible;

        public AdHolder(AdEngine engine, Context context, int slotId) {
            this.slotId = slotId;
            visible = true;

            this.engine = engine;
            this.context = context;
        }
    }
