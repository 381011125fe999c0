/*
 * Callback for anything that accepts an AdSectionGroup through setBanner.
 */
package ads2;

public interface BannerReceiver {
    void setBanner(AdSectionGroup b);
}
