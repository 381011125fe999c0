/*
 * Holds an ad section's items, image, priority and links to a next section and a fallback section;
 * a new group is enabled and not loading.
 */
package ads2;

import java.util.ArrayList;

import common.ImageRef;

public final class AdSectionGroup extends AdUnit {
  public final ArrayList items;
  public final PromoStyle queue;
  public ImageRef image;
  public int priority;
  public boolean enabled;
    public boolean loading;

    public String placementId;

    public AudioListViewModel nextSection;
    public AdUnit fallbackSection;

  public AdSectionGroup() {
      enabled = true;
      loading = false;
      items = new ArrayList();
      queue = new PromoStyle();
  }

}
