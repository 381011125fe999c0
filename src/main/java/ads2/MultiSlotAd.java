/*
 * This class is an ad unit holding two slot lists and a primary and a secondary image reference.
 */
package ads2;

import java.util.ArrayList;

public final class MultiSlotAd extends AdUnit {
   public final ArrayList firstSlots = new ArrayList<>();
   public final ArrayList secondSlots = new ArrayList<>();
   public models.ImageRef secondarySlot;
   public models.ImageRef primarySlot;
}
