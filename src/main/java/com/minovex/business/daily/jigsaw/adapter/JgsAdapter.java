/*
 * RecyclerView adapter for jigsaw rows, each a BusinessJgsBean showing up to four images, with one
 * row layout chosen by the style passed to the constructor. Rows are added through addItems, which
 * also indexes each non-null image id to its bean so that findItem can map an image id back to its
 * row and slot. Click listeners are set when a holder is created: tapping one of the four cards
 * logs an analytics event and reports a picture click with the slot index, and tapping the outer
 * card reports a row click. Attach and detach events mark holders visible or hidden.
 */
package com.minovex.business.daily.jigsaw.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PicShowRateAnalyzer;
import com.minovex.business.daily.jigsaw.layout.JigsawGridHolder;
import com.minovex.business.daily.jigsaw.model.BusinessJgsBean;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.BitmapSizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可复用的Adapter
 */
public class JgsAdapter extends RecyclerView.Adapter<JgsViewHolder> {

    /**
     * These style values pick the row layout in the constructor; any other value throws.
     */
    public static final int STYLE_HOME = 1;
    public static final int STYLE_DETAIL = 2;
    public static final int STYLE_ACTIVITY = 3;

    private final List<BusinessJgsBean> items;

    /**
     * Maps each image id to the bean holding it; a later bean with the same id replaces the
     * earlier entry.
     */
    private final Map<String, BusinessJgsBean> itemsById;

    private final int style;

    @LayoutRes
    private final int layoutRes;

    /**
     * Image width in pixels after bucketing by BitmapSizeUtil, handed to every holder.
     */
    private final int itemWidth;

    /**
     * Read only when a holder is created, so holders created before setPackId keep the old value.
     */
    private String packId;


    /**
     * No notify call is made here, so the RecyclerView shows the new rows only after the caller
     * notifies it.
     */
    public void addItems(List<BusinessJgsBean> items) {
        this.items.addAll(items);
        indexItems(items);
    }

    @NonNull
    @Override
    public JgsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull JgsViewHolder holder) {
        attachHolder(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull JgsViewHolder holder) {
        detachHolder(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull JgsViewHolder holder, int position, @NonNull List<Object> payloads) {
        bindHolderWithPayload(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull JgsViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public JgsAdapter(int style) {
        this.style = style;
        if (style == STYLE_HOME) {
            layoutRes = R.layout.item_daily_jigsaw_home;
        } else if (style == STYLE_DETAIL) {
            layoutRes = R.layout.item_daily_jigsaw_detials;
        } else if (style == STYLE_ACTIVITY) {
            layoutRes = R.layout.item_daily_jigsaw_activities;
        } else {
            throw new RuntimeException("undefined style");
        }
        // Tablets use half the screen width and other devices use the s174 dimension; both are
        // bucketed afterwards.
        int w;
        if (AppUtils.isTablet(PbnApplicationLike.getInstance())) {
            w = PbnApplicationLike.getInstance().getResources().getDisplayMetrics().widthPixels / 2;
        } else {
            w = PbnApplicationLike.getInstance().getResources().getDimensionPixelSize(R.dimen.s174);
        }
        itemWidth = BitmapSizeUtil.bucketForWidth(w);
        this.items = new ArrayList<>();
        this.itemsById = new HashMap<>();
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    /**
     * Returns the live list rather than a copy; changes made through it are not reflected in
     * itemsById.
     */
    public List<BusinessJgsBean> getItems() {
        return items;
    }

    /**
     * Copies into an ArrayList because putParcelableArrayListExtra takes that type; the beans are
     * written as Parcelables.
     */
    public void saveItems(Intent intent, String args) {
        intent.putParcelableArrayListExtra(args, new ArrayList<>(items));
    }

    private void indexItems(List<BusinessJgsBean> addItems) {
        for (BusinessJgsBean addItem : addItems) {
            // Null slots are skipped, since beans carry a four-slot array whose tail may be empty.
            for (ImgEntityAccessProxy image : addItem.images) {
                if(image!=null){
                    itemsById.put(image.getId(), addItem);
                }
            }
        }
    }

    /**
     * index is the slot within bean.images; position is the bean's index in items.
     */
    public static class PicPosition {
        public BusinessJgsBean bean;

        public int index;

        public int position;

        private PicPosition(BusinessJgsBean bean, int index, int position) {
            this.bean = bean;
            this.index = index;
            this.position = position;
        }

    }

    public PicPosition findItem(String imgId) {
        BusinessJgsBean bean = itemsById.get(imgId);
        if (bean == null) return null;
        // -1 if the bean is no longer in items.
        int index = items.indexOf(bean);
        int innerPos = 0;
        ImgEntityAccessProxy[] images = bean.images;
        int len = images.length;
        // innerPos ends at the matching slot, or at len when no slot matches.
        for (int i = 0; i < len; i++) {
            if (images[i].getId().equals(imgId)) {
                break;
            } else {
                innerPos++;
            }
        }
        // An id in images[2] gives innerPos 2 and a result; no match in a four-slot array leaves
        // 4, which returns null.
        if (innerPos >= 4) return null;
        return new PicPosition(bean, innerPos, index);
    }

    public interface JigsawClickListener {
        void onItemClick(JgsViewHolder holder, BusinessJgsBean bean);

        void onPicClick(JgsViewHolder holder, BusinessJgsBean bean, int position);
    }

    private JigsawClickListener clickListener;

    public void setClickListener(JigsawClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * iPos is the card slot 0 to 3; nothing happens if the holder has no bean or no adapter
     * position.
     */
    private void handleItemClick(JgsViewHolder holder, int iPos) {
        BusinessJgsBean bean = holder.getJgsBean();
        int position = holder.getAdapterPosition();
        if (bean == null || position == RecyclerView.NO_POSITION) return;
        if (clickListener != null) {
            // Analytics failures, such as a null slot, are swallowed here so the click still
            // reaches the listener below.
            try {
                // An accessible image is logged as CLICK_UNLOCK and a locked one as CLICK_VIDEO.
                PbnAnalyze.PicShowRate.Type type = PbnAnalyze.PicShowRate.Type.CLICK_UNLOCK;
                boolean isUnlock = bean.images[iPos].accessible();
                if (!isUnlock) {
                    type = PbnAnalyze.PicShowRate.Type.CLICK_VIDEO;
                }
                // Logging is skipped only for the activity style when the bean is enabled.
                if (style != STYLE_ACTIVITY || !bean.enabled) {
                    PicShowRateAnalyzer.getInstance().onType(holder.getJgsBean().images[iPos].getId(), type,
                            PbnAnalyze.PicShowRate.From.NewDailyPic);
                }
            } catch (Exception ignored) {}
            clickListener.onPicClick(holder, bean, iPos);
        }
    }

    private void notifyHolderClick(JgsViewHolder holder) {
        BusinessJgsBean bean = holder.getJgsBean();
        int position = holder.getAdapterPosition();
        if (bean == null || position == RecyclerView.NO_POSITION) return;
        if (clickListener != null) {
            clickListener.onItemClick(holder, bean);
        }
    }

    @NonNull
    public JgsViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        JgsViewHolder holder = new JgsViewHolder(itemView, itemWidth, style, packId);

        // Relies on the inflated layout giving at least four item cells; each lambda captures its
        // own slot index.
        JigsawGridHolder.ItemHolder[] itemHolders = holder.cellViews.items;
        for (int i = 0; i < 4; i++) {
            int iPos = i;
            itemHolders[i].cardView.setOnClickListener(v -> onImageClick(holder, iPos, v));
        }

        // The outer card reports a whole-row click rather than a slot click.
        holder.cellViews.cardRect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyHolderClick(holder);
            }
        });

        return holder;
    }

    private void onImageClick(JgsViewHolder holder, int position, View view) {
        handleItemClick(holder, position);
    }

    /**
     * With no payloads the holder is bound with null here and again through bindHolder; otherwise
     * only the first payload is passed on.
     */
    public void bindHolderWithPayload(@NonNull JgsViewHolder holder, int position, @NonNull List<Object> payloads) {
        BusinessJgsBean data = items.get(position);
        if (payloads == null || payloads.isEmpty()) {
            holder.bind(data, null);
            bindHolder(holder, position);
        } else {
            holder.bind(data, payloads.get(0));
        }
    }

    public void bindHolder(@NonNull JgsViewHolder holder, int position) {
        BusinessJgsBean data = items.get(position);
        Logger.debug("ColorImgObservable", "onBindViewHolder " + position);
        holder.bind(data, null);
    }

    /**
     * Called on each attach; detachHolder undoes it when the view leaves the window.
     */
    public void attachHolder(@NonNull JgsViewHolder holder) {
        holder.markVisible();
    }

    public void detachHolder(@NonNull JgsViewHolder holder) {
        holder.markHidden();
    }


}
