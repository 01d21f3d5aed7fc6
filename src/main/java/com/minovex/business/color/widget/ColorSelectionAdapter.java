/*
 * Feeds a horizontal list of color swatches to a RecyclerView and drops complete or painted items
 * whenever a list is set. Binding scales each swatch by its selected or locked state. It then
 * takes one of three paths from the item flags: a locked item is marked painted and runs the
 * holder's two-phase fade-and-remove animation, a finished item gets a one-step progress animation
 * followed by a rebind, and a painted item is purged from the list on a later frame. Holders are
 * kept unrecyclable while these animations run. The lookup helpers match on the item's position
 * field, which is separate from the list index, and treat painted items as inactive.
 */
package com.minovex.business.color.widget;

import android.animation.Animator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.color.draw.gesture.DebugLog;
import com.minovex.color.fill.view.CheckMarkPaths;
import com.minovex.color.fill.view.NumberProgressDrawable;

import java.util.Iterator;
import java.util.List;

public class ColorSelectionAdapter extends RecyclerView.Adapter<ColorSelectionHolder> {
    private static final float MIN_SCALE = 0.77F;
    /**
     * Scale for swatches that are neither selected nor locked, so the selected swatch stands about
     * 10% larger than the rest.
     */
    private static final float UNSELECTED_SCALE = 0.9F;
    private static final float SELECTED_SCALE = 1.0F;

    /**
     * The caller's list is stored as given, and both setItems and the bind-time cleanup remove
     * entries from it in place, so it must be mutable and is shared with the caller.
     */
    private List<ColorItem> items;
    private OnColorClickListener clickListener;
    /**
     * Built once in the constructor and passed to every holder, each of which creates its own
     * drawable from it.
     */
    private final NumberProgressDrawable.Config styleConfig;

    private final RecyclerView recyclerView;

    @Override
    @NonNull
    public ColorSelectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorSelectionHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public void onViewRecycled(@NonNull ColorSelectionHolder holder) {
        recycleHolder(holder);
    }

    /**
     * Filters in place: any item whose count equals its progress, or that is painted, is removed
     * from the given list. The caller must notify the adapter afterwards, as updateData in the
     * view does. A null list leaves the adapter with zero items.
     */
    public void setItems(List<ColorItem> datas) {
        items = datas;
        if (items != null) {
            Iterator<ColorItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                ColorItem item = iterator.next();
                if (item.count == item.progress || item.painted) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Reads sizes and colors from resources into the shared drawable config. The check-mark path
     * is built last because it needs margin and width to be set already.
     */
    public ColorSelectionAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        Resources res = recyclerView.getContext().getResources();
        styleConfig = new NumberProgressDrawable.Config();
        styleConfig.strokeWidth = res.getDimensionPixelSize(R.dimen.cs_path_stroke_width);
        styleConfig.margin = res.getDimensionPixelSize(R.dimen.cs_circle_radius);
        styleConfig.width = res.getDimensionPixelSize(R.dimen.cs_progress_width);
        styleConfig.borderWidth = res.getColor(R.color.cs_progress_bg_color);
        styleConfig.padding = res.getColor(R.color.cs_progress_color);
        styleConfig.textSize = res.getDimensionPixelSize(R.dimen.cs_text_size);
        styleConfig.animated = true;
        styleConfig.circleSize = res.getColor(R.color.white);
        styleConfig.height = res.getDimensionPixelSize(R.dimen.s2);

        styleConfig.path = CheckMarkPaths.createCheckPath(styleConfig.margin, styleConfig.width);
    }

    /**
     * Linear search on the item's position field, not its list index. Returns the first match, or
     * null when nothing matches or no list has been set.
     */
    public ColorItem findItemById(int id) {
        if (this.items == null) {
            return null;
        }
        for (ColorItem item : items) {
            if (item.position == id) {
                return item;
            }
        }

        return null;
    }

    /**
     * Same match as findItemById, but also returns the list index, which is the adapter position a
     * caller would notify.
     */
    public Pair<ColorItem, Integer> findItemIndexById(int id) {
        if (this.items == null) {
            return null;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            ColorItem item = items.get(i);
            if (item.position == id) {
                return new Pair<>(item, i);
            }
        }
        return null;
    }

    /**
     * Scans back from the end for the nearest unpainted item whose position field is below the
     * given value. With positions 2, 5 and 9 and a given value of 7, it returns the item at 5 with
     * index 1. Unlike the id lookups, it expects a list to be set.
     */
    public Pair<ColorItem, Integer> findPreviousItem(int position) {
        int size = items.size();
        if (size == 0) {
            return null;
        }
        for (int i = size - 1; i >= 0; i--) {
            ColorItem item = items.get(i);
            if (item.position < position && !item.painted) {
                return new Pair<>(item, i);
            }
        }
        return null;
    }

    /**
     * Forward scan for the first unpainted item whose position field is above the given value.
     * With positions 2, 5 and 9 and a given value of 5, it returns the item at 9 with index 2.
     */
    public Pair<ColorItem, Integer> findNextItem(int position) {
        int size = items.size();
        if (size == 0) {
            return null;
        }

        for (int i = 0; i < size; i++) {
            ColorItem item = items.get(i);
            if (item.position > position && !item.painted) {
                return new Pair<>(item, i);
            }
        }
        return null;
    }

    /**
     * Returns the last unpainted item with its index, skipping painted items at the tail. Returns
     * null when the list is empty or every item is painted.
     */
    public Pair<ColorItem, Integer> findLastActiveItem() {
        int size = items.size();
        if (size == 0) {
            return null;
        }

        for (int i = size - 1; i >= 0; --i) {
            ColorItem item = items.get(i);
            if (item.painted) {
                continue;
            }
            return new Pair<>(item, i);

        }
        return null;
    }

    /**
     * Walks from the end, comparing by identity before checking the painted flag. It is true when
     * the item is the last unpainted entry, and also when the item is a painted entry in the run
     * of painted items at the tail. It is false as soon as an earlier unpainted item is reached.
     */
    public boolean isActiveItem(ColorItem item) {
        for (int i = items.size() - 1; i >= 0; i--) {
            ColorItem current = items.get(i);
            if (current == item) {
                return true;
            }

            if (!current.painted) {
                return false;
            }
        }

        return false;
    }


    public void setClickListener(OnColorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ColorItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Stops the holder's animators and hides its view, so a reused holder cannot keep playing an
     * animation that belongs to a previous item.
     */
    public void recycleHolder(@NonNull ColorSelectionHolder holder) {
        super.onViewRecycled(holder);
        holder.recycle();
    }


    @NonNull
    public ColorSelectionHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return ColorSelectionHolder.create(parent.getContext(), parent, styleConfig);
    }


    public void bindHolder(@NonNull ColorSelectionHolder holder, int position) {
        ColorItem item = items.get(position);
        // Clicks come back through dispatchClick, which reads the holder's adapter position at
        // click time rather than the bound position.
        holder.bind(item, this::dispatchClick);

        final View v = holder.itemView;
        // Locked items are kept at full size because they are about to play the fade-out.
        if (item.selected || item.locked) {
            v.setScaleX(SELECTED_SCALE);
            v.setScaleY(SELECTED_SCALE);
        } else {
            v.setScaleX(UNSELECTED_SCALE);
            v.setScaleY(UNSELECTED_SCALE);
        }

        // The flags are flipped before animating, so a later rebind of this item takes the painted
        // branch instead of replaying the fade.
        if (item.locked) {
            item.locked = false;
            item.finished = false;
            item.painted = true;
            holder.animateOut(new ColorSelectionHolder.AnimationCallback() {
                @Override
                public void onPhaseStart(int phase) {
                    // Recycling stays blocked through both phases so RecyclerView cannot reuse the
                    // view mid-animation. Both onPhaseEnd and onCancel restore it.
                    holder.setIsRecyclable(false);
                    if (item.listener != null) {
                        item.listener.onAnimationStart(item, holder, phase);
                    }
                }

                @Override
                public void onPhaseEnd() {
                    holder.cancelAnimations();
                    holder.setIsRecyclable(true);
                    if (item.listener != null) {
                        item.listener.onAnimationEnd(item, holder, holder.getAdapterPosition());
                        // Cleared after one notification, so the item's listener hears each end or
                        // cancel only once.
                        item.listener = null;
                    }
                }

                @Override
                public void onCancel() {
                    holder.setIsRecyclable(true);
                    holder.cancelAnimations();
                    if (item.listener != null) {
                        item.listener.onAnimationCancel(item, holder, holder.getAdapterPosition());
                        item.listener = null;
                    }
                }
            });
        } else if (item.finished) {
            // Cleared so that the rebind posted at the end binds the static state instead of
            // starting the step again.
            item.finished = false;
            holder.startProgressAnimation(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    holder.setIsRecyclable(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animation != null) {
                        animation.removeListener(this);
                    }
                    // The refresh is posted to the list's handler rather than notifying the
                    // adapter from inside the animator callback.
                    recyclerView.post(() -> refreshHolder(holder));
                }

                private void refreshHolder(ColorSelectionHolder holder) {
                    final int pos = holder.getAdapterPosition();
                    // When the holder has lost its adapter position, for example after a full data
                    // change, the whole list is refreshed instead of one item.
                    if (pos == RecyclerView.NO_POSITION) {
                        ColorSelectionAdapter.this.notifyDataSetChanged();
                    } else {
                        notifyItemChanged(pos);
                    }
                    holder.setIsRecyclable(true);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    if (animator != null) {
                        animator.removeListener(this);
                    }
                    // On cancel the whole list is refreshed, because the holder's position may no
                    // longer be valid.
                    recyclerView.post(() -> resetHolder(holder));
                }

                private void resetHolder(ColorSelectionHolder holder) {
                    ColorSelectionAdapter.this.notifyDataSetChanged();
                    holder.setIsRecyclable(true);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            // An unpainted item with no pending animation only drops any animation left over on
            // the reused holder.
            if (!item.painted) {
                DebugLog.log("onBind resetAnim " + item.position);
                holder.cancelAnimations();
            } else {
                DebugLog.log("onBind removing item " + item.position);
                // A painted item is hidden at once. Every painted item is purged and the list
                // refreshed on a posted message, because the adapter cannot be notified while
                // RecyclerView is binding.
                holder.recycle();
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        Iterator<ColorItem> it = items.iterator();
                        while(it.hasNext()){
                            ColorItem item = it.next();
                            if(item.painted){
                                it.remove();
                            }
                        }
                        notifyDataSetChanged();
                    }
                });

            }
        }
    }

    /**
     * Ignores clicks whose holder has no adapter position (NO_POSITION is -1), such as a holder
     * that is being removed.
     */
    private void dispatchClick(ColorItem item, ColorSelectionHolder holder) {
        int pos = holder.getAdapterPosition();
        if (clickListener != null && pos >= 0) {
            clickListener.onColorClick(pos, item);
        }
    }

    /**
     * Removes the item by equality and refreshes the whole list, whatever position is passed.
     */
    public void removeItem(ColorItem item, int position) {
        if (position == RecyclerView.NO_POSITION) {
            items.remove(item);
            notifyDataSetChanged();
        } else {
            items.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private void clearSelection() {
        if (this.items != null) {
            for (ColorItem item : items) {
                item.selected = false;
            }
        }
    }

    /**
     * Returns the live list, so callers that change it must notify the adapter themselves.
     */
    public List<ColorItem> getItems() {
        return items;
    }
}
