/*
 * Stat event of type "ovvStat". Both ratios start at -1 until assigned, and sent starts false.
 */
package ads2;

public final class OvvStatEvent extends StatEvent {

    public float visibleRatio = -1f;
    public float maxVisibleRatio = -1f;
    public boolean sent;

    public OvvStatEvent(final String name, final int slotId) {
        super("ovvStat", name, slotId);
    }
}
