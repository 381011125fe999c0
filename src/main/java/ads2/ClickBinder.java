/*
 * Wires one shared click listener over an ad's view tree and finds its AdContainer and
 * AdChoicesView, holding every view through weak references so the binder alone does not keep them
 * alive. The main constructor attaches the listener either to an explicit list of views or, when
 * no list is given, to the root group and every descendant, skipping AdContainer views and never
 * entering an AdChoicesView. Unless an ad view is passed in, the first AdContainer found depth
 * first becomes the ad view. clearClickListeners removes listeners across a tree.
 */
package ads2;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import af.AdContainer;
import app.listeners.ActionClickListener;

public final class ClickBinder
{
    @Nullable
    public WeakReference<AdContainer> adViewRef;
    @Nullable
    public WeakReference<AdChoicesView> adChoicesRef;
    /**
     * Null when no non-empty list was given, and that null is what makes the tree walk attach
     * listeners to every view.
     */
    @Nullable
    public ArrayList<WeakReference<View>> clickableViews;
    public final WeakReference<ViewGroup> groupRef;
    /**
     * Set when the explicit list holds an AdContainer, which stays in the list but never gets the
     * listener.
     */
    public boolean hasAdViewInList = false;

    public ClickBinder(ViewGroup viewGroup, ArrayList<View> arrayList, AdContainer adView, final AdInteractionCallback callback)
    {
        groupRef = new WeakReference<>(viewGroup);
        if (adView != null)
        {
            adViewRef = new WeakReference<>(adView);
        }
        final ActionClickListener listener = new ActionClickListener(callback, 15);
        // Null entries are skipped, and an empty or null list behaves as if no list were given.
        if (arrayList != null && !arrayList.isEmpty())
        {
            clickableViews = new ArrayList<>();
            for (View v : arrayList)
            {
                if (v == null)
                {
                    continue;
                }

                clickableViews.add(new WeakReference<>(v));
                if (v instanceof AdContainer)
                {
                    hasAdViewInList = true;
                }
                else
                {
                    v.setOnClickListener(listener);
                }
            }
        }
        // When the root itself is taken as the ad view, none of its children are wired or searched
        // for an AdChoicesView.
        if (adViewRef == null && (viewGroup instanceof AdContainer))
        {
            adViewRef = new WeakReference<>((AdContainer) viewGroup);
        }
        else
        {
            if (clickableViews == null)
            {
                viewGroup.setOnClickListener(listener);
            }
            int i = 0;
            while (i < viewGroup.getChildCount())
            {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof AdChoicesView)
                {
                    adChoicesRef = new WeakReference<>((AdChoicesView) childAt);
                }
                else
                {
                    // Children get listeners only when there is no explicit list, and an
                    // AdContainer never does; child groups are still walked to find the ad view
                    // and the AdChoicesView.
                    if (clickableViews == null && !(childAt instanceof AdContainer))
                    {
                        childAt.setOnClickListener(listener);
                    }
                    if (childAt instanceof ViewGroup)
                    {
                        setClickListeners((ViewGroup) childAt, listener);
                    }
                }
                i++;
            }
        }
    }

    public ClickBinder(ViewGroup viewGroup, @Nullable AdContainer adContainer)
    {
        groupRef = new WeakReference<>(viewGroup);
        if (adContainer != null)
        {
            adViewRef = new WeakReference<>(adContainer);
        }
        // This constructor only searches for an ad view and installs no click listeners.
        registerAdView(viewGroup);
    }

    public final void setClickListeners(ViewGroup viewGroup, ActionClickListener clickListener)
    {
        // A nested AdContainer is recorded only if no ad view is set yet, and its own subtree is
        // then not walked.
        if (adViewRef == null && (viewGroup instanceof AdContainer))
        {
            adViewRef = new WeakReference<>((AdContainer) viewGroup);
        }
        else
        {
            ChildViewIterator iterator = new ChildViewIterator(viewGroup);
            while (iterator.hasNext())
            {
                View childView = (View) iterator.next();
                if (childView instanceof AdChoicesView)
                {
                    adChoicesRef = new WeakReference<>((AdChoicesView) childView);
                    // An AdChoicesView gets no listener, and its subtree is never walked.
                    continue;
                }
                if (clickableViews == null && !(childView instanceof AdContainer))
                {
                    childView.setOnClickListener(clickListener);
                }

                if (childView instanceof ViewGroup)
                {
                    setClickListeners((ViewGroup)childView, clickListener);
                }
            }
        }
    }

    @Nullable
    public final AdContainer getAdView()
    {
        WeakReference<AdContainer> adViewRef = this.adViewRef;
        return adViewRef != null ? adViewRef.get() : null;
    }

    public final boolean registerAdView(ViewGroup viewGroup)
    {
        // Once an ad view is recorded, later AdContainer groups fail this check and are simply
        // descended into.
        if (adViewRef == null && (viewGroup instanceof AdContainer))
        {
            adViewRef = new WeakReference<>((AdContainer) viewGroup);
        }
        else
        {
            ChildViewIterator iterator = new ChildViewIterator(viewGroup);
            while (iterator.hasNext())
            {
                View childView = (View) iterator.next();
                if (childView instanceof ViewGroup && registerAdView((ViewGroup) childView))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public static void clearClickListeners(ViewGroup viewGroup)
    {
        ChildViewIterator iterator = new ChildViewIterator(viewGroup);
        while (iterator.hasNext())
        {
            View childView = (View) iterator.next();
            // These views and everything inside them keep their listeners.
            if ((childView instanceof RecyclerView) || (childView instanceof AdContainer)
                    || (childView instanceof AdChoicesView))
            {
                continue;
            }

            childView.setOnClickListener(null);

            if (childView instanceof ViewGroup)
            {
                clearClickListeners((ViewGroup) childView);
            }
        }
    }
}
