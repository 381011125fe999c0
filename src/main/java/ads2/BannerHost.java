/*
 * Empty interface; BannerViewHolder holds its BannerView through this type.
 */
package ads2;

public interface BannerHost
{
}
