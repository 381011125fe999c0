/*
 * Counts its single ad slot: 1 when `ad` is set, 0 when it is null.
 */
package ads2;

public final class AdSourceCounter extends AdCounter {
   public AdUnit ad;

   @Override
   public final int count() {
      return ad == null ? 0 : 1;
   }
}
