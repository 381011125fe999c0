/*
 * One-method callback through which an AdSectionGroup banner is handed to an implementer.
 */
package ads2;

public interface BannerListener {
    void setBanner(AdSectionGroup banner);
}
