/*
 * Click handler for a card carousel, with two modes picked by kind. Mode 0 walks from the clicked
 * view up to its enclosing CardItemView and opens that card's link. Any other mode opens the
 * clicked card only if it is completely visible or partial clicks are allowed, and otherwise
 * snap-scrolls the carousel toward it. Both paths look up the card by layout position in
 * owner.cards and reach the link opener through the listener's CarouselController and its
 * AdHandler.
 */
package ads2;

import android.view.View;
import android.view.ViewParent;

import java.util.List;

public final class CardClickListener
        implements View.OnClickListener
{
    /**
     * 0 selects the ancestor-search path; every other value selects the visibility-checked path.
     */
    public final int kind;
    public final CardCarousel owner;

    public CardClickListener(CardCarousel carousel, int kind)
    {
        this.kind = kind;
        owner = carousel;
    }

    @Override
    public final void onClick(View clickedView)
    {
        ViewParent clickedCardView;
        CarouselListener carouselListener;
        List<CardItem> cardItems;

        switch (kind) {
            case 0:
                clickedCardView = clickedView.getParent();
                // The search starts from the parent, so the clicked view itself is never matched;
                // a null result means there is no CardItemView ancestor and nothing happens.
                while (clickedCardView != null && !(clickedCardView instanceof CardItemView)) {
                    clickedCardView = clickedCardView.getParent();
                }
                if ((carouselListener = owner.listener) != null && (cardItems = owner.cards) != null && clickedCardView != null) {
                    final com.my.target.u0_2 layoutManager = owner.getCardLayoutManager();
                    // The layout position indexes owner.cards directly, so the list must stay in
                    // step with the layout manager.
                    final int selectedPosition = layoutManager.getPosition((View) clickedCardView);
                    final CardItem card = cardItems.get(selectedPosition);
                    final CarouselController controller = (CarouselController) ((AdHandler) carouselListener).owner;
                    final AdHandler handler = (AdHandler) controller.handler;
                    if (handler != null) {
                        // The third argument differs between the paths, 2 here and 1 on the
                        // body-click path; the context comes from the carousel view holder's view.
                        handler.openLink(card, null, 2, ((CarouselViewHolder) controller.viewHolder).getView().getContext());
                    }
                    return;
                }
                return;
            default:
                if (!owner.ignoreClicks) {
                    final View clickedChild = owner.getCardLayoutManager().findContainingItemView(clickedView);
                    if (clickedChild == null)
                        return;

                    final com.my.target.u0_2 lm = owner.getCardLayoutManager();
                    final int firstCompletelyVisibleItemIndex = lm.findFirstCompletelyVisibleItemPosition();
                    final int clickedViewIndex = lm.getPosition(clickedChild);
                    final int lastVisibleItemIndex = lm.findLastCompletelyVisibleItemPosition();

                    // Example: completely visible positions 2 to 3 and a click on position 4 give
                    // false, so unless clickPartialCards is set the card is scrolled rather than
                    // opened.
                    boolean isClickedViewCompletelyVisible = firstCompletelyVisibleItemIndex <= clickedViewIndex && clickedViewIndex <= lastVisibleItemIndex;
                    if (isClickedViewCompletelyVisible || owner.clickPartialCards) {
                        // A non-clickable view or a missing listener ends the click with no
                        // scroll.
                        if (clickedView.isClickable() && (carouselListener = owner.listener) != null) {
                            if ((cardItems = owner.cards) == null)
                                return;

                            final CardItem card = cardItems.get(owner.getCardLayoutManager().getPosition(clickedChild));
                            final CarouselController controller = (CarouselController) ((AdHandler) carouselListener).owner;
                            final AdHandler handler = (AdHandler) controller.handler;
                            if (handler != null) {
                                handler.openLink(card, null, 1, ((CarouselViewHolder) controller.viewHolder).getView().getContext());
                            }
                            return;
                        }
                        return;
                    }
                    // Partially visible card: scroll it into place instead of clicking
                    final int[] dxDy = owner.snapHelper.calculateDistanceToFinalSnap(owner.getCardLayoutManager(), clickedChild);
                    // Nothing scrolls when no distance is returned, and only the horizontal
                    // component is used.
                    if (dxDy != null) {
                        owner.smoothScrollBy(dxDy[0], 0);
                    }
                }
        }
    }
}
