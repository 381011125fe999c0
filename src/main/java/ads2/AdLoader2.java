/*
 * Chooses, by its kind, which list handler wraps the inherited items and which task code a load
 * uses. load hands a LoadTask carrying the slot id, listener and context to ThreadRunner's shared
 * executor.
 */
package ads2;

import android.content.Context;

import java.util.List;

public final class AdLoader2 extends promo.PromoAd {
    public static volatile AdLoader2 loaderCache;
    public static volatile AdLoader2 loaderPending;
    public final int kind;

    public AdLoader2(int i) {
        super(8);
        this.kind = i;
    }

    /**
     * Kinds 1, 3 and 4 all build a VariantListHandler, with 0, 1 and 2 as its second argument. Any
     * kind outside 0 to 5 gets FallbackListHandler.
     */
    @Override
    public handlers.ListHandler build() {
        int i = this.kind;
        Object obj = this.items;
        switch (i) {
            case 0:
                return new handlers.DefaultListHandler((List) obj);
            case 1:
                return new handlers.VariantListHandler((List) obj, 0);
            case 2:
                return new handlers.SecondaryListHandler((List) obj);
            case 3:
                return new handlers.VariantListHandler((List) obj, 1);
            case 4:
                return new handlers.VariantListHandler((List) obj, 2);
            case 5:
                return new handlers.AlternateListHandler((List) obj);
            default:
                return new handlers.FallbackListHandler((List) obj);
        }
    }

    public void load(final String slotId, final LoadListener listener, final Context context) {
        // Only kind 0 gets task code 17; every other kind uses 18.
        switch (this.kind) {
            case 0:
                tasks.LoadTask task = new tasks.LoadTask(this, slotId, listener, context, 17);
                ThreadRunner.executor.execute(task);
                return;
            default:
                tasks.LoadTask task2 = new tasks.LoadTask(this, slotId, listener, context, 18);
                ThreadRunner.executor.execute(task2);
                break;
        }
    }

    public AdLoader2(List list, int i) {
        super(list, 5);
        this.kind = i;
    }
}
