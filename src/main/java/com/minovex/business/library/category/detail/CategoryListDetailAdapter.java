/*
 * Backs the category grid with a list of GalleryItem that the owning fragment fills directly
 * through getItems() and then notifies. Each row is a LibraryGalleryHolder built with a bucketed
 * width and the screen rectangle, and is bound with the category id. Live holders sit in a weak
 * set so GIF playback can be resumed or stopped in bulk from the fragment lifecycle, while attach
 * and detach events start and pause each GIF. Binds and clicks are both logged to Analytics under
 * "scr_classification", and clicks are then forwarded to the listener.
 */
package com.minovex.business.library.category.detail;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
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

public class CategoryListDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callers mutate this list through getItems() and must send the matching notify call
     * themselves; the adapter never notifies on its own changes.
     */
    private final List<GalleryItem> items = new ArrayList<>();

    private OnItemClickListener2 listener;
    /**
     * This one set is handed to every holder created here; clearClickCallbacks detaches each entry
     * and then empties the set.
     */
    private final Set<LibraryGalleryHolder.HolderDetacher> clickCallbacks = new HashSet<>();
    private final int itemWidth;
    private final Rect screenRect;
    private String categoryId;
    /**
     * Keys are held weakly, so a holder the RecyclerView drops without recycling does not stay
     * alive because of this set.
     */
    protected Set<LibraryGalleryHolder> holders = Collections.newSetFromMap(new WeakHashMap<>());

    public List<GalleryItem> getItems() {
        return items;
    }

    public interface OnItemClickListener2 {
        void onItemClick(int position, ImgEntityAccessProxy item, ImageView clickView, Object loadSource);
    }

    /**
     * On tablets the raw width is half the screen (a 1600 px wide screen gives 800), otherwise the
     * s174 dimension; either value goes through bucketForWidth before it is stored. screenRect
     * spans (0,0) to the full display width and height and is shared by all holders.
     */
    public CategoryListDetailAdapter(Context context, String categoryId,
                                    OnItemClickListener2 listener) {
        this.listener = listener;
        this.categoryId = categoryId;
        int itemWidth;
        if (AppUtils.isTablet(context)) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            itemWidth = metrics.widthPixels / 2;

        } else {
            itemWidth = context.getResources().getDimensionPixelSize(R.dimen.s174);
        }

        this.itemWidth = BitmapSizeUtil.bucketForWidth(itemWidth);

        screenRect = new Rect();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenRect.set(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }



    /**
     * A holder that scrolls off screen pauses its GIF, and onViewAttachedToWindow starts it again
     * when the row returns.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof LibraryGalleryHolder) {
            LibraryGalleryHolder h = (LibraryGalleryHolder) holder;
            h.pauseGif();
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
     * Only holders still in the weak set are reached; a recycled holder is skipped until
     * onBindViewHolder adds it back.
     */
    public void resumeHolders() {
        for (LibraryGalleryHolder holder : holders) {
            holder.resumeGif();
        }
    }

    public void pauseHolders() {
        for (LibraryGalleryHolder holder : holders) {
            holder.stopGif();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Releasing the holder and removing it from the set keeps bulk resume and stop from
        // touching a row that shows nothing.
        super.onViewRecycled(holder);
        if (holder instanceof LibraryGalleryHolder) {
            LibraryGalleryHolder h = (LibraryGalleryHolder) holder;
            h.release();
            holders.remove(holder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(getItemLayout(viewType), parent, false);

        LibraryGalleryHolder holder = new LibraryGalleryHolder(inflate, itemWidth,
                screenRect, clickCallbacks, 3);
        // Added both here and on every bind; since holders is a set, repeated adds have no effect.
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (!(holder instanceof LibraryGalleryHolder)) {
            return;
        }
        final GalleryItem item = items.get(position);
        LibraryGalleryHolder galleryHolder = (LibraryGalleryHolder) holder;
        // Re-adding here puts a holder that was removed in onViewRecycled back into tracking when
        // it is reused.
        holders.add(galleryHolder);
        galleryHolder.bind(item, position, categoryId);
        // The click target is firstRootLayout when the layout provides one, otherwise rootLayout.
        View view = galleryHolder.rootLayout;
        if (galleryHolder.firstRootLayout != null) {
            view = galleryHolder.firstRootLayout;
        }
        // The lambda captures position and item from this bind, so a click reports the values from
        // the most recent bind of the row.
        view.setOnClickListener(v -> handleItemClick(position, item, galleryHolder, v));
        Bundle bundle = new Bundle();
        bundle.putString("show_pic", item.entity.getId());
        bundle.putString("classification", categoryId);
        // A show event is logged on every bind, including rebinds caused by refreshItem.
        Analytics.trackEventBundle("scr_classification", bundle);
    }

    private void handleItemClick(int position, GalleryItem item,
                                 LibraryGalleryHolder holder, View view) {
        reportItemClick(position, item.entity, holder.imageView, holder.getLoadSource());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The click event is logged before the listener runs; with a null listener the click is only
     * logged.
     */
    protected void reportItemClick(int position, ImgEntityAccessProxy item,
                                   ImageView clickView, Object loadSource) {
        Bundle bundle = new Bundle();
        bundle.putString("click_pic", item.getId());
        bundle.putString("classification", categoryId);
        Analytics.trackEventBundle("scr_classification", bundle);

        if (listener != null) {
            listener.onItemClick(position, item, clickView, loadSource);
        }
    }

    /**
     * The position is in this adapter's own numbering, which is the list index that the fragment's
     * observers pass in.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void clearClickCallbacks() {
        for (LibraryGalleryHolder.HolderDetacher clickCallback : clickCallbacks) {
            clickCallback.detach();
        }
        clickCallbacks.clear();
    }



    /**
     * Every view type uses the same layout; a subclass can override this to return a different
     * one.
     */
    protected int getItemLayout(int viewType) {
        return R.layout.item_library_gallery;
    }

}
