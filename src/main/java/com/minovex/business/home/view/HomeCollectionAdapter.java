/*
 * Grid adapter for a collection's images plus an optional trailing bottom card. Positions below
 * items.size() are gallery cells; when showBottom is on, one extra position after them is the
 * bottom card, which shows and records a chicken-leg reward. Gallery holders are tracked in a weak
 * set so startAll and stopAll reach live holders. Attach and detach start and pause single
 * holders, and recycling releases them. Holders register detachers in a shared callbacks set that
 * clearCallbacks drains.
 */
package com.minovex.business.home.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.home.HomeManager;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.library.gallery.GalleryItem;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.library.gallery.LibraryGalleryHolder;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.BitmapSizeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class HomeCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int itemViewType = 1;
    private final int bottomViewType = 2;
    private OnItemClickListener2 listener;
    private HomeEntity homeEntity;
    private HomeCollectionEntity collectionEntity;
    /**
     * Weak-keyed so holders the RecyclerView drops can be collected without explicit removal;
     * holders are added on create and on bind and removed on recycle.
     */
    protected Set<LibraryGalleryHolder> holders = Collections.newSetFromMap(new WeakHashMap<>());
    private boolean showBottom = false;
    /**
     * Half the screen width on tablets, otherwise the s174 dimension, rounded through
     * BitmapSizeUtil.bucketForWidth, and handed to every gallery holder.
     */
    private final int itemWidth;
    /**
     * Display bounds captured once at construction and shared by all gallery holders.
     */
    private final Rect screenRect;

    private final List<GalleryItem> items = new ArrayList<>();
    /**
     * Shared with every gallery holder and emptied only by clearCallbacks.
     */
    private final Set<LibraryGalleryHolder.HolderDetacher> callbacks = new HashSet<LibraryGalleryHolder.HolderDetacher>();

    public HomeCollectionAdapter(Context context, HomeEntity homeEntity, HomeCollectionEntity entity, OnItemClickListener2 listener) {
        this.listener = listener;
        this.homeEntity = homeEntity;
        this.collectionEntity = entity;
        this.itemWidth = BitmapSizeUtil.bucketForWidth(
                AppUtils.isTablet(context) ? context.getResources().getDisplayMetrics().widthPixels / 2 :
                        context.getResources().getDimensionPixelSize(R.dimen.s174));
        this.screenRect = new Rect();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenRect.set(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Returns the live backing list rather than a copy, so callers that change it must notify the
     * adapter themselves.
     */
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

    public void startAll() {
        for (LibraryGalleryHolder holder : holders) {
            holder.resumeGif();
        }
    }

    public void stopAll() {
        for (LibraryGalleryHolder holder : holders) {
            holder.stopGif();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Removing the released holder keeps startAll and stopAll from reaching it.
        super.onViewRecycled(holder);
        if (holder instanceof LibraryGalleryHolder) {
            ((LibraryGalleryHolder) holder).release();
            holders.remove(holder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                getLayoutRes(viewType), parent, false);

        // Theme collections build gallery holders with a last argument of 2, and all other
        // collections with 10.
        if (viewType == bottomViewType) {
            return new HomeCollectionBottomHolder(view);
        } else {
            if (collectionEntity.isTheme()) {
                LibraryGalleryHolder holder = new LibraryGalleryHolder(view, itemWidth, screenRect, callbacks, 2);
                holders.add(holder);
                return holder;
            } else {
                LibraryGalleryHolder holder = new LibraryGalleryHolder(view, itemWidth, screenRect, callbacks, 10);
                holders.add(holder);
                return holder;
            }
        }
    }


    /**
     * The bottom layout depends on uiType 1100 (artist variant) and the gallery layout on
     * isWallpaper.
     */
    protected int getLayoutRes(int viewType) {
        if (viewType == bottomViewType) {
            if (homeEntity.getUiType() == 1100) {
                return R.layout.item_home_collection_bottom_artist;
            } else {
                return R.layout.item_home_collection_bottom;
            }
        } else {
            if (collectionEntity.isWallpaper()) {
                return R.layout.item_library_gallery_for_theme_wallpaper;
            } else {
                return R.layout.item_library_gallery_for_theme;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past items.size() is the bottom card; with 4 items and the bottom
        // shown, position 4 gets bottomViewType.
        if (position < items.size()) {
            return itemViewType;
        } else {
            return bottomViewType;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LibraryGalleryHolder) {
            GalleryItem item = items.get(position);
            LibraryGalleryHolder libraryGalleryHolder = ((LibraryGalleryHolder) holder);
            libraryGalleryHolder.bind(item, position, collectionEntity.getThemeId());
            // Adding again on bind is harmless because the set ignores duplicates, and it restores
            // holders after reuse.
            holders.add(libraryGalleryHolder);

            // Clicks go to firstRootLayout when the layout has one, otherwise to rootLayout.
            View bindView = libraryGalleryHolder.firstRootLayout != null ?
                    libraryGalleryHolder.firstRootLayout : libraryGalleryHolder.rootLayout;
            bindView.setOnClickListener(
                    v -> onGalleryClick(position, item, libraryGalleryHolder, v));
        } else if (holder instanceof HomeCollectionBottomHolder) {
            HomeCollectionBottomHolder bottomHolder = ((HomeCollectionBottomHolder) holder);
            bottomHolder.bindChicken(collectionEntity.isGiveChickenLegFor());
            bottomHolder.rootView.setOnClickListener(this::onBottomClick);
        }
    }

    private void onGalleryClick(int position, GalleryItem galleryItem, LibraryGalleryHolder holder, View view) {
        dispatchItemClick(position, galleryItem.entity, holder.imageView, holder.getLoadSource());
    }

    private void onBottomClick(View view) {
        onChickenClick();
    }

    @Override
    public int getItemCount() {
        // The bottom card adds exactly one position, and only while showBottom is true.
        if (showBottom) {
            return items.size() + 1;
        } else {
            return items.size();
        }
    }

    protected void dispatchItemClick(int pos, ImgEntityAccessProxy proxy, ImageView imageView, Object payload) {
        if (listener != null) listener.onItemClick(pos, proxy, imageView, payload);
    }

    protected void onChickenClick() {
        // The event is tracked on every tap, even when the reward was already given.
        Analytics.trackEventWithParams("content_detail", "chicken", collectionEntity.getEventId());
        if (collectionEntity.isGiveChickenLegFor()) {
            return;
        }
        // 领取鸡腿
        HomeManager.getInstance().markChickenLegGiven(collectionEntity);
        // The last position is the bottom card, because this path is only reached from the bottom
        // card's click.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setShowBottom(boolean showBottom) {
        // The call is ignored while the list is empty, so a bottom card never shows alone; after
        // items arrive, it must be called again.
        if (getItems().size() > 0) {
            this.showBottom = showBottom;
            notifyDataSetChanged();
        }
    }

    public boolean isShowBottom() {
        return showBottom;
    }


    public void refreshItem(int index) {
        notifyItemChanged(index);
    }

    public void clearCallbacks() {
        // Each detacher runs before the set is cleared, so no holder keeps a registration
        // afterwards.
        for (LibraryGalleryHolder.HolderDetacher detacher : callbacks) {
            detacher.detach();
        }
        callbacks.clear();
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position, ImgEntityAccessProxy proxy, ImageView imageView, Object payload);
    }
}
