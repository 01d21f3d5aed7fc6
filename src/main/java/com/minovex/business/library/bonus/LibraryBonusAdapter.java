/*
 * RecyclerView adapter for the library bonus list. It keeps a live list of BonusItem entries and
 * picks a layout and holder from each item's type. Each entity is bound to its holder along with a
 * click handler that records unlock clicks. Every holder is built with the same item size and a
 * screen-sized rect, both computed once in the constructor. The framework callbacks delegate to
 * public methods such as createHolder, bindHolder, recycleHolder and detachHolder, which can also
 * be called directly.
 */
package com.minovex.business.library.bonus;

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
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PicShowRateAnalyzer;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.BitmapSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class LibraryBonusAdapter extends RecyclerView.Adapter<LibraryBonusHolder> {
    private static final String TAG = "LibraryGalleryAdapter";
    /**
     * Whole-screen rect in pixels, shared by every holder this adapter creates.
     */
    private final Rect bounds;
    /**
     * Backing list returned as is by getItems, so callers that change it must notify the adapter
     * themselves.
     */
    private final List<BonusItem> items;

    public final int itemSize;

    LibraryBonusAdapter(Context context) {
        // Tablets use half the screen width, phones a fixed dimension
        int tempItemSize = AppUtils.isTablet(context)
                ? context.getResources().getDisplayMetrics().widthPixels / 2
                : context.getResources().getDimensionPixelSize(R.dimen.s174);

        // The raw size goes through BitmapSizeUtil.bucketForWidth, and holders get the value it
        // returns.
        itemSize = BitmapSizeUtil.bucketForWidth(tempItemSize);
        items = new ArrayList<>();
        bounds = new Rect();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        bounds.set(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    public List<BonusItem> getItems() {
        return items;
    }

    @Override
    public void onViewRecycled(@NonNull LibraryBonusHolder holder) {
        recycleHolder(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull LibraryBonusHolder holder) {
        detachHolder(holder);
    }

    public void detachHolder(@NonNull LibraryBonusHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetach();
    }

    @NonNull
    @Override
    public LibraryBonusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    protected void trackUnlockClick(int pos, BonusItem item, ImageView view, Object data) {
        // Only type 1 items, the gallery pictures, report CLICK_UNLOCK to PicShowRateAnalyzer;
        // type 0 Facebook items record nothing.
        if (item.getType() == 1) {
            PicShowRateAnalyzer.getInstance().onType(item.entity.getId(), PbnAnalyze.PicShowRate.Type.CLICK_UNLOCK, PbnAnalyze.PicShowRate.From.LibraryBonusPic);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LibraryBonusHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        BonusItem item = items.get(position);
        // The item type doubles as the view type, so it must be 0 or 1, or createHolder throws.
        return item.getType();
    }

    public void recycleHolder(@NonNull LibraryBonusHolder holder) {
        // The super call runs first, then the holder's own recycle hook.
        super.onViewRecycled(holder);
        holder.recycle();
    }

    @NonNull
    public LibraryBonusHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        LibraryBonusHolder holder;
        // Type 1 inflates the gallery layout into a plain LibraryBonusHolder, and type 0 inflates
        // the Facebook layout into a LibraryFacebookHolder.
        switch (viewType) {
            case 1: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_gallery, parent, false);
                holder = new LibraryBonusHolder(itemView, itemSize, bounds);
                break;
            }
            case 0: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_facebook, parent, false);
                holder = new LibraryFacebookHolder(itemView, itemSize, bounds);
                break;
            }
            default:
                throw new RuntimeException("Unknown Bonus ViewType");
        }
        return holder;
    }

    public void bindHolder(@NonNull LibraryBonusHolder holder, int position) {
        BonusItem item = items.get(position);

        holder.bind(item.entity, position, false);
        // The lambda captures position and item at bind time, and a later rebind replaces the
        // listener with fresh values.
        holder.rootView.setOnClickListener(view -> handleItemClick(position, item, holder, view));
    }

    private void handleItemClick(int pos, BonusItem item, LibraryBonusHolder holder, View view) {
        // Passes the holder's image view and source to the protected tracking hook, which
        // subclasses can override.
        trackUnlockClick(pos, item, holder.imageView, holder.getSource());
    }
}
