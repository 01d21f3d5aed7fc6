/*
 * Feeds a RecyclerView with a daily picture list that holds an optional status item at position 0,
 * month headers, image cards, placeholder slots, a loading row and a see-all row, and maps each
 * item class to a view type and holder. Callers change the backing list through the item methods.
 * The insert and replace methods change the list at once and return a Runnable that sends the
 * matching notify calls; it must run before any further change so its positions still hold. The
 * title holder is cached and shared with the title control methods, and every image and title
 * holder gets the same width, bounce animation and screen rectangle, built once in the
 * constructor.
 */
package com.minovex.business.daily.everydayimg.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.daily.everydayimg.model.LoadingMoreItem;
import com.minovex.business.daily.everydayimg.model.SeeAllItem;
import com.minovex.business.daily.everydayimg.holder.EverydayImgHolder;
import com.minovex.business.daily.everydayimg.holder.EverydayImgMonthHolder;
import com.minovex.business.daily.everydayimg.holder.EverydayImgPlaceHolder;
import com.minovex.business.daily.everydayimg.holder.EverydayImgTitleHolder;
import com.minovex.business.daily.everydayimg.holder.LoadingMoreHolder;
import com.minovex.business.daily.everydayimg.holder.SeeAllHolder;
import com.minovex.business.daily.everydayimg.other.AbsDailyHolder;
import com.minovex.business.daily.everydayimg.other.DailyImgItem;
import com.minovex.business.daily.everydayimg.other.DailyListItem;
import com.minovex.business.daily.everydayimg.other.DailyStatusItem;
import com.minovex.business.daily.everydayimg.other.EmptyItem;
import com.minovex.business.daily.everydayimg.other.MonthGrouper;
import com.minovex.business.daily.everydayimg.other.MonthHeaderItem;
import com.minovex.business.daily.everydayimg.util.DampedOscillationInterpolator;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.BitmapSizeUtil;
import com.minovex.nobug.BuglyLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EverydayImgAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType, one per item class; createHolder and bindHolder
     * switch on the same values.
     */
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_PLACE = 4;
    public static final int TYPE_LOADING = 5;
    public static final int TYPE_SEE_ALL = 6;
    private static final String TAG = "DailyAdapter";
    protected EverydayImgTitleHolder titleHolder;
    private View.OnClickListener seeAllClickListener;
    /**
     * When true, the next TYPE_TITLE creation inflates a fresh title holder; createHolder clears
     * the flag after doing so.
     */
    private boolean titleInitPending = true;
    /**
     * Handed to each image holder when it is created, so a later setPicShowFrom only reaches
     * holders created afterwards.
     */
    private PbnAnalyze.PicShowRate.From picShowFrom;
    private ItemClickListener itemClickListener;
    /**
     * Card width in pixels shared by image and title holders; the constructor shows how it is
     * derived.
     */
    public final int itemWidth;
    /**
     * One animation instance and one screen-sized rectangle, passed to every image and title
     * holder rather than built per holder.
     */
    protected final Animation bounceAnim;
    protected final Rect screenRect;
    /**
     * Counts holders created over the adapter's life and is never decremented, so the logging
     * threshold in createHolder counts total creations, not live holders.
     */
    private int viewHolderCount = 0;
    private final List<DailyListItem> items;

    public EverydayImgAdapter(Context context) {
        this.picShowFrom = PbnAnalyze.PicShowRate.From.DailyPic;
        this.items = new ArrayList();
        // On a tablet the width is half the screen width, otherwise half of the s350 dimension;
        // either value goes through BitmapSizeUtil.bucketForWidth before it is stored.
        this.itemWidth = BitmapSizeUtil.bucketForWidth(AppUtils.isTablet(context) ? context.getResources().getDisplayMetrics().widthPixels / 2 :
                context.getResources().getDimensionPixelSize(R.dimen.s350) / 2);
        this.bounceAnim = AnimationUtils.loadAnimation(context, R.anim.anim_bounce);
        // Replaces the animation's interpolator with a damped cosine that settles quickly, with
        // decay time 0.2 and frequency 20.
        this.bounceAnim.setInterpolator(new DampedOscillationInterpolator(0.2D, 20.0D));
        this.screenRect = new Rect();
        DisplayMetrics disMetrics = context.getResources().getDisplayMetrics();
        // Covers the full display from the origin, in pixels, as read once at construction time.
        this.screenRect.set(0, 0, disMetrics.widthPixels, disMetrics.heightPixels);
    }

    public void setOnSeeAllClickListener(View.OnClickListener seeAllClickListener) {
        this.seeAllClickListener = seeAllClickListener;
    }

    public PbnAnalyze.PicShowRate.From getPicShowFrom() {
        return this.picShowFrom;
    }

    /**
     * Each title control method does nothing while no title holder exists.
     */
    public void releaseTitle() {
        if (this.getTitleHolder() != null) {
            this.getTitleHolder().cancelGift();
        }

    }

    public void pauseTitle() {
        if (this.getTitleHolder() != null) {
            this.getTitleHolder().pauseGif();
        }

    }

    public void resumeTitle() {
        if (this.getTitleHolder() != null) {
            this.getTitleHolder().resumeGif();
        }

    }

    /**
     * Resuming first calls checkInWindow on the title holder and then resumes its GIF; stopping
     * only pauses it.
     */
    public void setTitleAnimating(boolean animating) {
        if (this.getTitleHolder() != null) {
            if (animating) {
                this.getTitleHolder().checkInWindow();
                this.getTitleHolder().resumeGif();
            } else {
                this.getTitleHolder().pauseGif();
            }
        }

    }

    /**
     * Counts image items at positions 0 through idx inclusive, clamped to the last position, so an
     * idx past the end counts every image and a negative idx returns 0. Example: for title,
     * header, image, image, idx 2 gives 1 and idx 9 gives 2.
     */
    public int countImagesBefore(int idx) {
        int c = 0;

        for (int i = 0; i <= Math.min(this.items.size() - 1, idx); ++i) {
            if (this.getItemViewType(i) == TYPE_IMAGE) {
                ++c;
            }
        }

        return c;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * clearItems, replaceItems, addImageItems and insertTitle only change the list and call no
     * notify method, so the caller has to notify the adapter afterwards.
     */
    public void clearItems() {
        this.items.clear();
    }

    public void replaceItems(List<DailyListItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Hands the new images and the live item list to MonthGrouper.groupAppend, which writes into
     * the list directly.
     */
    public void addImageItems(List<DailyImgItem> images) {
        MonthGrouper.groupAppend(images, this.items);
    }

    /**
     * Always inserts at position 0, the only position getTitleItem inspects.
     */
    public void insertTitle(DailyStatusItem item) {
        this.items.add(0, item);
    }

    /**
     * Returns the live backing list, not a copy; changes made through it also skip notification.
     */
    public List<DailyListItem> getItems() {
        return this.items;
    }

    /**
     * Only position 0 can hold the title; returns null for an empty list or when position 0 holds
     * any other item type.
     */
    public DailyStatusItem getTitleItem() {
        if (this.items.isEmpty()) {
            return null;
        } else {
            DailyListItem titleItem = this.items.get(0);
            return titleItem instanceof DailyStatusItem ? (DailyStatusItem)titleItem : null;
        }
    }

    public EverydayImgTitleHolder getTitleHolder() {
        return this.titleHolder;
    }

    /**
     * Makes room for a new daily image without adding the image itself: it inserts an EmptyItem
     * placeholder, plus a month header built from the item when needed, and returns the notify
     * step. With no header yet, header and placeholder go right after the title, at 1 and 2, or at
     * 0 and 1 when there is no title. Otherwise the placeholder follows the first header when the
     * months match; for a different month a new header is inserted in front of the old one.
     */
    public Runnable insertDailyImage(DailyImgItem item) {
        boolean hasTitle = this.getTitleItem() != null;
        Pair<Integer, MonthHeaderItem> firstMonth = this.findFirstMonth();
        if (firstMonth == null) {
            MonthHeaderItem monthHeaderItem = MonthGrouper.buildHeader(item);
            if (hasTitle) {
                this.items.add(1, monthHeaderItem);
                this.items.add(2, new EmptyItem());
                return () -> {
                    this.notifyPlaceInserted();
                };
            } else {
                this.items.add(0, monthHeaderItem);
                this.items.add(1, new EmptyItem());
                return () -> {
                    this.notifyTitleInserted();
                };
            }
        } else {
            assert firstMonth.first != null;

            assert firstMonth.second != null;

            MonthHeaderItem firstMonthHeader = firstMonth.second;
            MonthHeaderItem header = MonthGrouper.buildHeader(item);
            // Months match only when both year and month are equal. Example: title, March header
            // at 1, image; an April item gives title, April header at 1, placeholder at 2, March
            // header at 3, and notifyPairInserted reports positions 1 and 2.
            boolean sameMonth = firstMonthHeader.year == header.year && firstMonthHeader.month == header.month;
            if (sameMonth) {
                this.items.add(firstMonth.first + 1, new EmptyItem());
                return () -> {
                    this.notifyAfterPairInserted(firstMonth);
                };
            } else {
                this.items.add(firstMonth.first, header);
                this.items.add(firstMonth.first + 1, new EmptyItem());
                return () -> {
                    this.notifyPairInserted(firstMonth);
                };
            }
        }
    }

    /**
     * Range sizes of 2 match the header plus placeholder pair; the single insert in
     * notifyAfterPairInserted covers the same-month case, where only the placeholder was added.
     */
    private void notifyPlaceInserted() {
        this.notifyItemRangeInserted(1, 2);
    }

    private void notifyTitleInserted() {
        this.notifyItemRangeInserted(0, 2);
    }

    private void notifyAfterPairInserted(Pair<Integer, MonthHeaderItem> firstMonth) {
        this.notifyItemInserted(firstMonth.first + 1);
    }

    private void notifyPairInserted(Pair<Integer, MonthHeaderItem> firstMonth) {
        this.notifyItemRangeInserted(firstMonth.first, 2);
    }

    /**
     * Scans by view type and returns the first placeholder position, or -1 when there is none.
     */
    public int findPlaceIndex() {
        int count = this.getItemCount();

        for (int i = 0; i < count; ++i) {
            if (this.getItemViewType(i) == TYPE_PLACE) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the position and header of the first MonthHeaderItem, or null when the list is empty
     * or holds no header.
     */
    public Pair<Integer, MonthHeaderItem> findFirstMonth() {
        if (this.items.isEmpty()) {
            return null;
        } else {
            int idx = 0;
            Iterator iterator = this.items.iterator();

            while (iterator.hasNext()) {
                DailyListItem item = (DailyListItem) iterator.next();
                if (item instanceof MonthHeaderItem) {
                    return new Pair(idx, (MonthHeaderItem) item);
                }

                ++idx;
            }

            return null;
        }
    }

    /**
     * Needs both a placeholder and a title at position 0; otherwise it returns null and leaves the
     * list untouched. Removing the title first shifts every later item down by one, so the
     * placeholder now sits at idx - 1 and is swapped for newItem. Example: title, header,
     * placeholder, image with idx 2 becomes header, newItem, image.
     */
    public Runnable replaceWithImage(DailyImgItem newItem) {
        int idx = this.findPlaceIndex();
        if (idx == -1) {
            return null;
        } else {
            if (this.getTitleItem() == null) {
                return null;
            } else {
                this.items.remove(0);
                this.items.remove(idx - 1);
                this.items.add(idx - 1, newItem);
                return () -> {
                    this.notifyReplaced(idx);
                };
            }
        }
    }

    /**
     * Reports the title removal first and then the change at the shifted position, in the same
     * order as the list edits in replaceWithImage.
     */
    private void notifyReplaced(int idx) {
        this.notifyItemRemoved(0);
        this.notifyItemChanged(idx - 1);
    }

    /**
     * Unlike replaceWithImage, keeps the title item but resets it to locked, unselected and
     * without an image, then swaps the placeholder for newItem at the same position. Returns null
     * without changes when there is no placeholder or no title.
     */
    public Runnable replacePlaceWithImage(DailyImgItem newItem) {
        int placeIdx = this.findPlaceIndex();
        if (placeIdx == -1) {
            return null;
        } else {
            DailyStatusItem titleItem = this.getTitleItem();
            if (titleItem == null) {
                return null;
            } else {
                titleItem.isUnlocked = false;
                titleItem.isSelected = false;
                titleItem.item = null;
                this.items.remove(placeIdx);
                this.items.add(placeIdx, newItem);
                return () -> {
                    this.notifyPlaceChanged(placeIdx);
                };
            }
        }
    }

    private void notifyPlaceChanged(int idx) {
        // The title row is refreshed with a Boolean.TRUE payload; this adapter does not override
        // the payload form of onBindViewHolder, so RecyclerView's default still performs a full
        // bind.
        this.notifyItemChanged(0, Boolean.TRUE);
        this.notifyItemChanged(idx);
    }

    /**
     * Every item class must be listed here; any other DailyListItem makes this throw, which also
     * aborts holder creation, binding and the position scans that call it.
     */
    @Override
    public int getItemViewType(int position) {
        DailyListItem item = this.items.get(position);
        if (item instanceof DailyStatusItem) {
            return TYPE_TITLE;
        } else if (item instanceof MonthHeaderItem) {
            return TYPE_MONTH;
        } else if (item instanceof DailyImgItem) {
            return TYPE_IMAGE;
        } else if (item instanceof EmptyItem) {
            return TYPE_PLACE;
        } else if (item instanceof LoadingMoreItem) {
            return TYPE_LOADING;
        } else if (item instanceof SeeAllItem) {
            return TYPE_SEE_ALL;
        } else {
            throw new RuntimeException("unknown item , position = " + position + "    class:" + item);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // createHolder only returns AbsDailyHolder subclasses, so the cast holds for holders made
        // by this adapter.
        recycleHolder((AbsDailyHolder) holder);
    }

    /**
     * Public so callers can recycle a holder directly; runs the base adapter's recycle step and
     * then the holder's own recycle.
     */
    public void recycleHolder(@NonNull AbsDailyHolder holder) {
        super.onViewRecycled(holder);
        holder.recycle();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    @NonNull
    public AbsDailyHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Logs a memory event for each holder created after the 30th.
        ++this.viewHolderCount;
        if (this.viewHolderCount > 30) {
            BuglyLogger.addEvent("[memory] DailyAdapter2 CreateViewHolder cnt : " + this.viewHolderCount);
        }

        AbsDailyHolder holder;
        if (viewType == TYPE_IMAGE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(this.getImageLayout(), parent, false);
            EverydayImgHolder imageHolder = new EverydayImgHolder(view, this.itemWidth, this.bounceAnim, this.screenRect);
            imageHolder.setFrom(this.picShowFrom);
            holder = imageHolder;
        } else{
            if (viewType == TYPE_MONTH) {
                // Month holders come from the overridable createMonthHolder and return at once,
                // skipping the shared return at the end.
                return this.createMonthHolder(LayoutInflater.from(parent.getContext()).inflate(this.getMonthLayout(), parent, false));
            }
            if (viewType == TYPE_TITLE) {
                // The title holder is created once and reused until setTitleInitPending(true)
                if (this.titleInitPending || this.titleHolder == null) {
                    this.titleInitPending = false;
                    // This is the holder that releaseTitle, pauseTitle, resumeTitle and
                    // setTitleAnimating act on.
                    return this.titleHolder = this.createTitleHolder(LayoutInflater.from(parent.getContext()).inflate(this.getTitleLayout(), parent, false));
                }
                return this.titleHolder;
            }

            // Placeholder, loading and see-all rows use plain holders with no adapter settings;
            // any other view type throws.
            if (viewType == TYPE_PLACE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(this.getPlaceLayout(), parent, false);
                holder = new EverydayImgPlaceHolder(view);
            } else if(viewType == TYPE_LOADING) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_item_loading_more, parent, false);
                holder =  new LoadingMoreHolder(view);
            } else if(viewType == TYPE_SEE_ALL) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_item_see_all_daily, parent, false);
                holder =  new SeeAllHolder(view);
            } else {
                throw new RuntimeException("GoodsOrderInfo Err");
            }
        }

        return holder;
    }

    protected EverydayImgMonthHolder createMonthHolder(View view) {
        return new EverydayImgMonthHolder(view);
    }

    protected EverydayImgTitleHolder createTitleHolder(View view) {
        return new EverydayImgTitleHolder(view, this.itemWidth, this.bounceAnim, this.screenRect);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((AbsDailyHolder) holder, position);
    }

    /**
     * Each branch casts holder to the class createHolder made for the same view type, so a holder
     * must only be bound at a position of the matching type.
     */
    public void bindHolder(@NonNull AbsDailyHolder holder, int position) {
        if (this.getItemViewType(position) == TYPE_IMAGE) {
            EverydayImgHolder imgVh = (EverydayImgHolder) holder;
            // The click handlers below keep this bound item even if the holder's position changes
            // before the next bind.
            DailyImgItem item = (DailyImgItem) this.items.get(position);

            imgVh.bindItem(item, position);

            if (imgVh.cardTestLayout != null) {
                // cardTestLayout and cardView, whichever exist, report the same click using the
                // holder's adapter position at click time.
                imgVh.cardTestLayout.setOnClickListener(v -> {
                    if (this.itemClickListener != null) {
                        this.itemClickListener.onImageClick(imgVh.getAdapterPosition(), item, imgVh.imageView, imgVh.getData());
                    }
                });
            }

            if (imgVh.cardView != null) {
                imgVh.cardView.setOnClickListener(v -> {
                    if (this.itemClickListener != null) {
                        this.itemClickListener.onImageClick(imgVh.getAdapterPosition(), item, imgVh.imageView, imgVh.getData());
                    }
                });
            }

        } else if (this.getItemViewType(position) == TYPE_MONTH) {
            EverydayImgMonthHolder monthVh = (EverydayImgMonthHolder) holder;
            MonthHeaderItem item = (MonthHeaderItem) this.items.get(position);
            // A month layout without the text view binds nothing for the header.
            if (monthVh.monthText != null) {
                monthVh.monthText.setText(item.title);
            }

        } else if (this.getItemViewType(position) == TYPE_TITLE) {
            EverydayImgTitleHolder titleVh = (EverydayImgTitleHolder) holder;
            DailyStatusItem titleItem = (DailyStatusItem) items.get(position);
            titleVh.bindItem(titleItem.item, position);
            titleVh.bindState(titleItem);

            // The handler reads isUnlocked, isSelected and item from the captured title item when
            // clicked, so state cleared by replacePlaceWithImage is seen even before the rebind.
            titleVh.itemView.setOnClickListener(v -> {
                if (this.itemClickListener != null) {
                    this.itemClickListener.onTitleClick(titleItem.isUnlocked, titleItem.isSelected, titleItem.item, titleVh);
                }
            });

        } else if (this.getItemViewType(position) == TYPE_PLACE) {
            // Placeholder and loading rows take no data; their casts only check the holder type.
            EverydayImgPlaceHolder placeVh = (EverydayImgPlaceHolder) holder;

        } else if(this.getItemViewType(position) == TYPE_LOADING) {
            LoadingMoreHolder vh = (LoadingMoreHolder) holder;
        } else if(this.getItemViewType(position) == TYPE_SEE_ALL) {
            SeeAllHolder vh = (SeeAllHolder) holder;
            // Passes the current see-all listener, which may be null and then leaves the row
            // without a click handler.
            vh.itemView.setOnClickListener(seeAllClickListener);

        } else {
            throw new RuntimeException("GoodsOrderInfo Err");
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Set to true to make the next title creation inflate a new title holder instead of returning
     * the cached one.
     */
    public void setTitleInitPending(boolean titleInitPending) {
        this.titleInitPending = titleInitPending;
    }

    public void setPicShowFrom(PbnAnalyze.PicShowRate.From picShowFrom) {
        this.picShowFrom = picShowFrom;
    }

    /**
     * The four layout getters and the two holder factories are protected so a subclass can swap
     * layouts or holder types.
     */
    protected int getPlaceLayout() {
        return R.layout.item_daily_place_new;
    }

    protected int getTitleLayout() {
        return R.layout.item_daily_title_new;
    }

    protected int getMonthLayout() {
        return R.layout.item_daily_month_new;
    }

    protected int getImageLayout() {
        return R.layout.item_daily_img_new;
    }

    /**
     * Receives image card clicks with the position at click time, the bound item, the image view
     * and the holder's data, and title clicks with the title state read at click time.
     */
    public interface ItemClickListener {
        void onImageClick(int position, DailyImgItem item, ImageView imageView, Object data);

        void onTitleClick(boolean isUnlocked, boolean isSelected, DailyImgItem item, EverydayImgTitleHolder holder);
    }
}
