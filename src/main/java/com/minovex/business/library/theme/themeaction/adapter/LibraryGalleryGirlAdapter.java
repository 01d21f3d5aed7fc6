/*
 * Adapts a list of GalleryItem objects for one theme into LibraryGalleryGirlHolder rows. Each
 * RecyclerView override only casts the holder and hands it to a public method: createHolder,
 * bindHolder or one of the onHolder methods. The constructor and the reload methods load the
 * theme's ThemeSelectModel from ThemeSelectDatabase. bindHolder passes that model, the item list,
 * the theme id and an optional card-drawable map to each holder. Live holders are kept in a weak
 * set, so pauseHolders and resumeHolders can reach their GIFs. One set of pending callback refs is
 * shared with every holder and cleared by clearPendingCallbacks. A click on an item reports a
 * pic-show analytics event.
 */
package com.minovex.business.library.theme.themeaction.adapter;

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
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PicShowRateAnalyzer;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.library.gallery.GalleryItem;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.library.theme.themeaction.sql.conversion.ThemeSelectDatabase;
import com.minovex.business.library.theme.themeaction.sql.model.ThemeSelectModel;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.BitmapSizeUtil;
import com.minovex.library.base.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class LibraryGalleryGirlAdapter extends RecyclerView.Adapter {
    private static final String TAG = "LibraryGalleryAdapter";
    /**
     * The adapter never adds to this list itself; callers fill it through getItems and must notify
     * the adapter after changing it. getItemCount and bindHolder read it.
     */
    private final List<GalleryItem> items;

    /**
     * Holds the full screen size, from (0,0) to (widthPixels,heightPixels), and is passed to every
     * holder.
     */
    protected final Rect screenRect;
    /* created or rebound holders, each until it is next recycled */
    protected final Set<LibraryGalleryGirlHolder> holders = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * The same set instance is handed to every holder in createHolder.
     */
    protected final Set<LibraryGalleryGirlHolder.HolderRef> pendingCallbacks;

    private String themeId;

    /**
     * Set only when themeId equals the fixed id. It chooses the row layout, is passed to each
     * holder, and decides whether cardImageMap is built.
     */
    private boolean isGirlTheme;
    private ThemeSelectModel themeSelection;
    /**
     * Stays null for every other theme, so those holders receive a null map.
     */
    private Map<String, Integer> cardImageMap;
    private int lastPosition = 0;
    private int galleryMode;

    /**
     * A tablet uses half the screen width and a phone uses the s174 dimension, and either value is
     * then bucketed. For example, a 1600 px wide tablet passes 800 to bucketForWidth.
     */
    public final int thumbWidth;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((LibraryGalleryGirlHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        onHolderAttached((LibraryGalleryGirlHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        onHolderDetached((LibraryGalleryGirlHolder) holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        onHolderRecycled((LibraryGalleryGirlHolder) holder);
    }

    public void reloadSelection() {
        // Reloads the model without notifying, so rows already bound keep the old model until they
        // are bound again.
        themeSelection = ThemeSelectDatabase.getInstance().getSelectDao().findByThemeId(themeId);
    }

    public void reloadSelectionAndNotify() {
        themeSelection = ThemeSelectDatabase.getInstance().getSelectDao().findByThemeId(themeId);

        // A full notifyDataSetChanged rebinds every visible row with the new selection model.
        notifyDataSetChanged();
    }


    public LibraryGalleryGirlAdapter(Context context, String themeId, int galleryMode) {
        thumbWidth = BitmapSizeUtil.bucketForWidth(AppUtils.isTablet(context) ? context.getResources().getDisplayMetrics().widthPixels / 2
                : context.getResources().getDimensionPixelSize(R.dimen.s174));
        this.galleryMode = galleryMode;
        items = new ArrayList<>();
        screenRect = new Rect();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenRect.set(0, 0, dm.widthPixels, dm.heightPixels);
        pendingCallbacks = new HashSet<>();
        this.themeId = themeId;
        // The same fixed id that the activity uses to choose the girl fragment.
        if ("5e0d6e52d8cc017f896f26a7".equals(themeId)) {
            isGirlTheme = true;
            initCardImages();
        }
        this.themeSelection = ThemeSelectDatabase.getInstance().getSelectDao().findByThemeId(themeId);
    }

    private void initCardImages() {

        // Each of these eight fixed item ids maps to one card drawable, and the map is keyed by
        // item id.
        String[] idArray = new String[]{
                "5dde79f0b0dce90001e3046a",
                "5de4a257d91fa70001981bf7",
                "5de72caced05be0001a49e3b",
                "5df8a52ecc0ea66f79e86338",
                "5dfc6f2e18f1866b54c81a53",
                "5de08b2cac32df000126d924",
                "5dedb24a0777f198c3137609",
                "5dedbf880777f198c31376bc"
        };

        cardImageMap = new HashMap<>();
        cardImageMap.put(idArray[0], R.drawable.image_card_new_theme_5);
        cardImageMap.put(idArray[1], R.drawable.image_card_new_theme_3);
        cardImageMap.put(idArray[2], R.drawable.image_card_new_theme_1);
        cardImageMap.put(idArray[3], R.drawable.image_card_new_theme_4);
        cardImageMap.put(idArray[4],R.drawable.image_card_new_theme_6);
        cardImageMap.put(idArray[5],R.drawable.image_card_new_theme_8);
        cardImageMap.put(idArray[6],R.drawable.image_card_new_theme_2);
        cardImageMap.put(idArray[7],R.drawable.image_card_new_theme_7);

    }


    public void clearPendingCallbacks() {
        // Each ref's holder is cleared before the set is emptied, so the refs no longer point at
        // holders even if something else still holds them.
        for (LibraryGalleryGirlHolder.HolderRef ref : pendingCallbacks) {
            ref.clearHolder();
        }
        pendingCallbacks.clear();
    }

    public List<GalleryItem> getItems() {
        return items;
    }

    public void onHolderDetached(@NonNull LibraryGalleryGirlHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // A GIF pauses when its row leaves the window and starts again in onHolderAttached when
        // the row comes back.
        holder.pauseGif();
    }

    public void onHolderAttached(@NonNull LibraryGalleryGirlHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.startGif();
    }

    public void resumeHolders() {
        // Iterates only over holders that have not been recycled, because onHolderRecycled removes
        // them and the weak keys drop discarded ones.
        for (LibraryGalleryGirlHolder holder : holders) {
            holder.restartGif();
        }
    }

    public void pauseHolders() {
        for (LibraryGalleryGirlHolder holder : holders) {
            holder.onPause();
        }
    }

    public void onHolderRecycled(@NonNull LibraryGalleryGirlHolder holder) {
        super.onViewRecycled(holder);
        // Releases the holder's resources first, then stops tracking it, so pause and resume no
        // longer reach it.
        holder.release();
        holders.remove(holder);
    }

    /**
     * pos, mediaView, targetSource, coverView and picLoaded are not read; only galleryMode and the
     * proxy's fields decide the event.
     */
    protected void reportPicShow(int pos, ImgEntityAccessProxy proxy, ImageView mediaView, Object targetSource, ImageView coverView, boolean picLoaded) {
        final PbnAnalyze.PicShowRate.Type type;
        if (2 == galleryMode) {
            // In mode 2, access 20 gives CLICK_PURCHASE, access 10 gives CLICK_VIDEO, and any
            // other access gives CLICK_UNLOCK.
            type = proxy.getAccess() == 20 ? PbnAnalyze.PicShowRate.Type.CLICK_PURCHASE : (proxy.getAccess() == 10 ? PbnAnalyze.PicShowRate.Type.CLICK_VIDEO : PbnAnalyze.PicShowRate.Type.CLICK_UNLOCK);
            PicShowRateAnalyzer.getInstance().onType(proxy.getId(), type, PbnAnalyze.PicShowRate.From.ThemePackPic);
            return;
        }
        // In every other mode, an accessible item gives CLICK_UNLOCK and an inaccessible one gives
        // CLICK_VIDEO.
        type = proxy.accessible() ? PbnAnalyze.PicShowRate.Type.CLICK_UNLOCK : PbnAnalyze.PicShowRate.Type.CLICK_VIDEO;
        if (4 == galleryMode) {
            PicShowRateAnalyzer.getInstance().onType(proxy.getId(), type, PbnAnalyze.PicShowRate.From.NewDailyPic);
            return;
        }
        // With testResFlag 0, only an updateType of day or releaseDate sends an event. For
        // example, mode 0, an accessible item and day give CLICK_UNLOCK from LibraryLevelPic; any
        // other updateType sends nothing.
        if (proxy.getTestResFlag() == 0) {
            if ("day".equals(proxy.getUpdateType())) {
                PicShowRateAnalyzer.getInstance().onType(proxy.getId(), type, PbnAnalyze.PicShowRate.From.LibraryLevelPic);
            } else if ("releaseDate".equals(proxy.getUpdateType())) {
                PicShowRateAnalyzer.getInstance().onType(proxy.getId(), type, PbnAnalyze.PicShowRate.From.LibraryOpPic);
            }
        } else {
            PicShowRateAnalyzer.getInstance().onType(proxy.getId(), type, PbnAnalyze.PicShowRate.From.LibraryTestPic);
        }
    }

    @NonNull
    public LibraryGalleryGirlHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false);
        LibraryGalleryGirlHolder holder = new LibraryGalleryGirlHolder(isGirlTheme,view, thumbWidth, screenRect, pendingCallbacks,galleryMode);
        // Tracked from creation, so pauseHolders reaches the holder even before it is first bound.
        holders.add(holder);
        return holder;
    }

    private boolean showDebugDialog(final LibraryGalleryGirlHolder holder, final String[] items, View view) {
        final String id = holder.getGalleryItem().entity.getId();
        // Choice 0 deletes the item's thumbnail file, choice 1 zeroes its first bytes, and any
        // other choice does nothing. The method returns true in every case.
        new AlertDialog.Builder(view.getContext()).setTitle("DEBUG").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    File f = ColorFileCache.thumbnailFile(id);
                    f.delete();
                } else if (which == 1) {
                    FileUtils.zeroFirstBytes(ColorFileCache.thumbnailFile(id));
                }
            }
        }).show();
        return true;
    }

    protected int getItemLayout() {
        return isGirlTheme ? R.layout.item_library_gallery_theme_girl : R.layout.item_library_gallery_theme_peach;
    }

    public void bindHolder(@NonNull LibraryGalleryGirlHolder holder, int position) {
        GalleryItem item = items.get(position);
        holder.bind(items, item, position, themeId,themeSelection, cardImageMap);
        // Added again on every bind because onHolderRecycled removed the holder; adding to a set
        // has no effect if it is already present.
        holders.add(holder);
        // The lambda captures position and item at bind time, so a click reports the values from
        // the last bind of that row.
        holder.rootLayout.setOnClickListener(view -> onItemClick(position, item, holder, view));
        Logger.debug(LibraryGalleryGirlAdapter.TAG, "bind " + holder.getGalleryItem().entity.getId());

    }

    private void onItemClick(int position, GalleryItem item, LibraryGalleryGirlHolder holder, View view) {
        // A click only reports analytics; it does not open the item.
        reportPicShow(position, item.entity, holder.imageView, holder.getLoadedSource(), holder.coverView, holder.isImageLoaded());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
