/*
 * Shows a list of banner controllers as BannerCardView cards in a RecyclerView. Each card view is
 * built from the StatsParser's context, style and metrics. Binding links the holder and its banner
 * and records the adapter position on the banner. On a card's first bind, its "render" stats are
 * handed on once, with the shared list in the banner's LanguageIconHolder guarding against
 * repeats. Holders are released both when recycled and when recycling fails.
 */
package ads2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import factories.StatsParser;
import app.velvara.binding.LanguageIconHolder;

import java.util.ArrayList;
import java.util.List;

public final class AdBannerAdapter extends RecyclerView.Adapter {

     public final List banners;
     public final StatsParser viewFactory;

     public AdBannerAdapter(ArrayList list, StatsParser factory) {
          banners = list;
          viewFactory = factory;
     }

     @Override
     public final int getItemCount() {
          return banners.size();
     }

     @Override
     public final void onBindViewHolder(RecyclerView.ViewHolder h, int pos) {
          BannerViewHolder b = (BannerViewHolder) h;
          BannerController2 banner = (BannerController2) banners.get(pos);
          b.banner = banner;
          // The banner keeps its current adapter slot, so it is overwritten each time the banner
          // is rebound at a new position.
          banner.position = pos;

          LanguageIconHolder ctl = (LanguageIconHolder) banner.holder;
          // The holder's shown list works as a seen-set: scrolling a card away and back rebinds
          // it, but its "render" list is passed to u0_2.k only the first time that card appears.
          if (!((List) ctl.shown).contains(banner.card)) {
               MarkerRenderer renderer = (MarkerRenderer) (AdMarker) ctl.marker;
               ArrayList list = banner.card.stats.getList("render");
               View view = renderer.view;
               androidx.lifecycle.u0_2.k(view.getContext(), list);
               ((List) ctl.shown).add(banner.card);
          }

          // Card and listener are set on every bind, so a recycled view always shows the banner it
          // is now bound to.
          BannerCardView cardView = (BannerCardView) b.host;
          cardView.setBanner(banner.card);
          cardView.setListener(banner);
     }

     @Override
     public final void onViewRecycled(RecyclerView.ViewHolder holder) {
          ((BannerViewHolder) holder).release();
     }

     @Override
     public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
          StatsParser factory = viewFactory;
          BannerCardView cardView = new BannerCardView((Context) factory.context, (CardStyle) factory.style,
                  (UiMetrics) factory.metrics);
          // Full width and wrap-content height, so each card fills the list's width and takes its
          // own height.
          cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT));
          return new BannerViewHolder(cardView);
     }

     @Override
     public final boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
          BannerViewHolder h = (BannerViewHolder) holder;
          h.release();
          // The holder is released first, then the answer comes from RecyclerView's default, which
          // returns false, so the view is not reused.
          return super.onFailedToRecycleView(h);
     }
}
