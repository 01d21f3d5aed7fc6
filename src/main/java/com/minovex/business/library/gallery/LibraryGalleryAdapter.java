/*
 * Supplies a RecyclerView with gallery image items, preceded by up to two optional header rows: a
 * news header at position 0 and a sort header after it. Adapter positions are shifted by
 * getHeaderCount to index items. Image holders are tracked in a weak set so GIF playback can be
 * paused and resumed across all of them. Every holder shares one set of cancelable tasks that
 * cancelTasks detaches together. Clicks on image items go to reportClick, which picks an analytics
 * event type and source from galleryType and the item's access fields.
 */
package com.minovex.business.library.gallery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.log.Logger;
import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PicShowRateAnalyzer;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.library.theme.ThemeManager;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.BitmapSizeUtil;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.repository.CategoryID;
import com.minovex.library.base.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class LibraryGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEAD = 1;
    private static final String TAG = "LibraryGalleryAdapter";
    /**
     * This one set is passed to every LibraryGalleryHolder. cancelTasks detaches everything in it
     * and then empties it.
     */
    protected final Set<LibraryGalleryHolder.HolderDetacher> cancelableTasks;
    /**
     * Covers the full display, from (0,0) to the width and height in pixels. It is passed to each
     * image holder.
     */
    protected final Rect screenRect;
    /**
     * The bitmap bucket chosen for the column width: half the screen width on tablets, the s174
     * dimension elsewhere.
     */
    public final int itemSize;
    public boolean hasSortHeader = false;
    public boolean hasNewsHeader = false;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_SORT = 3;
    /**
     * Backed by a WeakHashMap, so holders that are no longer referenced drop out without an
     * explicit remove.
     */
    protected Set<LibraryGalleryHolder> holders = Collections.newSetFromMap(new WeakHashMap<>());
    private CategoryEntity category;
    private int lastPosition = 0;
    /**
     * getItems returns this list itself, so whatever a caller puts in it is what the adapter
     * shows.
     */
    private final List<GalleryItem> items;
    private int galleryType;


    public LibraryGalleryAdapter(Context context, CategoryEntity category, int galleryType) {
        this.category = category;
        this.galleryType = galleryType;
        int screenWidth;
        if (AppUtils.isTablet(context)) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        } else {
            screenWidth = context.getResources().getDimensionPixelSize(R.dimen.s174);
        }
        itemSize = BitmapSizeUtil.bucketForWidth(screenWidth);
        items = new ArrayList<>();

        screenRect = new Rect();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenRect.set(0, 0, dm.widthPixels, dm.heightPixels);
        cancelableTasks = new HashSet<>();
        // no sort header for the theme pack (2) and daily (4) galleries
        if (AbTestHelper.getInstance().isAdsEnabled() && galleryType != 2 && galleryType != 4) {
            hasSortHeader = true;
        }
    }

    /**
     * Clearing after detaching means a later call only reaches tasks that holders add afterwards.
     */
    public void cancelTasks() {
        for (LibraryGalleryHolder.HolderDetacher task : cancelableTasks) {
            task.detach();
        }
        cancelableTasks.clear();
    }


    public List<GalleryItem> getItems() {
        return items;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof LibraryGalleryHolder) {
            ((LibraryGalleryHolder) holder).pauseGif();
        }
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof LibraryGalleryHolder) {
            ((LibraryGalleryHolder) holder).startGif();
        }
    }

    /**
     * Walks every holder currently registered, not only those on screen, and stops their GIFs.
     */
    public void pauseHolders() {
        for (LibraryGalleryHolder holder : holders) {
            holder.stopGif();
        }
    }

    public void resumeHolders() {
        for (LibraryGalleryHolder holder : holders) {
            holder.resumeGif();
        }
    }

    /**
     * Releases the holder's resources and unregisters it. onBindViewHolder adds it back if the
     * holder is reused.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof LibraryGalleryHolder) {
            ((LibraryGalleryHolder) holder).release();
        }
        holders.remove(holder);
    }

    /**
     * The type starts as CLICK_UNLOCK. In the theme gallery, access 20 maps to CLICK_PURCHASE and
     * 10 to CLICK_VIDEO. Other galleries use CLICK_VIDEO when the item is not accessible. The
     * source depends on the gallery type, then testResFlag, then updateType.
     */
    protected void reportClick(int position, ImgEntityAccessProxy data, ImageView imgView, Object loadSource) {
        PbnAnalyze.PicShowRate.Type type = PbnAnalyze.PicShowRate.Type.CLICK_UNLOCK;
        PbnAnalyze.CorePath.logPathEvent("click");
        // theme pack gallery
        if (2 == galleryType) {
            if (data.getAccess() == 20) {
                type = PbnAnalyze.PicShowRate.Type.CLICK_PURCHASE;
            } else if (data.getAccess() == 10) {
                type = PbnAnalyze.PicShowRate.Type.CLICK_VIDEO;
            }
            PicShowRateAnalyzer.getInstance().onType(data.getId(), type, PbnAnalyze.PicShowRate.From.ThemePackPic);
        } else {
            if (!data.accessible()) {
                type = PbnAnalyze.PicShowRate.Type.CLICK_VIDEO;
            }

            // daily gallery
            if (4 == galleryType) {
                PicShowRateAnalyzer.getInstance().onType(data.getId(), type,
                        PbnAnalyze.PicShowRate.From.NewDailyPic);
            } else {
                // With testResFlag 0, only the updateType values day and releaseDate report
                // anything; any other value sends no event.
                if (data.getTestResFlag() == 0) {

                    if ("day".equals(data.getUpdateType())) {
                        PicShowRateAnalyzer.getInstance().onType(data.getId(), type,
                                PbnAnalyze.PicShowRate.From.LibraryLevelPic);
                    } else if ("releaseDate".equals(data.getUpdateType())) {
                        PicShowRateAnalyzer.getInstance().onType(data.getId(), type,
                                PbnAnalyze.PicShowRate.From.LibraryOpPic);
                    }
                } else {
                    PicShowRateAnalyzer.getInstance().onType(data.getId(), type,
                            PbnAnalyze.PicShowRate.From.LibraryTestPic);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int id = getLayoutRes(viewType);
        final View v = LayoutInflater.from(parent.getContext()).inflate(id, parent, false);
        if (viewType == TYPE_SORT) {
            // The sort holder is given the category alias at creation time.
            return new LibraryGallerySortHolder(v, category.getAlias());
        }
        if (viewType == TYPE_HEAD) {
            return new LibraryGalleryHeadHolder(v);
        }
        final LibraryGalleryHolder holder = new LibraryGalleryHolder(v, itemSize, screenRect, cancelableTasks, galleryType);
        holders.add(holder);
        return holder;
    }

    /**
     * The items parameter is the dialog's label array, not the adapter's list. Choice 0 deletes
     * the cached thumbnail file for the item's id, and choice 1 zeroes its first bytes via
     * FileUtils.
     */
    private boolean showDebugMenu(LibraryGalleryHolder holder, String[] items, View v) {
        String id = holder.getItem().entity.getId();
        new AlertDialog.Builder(v.getContext())
                .setTitle("DEBUG")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            ColorFileCache.thumbnailFile(id).delete();
                        } else if (which == 1) {
                            FileUtils.zeroFirstBytes(ColorFileCache.thumbnailFile(id));
                        }
                    }
                })
                .show();
        return true;
    }


    /**
     * Item layouts are chosen per adapter, not per item. The wallpaper category wins first. The
     * theme gallery then checks only the first item's size type, and falls back to the plain theme
     * layout when that lookup throws, as with an empty list.
     */
    protected int getLayoutRes(int viewType) {
        if (viewType == TYPE_SORT) {
            return R.layout.item_library_gallery_sort;
        }

        if (viewType == TYPE_HEAD) {
            return R.layout.item_library_gallery_head;
        }

        if (CategoryID.Wallpaper().equals(category.getId())) {
            return R.layout.item_library_gallery_wallpaper;
        } else if (2 == galleryType) {
            try {
                if ("wallpaper".equals(items.get(0).entity.getSizeType())) {
                    return R.layout.item_library_gallery_for_theme_wallpaper;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return R.layout.item_library_gallery_for_theme;
        }
        return R.layout.item_library_gallery;
    }


    @Override
    public int getItemViewType(int position) {
        if (hasNewsHeader && getNewsHeaderIndex() == position) {
            return TYPE_HEAD;
        } else if (hasSortHeader && getSortHeaderIndex() == position) {
            return TYPE_SORT;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LibraryGalleryHolder) {
            // Turns the adapter position into an index into items. With both headers, position 5
            // maps to items.get(3).
            int p = position - getHeaderCount();
            GalleryItem data = items.get(p);
            LibraryGalleryHolder libraryGalleryHolder = (LibraryGalleryHolder) holder;
            // The holder gets the item index, while bind and the click handler receive the raw
            // adapter position.
            libraryGalleryHolder.setPosition(p);
            libraryGalleryHolder.bind((data), position, category.getId());
            holders.add(libraryGalleryHolder);
            View rootView = libraryGalleryHolder.rootLayout;
            // The click listener goes on firstRootLayout when the holder has one, otherwise on
            // rootLayout.
            View views = libraryGalleryHolder.firstRootLayout != null ? libraryGalleryHolder.firstRootLayout : rootView;
            views.setOnClickListener(v -> onItemClick(position, data, libraryGalleryHolder, v));
            Logger.debug(TAG, new Object[]{"bind " + libraryGalleryHolder.getItem().entity.getId()});
        } else if (holder instanceof LibraryGalleryHeadHolder) {
            ((LibraryGalleryHeadHolder) holder).backgroundImage.setOnClickListener(v -> onHeadViewClick(v));
            ((LibraryGalleryHeadHolder) holder).bindTheme(position);
        } else if (holder instanceof LibraryGallerySortHolder) {
            ((LibraryGallerySortHolder) holder).bind(position);
        }

    }

    private void onItemClick(int position, GalleryItem data, LibraryGalleryHolder libraryGalleryHolder, View v) {
        reportClick(position, data.entity, libraryGalleryHolder.imageView, libraryGalleryHolder.getLoadSource());
    }

    private void onHeadViewClick(View v) {
        onHeadClick();
    }

    protected void onHeadClick() {

    }


    /**
     * Headers add to the item count, so a list of 10 items with both headers reports 12.
     */
    @Override
    public int getItemCount() {
        return items.size() + getHeaderCount();
    }

    /**
     * Only the News category shows this header. Two theme ids are tried in order, and the header
     * is shown if either one qualifies.
     */
    public void refreshNewsHeader() {
        if (category != null && CategoryID.News().equals(category.getId())) {
            long newsTime = ThemeManager.getInstance().getLastUpdateTime();
            if (shouldShowNewsHeader(newsTime, "5e0d6e52d8cc017f896f26a7")) {
                setNewsHeaderVisible(true);
            } else if (shouldShowNewsHeader(newsTime, "5ee88092c4542050a1c8bbe3")) {
                setNewsHeaderVisible(true);
            } else {
                setNewsHeaderVisible(false);
            }
        }
    }

    public void refreshNewsItem() {
        if (hasNewsHeader) {
            notifyItemChanged(getNewsHeaderIndex());
        }
    }

    public void refreshSortItem() {
        if (hasSortHeader) {
            this.notifyItemChanged(getSortHeaderIndex());
        }
    }

    /**
     * The flag changes before the notification, so getNewsHeaderIndex is read with the new state.
     * Showing the header refreshes the whole list, while hiding it removes row 0.
     */
    private void setNewsHeaderVisible(Boolean hasNewsHeader) {
        if (hasNewsHeader != this.hasNewsHeader) {
            this.hasNewsHeader = hasNewsHeader;
            if (this.hasNewsHeader) {
                LibraryGalleryAdapter.this.notifyDataSetChanged();
            } else {
                notifyItemRemoved(getNewsHeaderIndex());
            }
        }
    }

    public int getHeaderCount() {
        return (hasNewsHeader ? 1 : 0) + (hasSortHeader ? 1 : 0);
    }

    public int getNewsHeaderIndex() {
        return 0;
    }

    public int getSortHeaderIndex() {
        return hasNewsHeader ? 1 : 0;
    }

    /**
     * When trials are enabled, the first theme id is always rejected. Any theme is rejected if it
     * can be played on the given day or is completed. Otherwise it qualifies only if it is
     * available.
     */
    private boolean shouldShowNewsHeader(long newsTime, String themeId) {
        if (AbTestHelper.getInstance().isTrialEnabled()) {
            if ("5e0d6e52d8cc017f896f26a7".equals(themeId)) {
                return false;
            }
        }
        if (ThemeManager.getInstance().canPlayOnDay(themeId, newsTime)) {
            return false;
        }
        if (ThemeManager.getInstance().isThemeCompleted(themeId)) {
            return false;
        }
        if (ThemeManager.getInstance().isThemeAvailable(themeId)) {
            return true;
        }

        return false;
    }

    /**
     * Takes an index into items and adds the header rows. Item 0 with both headers becomes adapter
     * position 2.
     */
    public void notifyItemChangedAt(int position) {
        notifyItemChanged(position + (hasNewsHeader ? 1 : 0) + (hasSortHeader ? 1 : 0));
    }
}
