/*
 * Shows the sub-categories of one category and reports taps to the listener after logging them. It
 * switches between one and two columns by list size, and exposes that choice both as the item view
 * type and through getSpanCount for the host's grid layout.
 */
package com.minovex.business.library.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.library.category.entity.CategoryListSubEntity;
import com.minovex.business.library.category.view.CategoryListRightHolder;
import com.minovex.common.analyze.Analytics;

import java.util.ArrayList;
import java.util.List;

public class CategoryListRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_SPAN1 = 1;
    public static final int VIEW_TYPE_SPAN2 = 2;

    /**
     * 1 means one item per row and 2 means two; the values match the view type constants.
     */
    private int spanCount = 1;

    private List<CategoryListSubEntity> subEntities = new ArrayList<>();

    private OnSecondClassClickListener listener;

    public CategoryListRightAdapter(Context context, OnSecondClassClickListener listener) {
        this.listener = listener;
    }

    public void setSubEntities(List<CategoryListSubEntity> subEntities) {
        // A null list leaves the adapter empty and keeps the previous spanCount.
        this.subEntities = new ArrayList<>();
        if (subEntities == null) {
            return;
        }

        this.subEntities = subEntities;
        // More than four items switch to two columns: 5 items give 2, 4 give 1.
        spanCount = subEntities.size() > 4 ? 2 : 1;
    }

    public int getSpanCount() {
        return spanCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryListRightHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_category_list_right, parent, false),
                viewType == VIEW_TYPE_SPAN1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryListRightHolder) {
            CategoryListRightHolder leftHolder = (CategoryListRightHolder) holder;
            CategoryListSubEntity entity = subEntities.get(position);
            leftHolder.bindData(entity, position);
            leftHolder.getRootView().setOnClickListener((view) -> onItemClicked(entity, position, view));
            // A show event is logged on every bind, so scrolling back over an item logs it again.
            Analytics.trackEventWithParams("scr_classification", "show_second_class", entity.getCategoryId());
        }
    }

    private void onItemClicked(CategoryListSubEntity entity, final int position, View view) {
        selectSubEntity(entity, position);
    }

    @Override
    public int getItemCount() {
        return subEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item shares one view type equal to spanCount, so a column change makes the
        // RecyclerView create holders of the new type.
        return spanCount;
    }

    private void selectSubEntity(CategoryListSubEntity entity, final int position) {
        Analytics.trackEventWithParams("scr_classification", "click_second_class", entity.getCategoryId());
        if (listener != null) {
            listener.onClick(entity, position);
        }
    }

    public interface OnSecondClassClickListener {
        void onClick(CategoryListSubEntity entity, final int position);
    }
}
