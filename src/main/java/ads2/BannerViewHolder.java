/*
 * RecyclerView view holder around a BannerView, keeping the view as a BannerHost and the bound
 * BannerController2 so both can be released later.
 */
package ads2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BannerViewHolder
        extends androidx.recyclerview.widget.g2_2
{
    @NonNull
    public final BannerHost host;

    @Nullable
    public BannerController2 banner;

    public BannerViewHolder(BannerView bannerView)
    {
        super(bannerView);
        host = bannerView;
    }

    public final void release()
    {
        // The view is only cleared when a controller was bound, but the field is reset either way.
        if (banner != null)
        {
            BannerView bannerView = (BannerView) host;
            bannerView.setBanner(null);
            bannerView.setListener(null);
        }

        banner = null;
    }
}
