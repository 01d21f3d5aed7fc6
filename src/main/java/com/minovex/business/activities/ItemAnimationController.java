/*
 * Drives the highlight that follows a finished picture on an activity page. playItemAnimation only
 * prepares the work: a light sweep or splash animator for the finished view, plus either a
 * scroller that will centre the next activity or a ready AnimatorSet of unlock reveals. Nothing
 * plays until resume() calls startCurrentAnimation. When the page is visible, it blocks list
 * scrolling, runs the highlight, then starts the scroll or the set. The set's end, or a fallback
 * after 4 seconds, re-enables scrolling, and release() drops pending callbacks and listeners.
 */
package com.minovex.business.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.business.activities.items.ChallengeLockedItem;
import com.minovex.business.activities.items.ColorActivitiesContentItem;
import com.minovex.business.activities.items.JigsawActivitiesContentItem;
import com.minovex.business.animation.SplashAnimator;
import com.minovex.business.daily.jigsaw.adapter.JgsViewHolder;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.coloritems.ColorItemsHelper;
import com.minovex.common.widget.CircularRevealFrameLayout;
import com.minovex.common.widget.UnSlidableRecyclerView;

import java.util.List;

public class ItemAnimationController {

    /**
     * Posts the fallback that re-enables scrolling, and is bound to the thread that constructs the
     * controller.
     */
    private Handler handler = new Handler();
    @NonNull
    private final Activity activity;

    private Animator currentAnimator;
    private LinearSmoothScroller scroller;
    private AnimatorSet animatorSet;
    private UnSlidableRecyclerView recyclerView;
    private PageVisibilityChecker pageChecker;

    ItemAnimationController(@NonNull Activity hostActivity, UnSlidableRecyclerView recyclerView,
                            PageVisibilityChecker checker) {
        this.recyclerView = recyclerView;
        this.pageChecker = checker;
        this.activity = hostActivity;
    }

    void playItemAnimation(final MultiTypeAdapter adapter, final View itemView,
                                   final boolean needScroll,
                                   final int firstIndex, final int secondIndex) {
        // A null view, for example from a jigsaw row that is off screen, means no animation is
        // prepared.
        if (itemView == null) {
            return;
        }

        // FrameLayout views get a 1000 ms left-light sweep, and any other view uses the shared
        // splash animator.
        if (itemView instanceof FrameLayout) {
            currentAnimator =
                    SplashAnimator.createLeftLightAnimator(itemView.getContext(), (FrameLayout) itemView, 1000);
        } else {
            currentAnimator = ColorItemsHelper.createSplashAnimator(itemView);
        }

        // Only a positive secondIndex triggers scrolling. The reveal set is then built in onStop
        // after the scroll ends, so the jigsaw branch sees the rows that are visible after
        // scrolling.
        if (needScroll && secondIndex > 0) {
            scroller = new LinearSmoothScroller(itemView.getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                            int snapPreference) {
                    // Aligns the target's centre with the box centre. With a box of 0..1000 and a
                    // view of 1200..1400, it returns 500 - 1300 = -800.
                    return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                }

                @Override
                protected void onStop() {
                    super.onStop();

                    // True is passed because a scroller exists only when a second index was given.
                    startAnimations(adapter, true, firstIndex, secondIndex);
                    if (animatorSet != null) {
                        animatorSet.start();
                        animatorSet = null;
                    }
                }

            };
            scroller.setTargetPosition(secondIndex);
        } else {
            // Without scrolling, the set is built now and waits in animatorSet until the highlight
            // ends.
            startAnimations(adapter, needScroll, firstIndex, secondIndex);
        }

    }

    /**
     * Builds the reveal set for the first item and, when requested and in range, for the second.
     * The set's end re-enables scrolling, and the 800 ms duration overrides each child's own
     * duration.
     */
    private void startAnimations(MultiTypeAdapter adapter, boolean haveSecondItem,
                                 int firstIndex, int secondIndex) {
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                recyclerView.setEnable(true);
            }
        });
        addItemAnimations(adapter, animatorSet, firstIndex);

        if (haveSecondItem && secondIndex >= 0 && secondIndex < adapter.getItemCount()) {
            addItemAnimations(adapter, animatorSet, secondIndex);
        }
    }

    /**
     * Level items add a reveal for each locked challenge. Jigsaw items add the entry animation of
     * every visible, bound cell in their inner list. Other item types, and a detached inner list,
     * add nothing.
     */
    private void addItemAnimations(MultiTypeAdapter adapter, AnimatorSet animatorSet, int index) {
        MultiTypeAdapter.AdapterItem item = adapter.getItem(index);

        if (item instanceof ColorActivitiesContentItem) {
            MultiTypeAdapter levelAdapter = ((ColorActivitiesContentItem) item).colorAdapter;
            List<MultiTypeAdapter.AdapterItem> items = levelAdapter.getItems();

            for (MultiTypeAdapter.AdapterItem activitiesBaseItem : items) {
                if (activitiesBaseItem instanceof ChallengeLockedItem) {
                    ((ChallengeLockedItem) activitiesBaseItem).animateReveal(animatorSet);
                }
            }

        } else if (item instanceof JigsawActivitiesContentItem) {
            RecyclerView rv = ((JigsawActivitiesContentItem) item).getRecyclerView();
            if (rv == null) {
                return;
            }
            RecyclerView.LayoutManager lm = rv.getLayoutManager();
            if (lm != null && lm instanceof LinearLayoutManager) {
                LinearLayoutManager mLinearlayoutManager = (LinearLayoutManager) lm;
                int first = mLinearlayoutManager.findFirstVisibleItemPosition();
                int last = mLinearlayoutManager.findLastVisibleItemPosition();

                if (last < first) {
                    return;
                }
                for (int i = first; i <= last; i++) {
                    RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
                    if (holder != null && holder instanceof JgsViewHolder) {
                        JgsViewHolder jh = (JgsViewHolder) holder;
                        jh.playEntryAnimation(animatorSet);
                    }
                }
            }

        }
    }

    void resume() {
        startCurrentAnimation();
    }

    /**
     * Removing the delayed callback means the fallback re-enable no longer runs.
     */
    void release() {
        handler.removeCallbacksAndMessages(null);
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator = null;
        }
        scroller = null;
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet = null;
        }

    }

    /**
     * With no pending animator, or with a hidden page, this returns early and keeps the animator,
     * so a later resume can still play it.
     */
    private void startCurrentAnimation() {
        if (currentAnimator == null) {
            return;
        }

        if (!pageChecker.isPageVisible()) {
            return;
        }
        // Scrolling is blocked for the whole sequence. The 4-second post restores it even if the
        // set never starts or ends.
        recyclerView.setEnable(false);
        handler.postDelayed(this::enableRecycler, 4000);
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentAnimator = null;
                // When the host is finishing or destroyed, the pending scroll and set are left
                // unstarted.
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                if (scroller != null) {
                    // The scroller's onStop then builds and starts the reveal set.
                    recyclerView.getLayoutManager().startSmoothScroll(scroller);
                    scroller = null;
                } else if (animatorSet != null) {
                    animatorSet.start();
                    animatorSet = null;
                }
            }
        });
        currentAnimator.start();

    }

    private void enableRecycler() {
        recyclerView.setEnable(true);
    }

    /**
     * Adds a circular reveal to the given set. When it ends, it hides the layout and re-enables
     * the optional item view; the caller starts the set.
     */
    public static void addHideAnimation(AnimatorSet animatorSet, CircularRevealFrameLayout revealLayout, View itemView) {
        AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                revealLayout.setVisibility(View.GONE);
                if (itemView != null) {
                    itemView.setEnabled(true);
                }
            }
        };

        Animator animator = revealLayout.createRevealAnimator();
        animator.addListener(adapter);
        animatorSet.play(animator);
    }

    /**
     * Supplied by the host so that animations start only while the page is showing.
     */
    public interface PageVisibilityChecker {
        boolean isPageVisible();
    }
}
