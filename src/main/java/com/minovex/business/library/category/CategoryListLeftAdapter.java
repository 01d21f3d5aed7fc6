/*
 * Lists top-level categories with one selected at a time, index 0 at first. Binding records the
 * holder shown at the selected position, so a tap on another row can un-highlight it directly,
 * mark the tapped row, log the choice and tell the listener, all without rebinding the list.
 */
package com.minovex.business.library.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.library.category.entity.CategoryListEntity;
import com.minovex.business.library.category.entity.CategoryListSubEntity;
import com.minovex.business.library.category.view.CategoryListLeftHolder;
import com.minovex.common.analyze.Analytics;

import java.util.ArrayList;
import java.util.List;

public class CategoryListLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "CategoryListRightAdapter";

    /**
     * Not reset by setEntities, so a new list keeps the previous index.
     */
    private int selectedIndex = 0;
    /**
     * Holder last bound at selectedIndex, or the one set by the last tap.
     */
    private CategoryListLeftHolder selectedHolder;

    private List<CategoryListEntity> entities = new ArrayList<>();

    private OnFirstClassClickListener listener;

    public CategoryListLeftAdapter(Context context, OnFirstClassClickListener listener) {
        this.listener = listener;
    }

    public void setEntities(List<CategoryListEntity> entities) {
        // The list is stored as given; callers must call notifyDataSetChanged themselves, as
        // CategoryListFragment does.
        this.entities = entities;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public List<CategoryListSubEntity> getSelectedSubEntities() {
        // Returns null when the list is too short for selectedIndex, for example an empty list
        // with index 0.
        if (entities.size() <= selectedIndex) {
            return null;
        }

        return entities.get(selectedIndex).getSubEntities();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
        int viewType) {
        return new CategoryListLeftHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_category_list_left, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
        final int position) {
        if (holder instanceof CategoryListLeftHolder) {
            CategoryListLeftHolder leftHolder = (CategoryListLeftHolder) holder;
            CategoryListEntity entity = entities.get(position);
            // Remembering this holder lets selectItem clear its highlight without
            // notifyDataSetChanged.
            if (position == selectedIndex) {
                selectedHolder = leftHolder;
            }
            leftHolder.bind(entity, position == selectedIndex);
            // The click handler captures this bind's position and entity; a rebind replaces it.
            leftHolder.getRootView().setOnClickListener((view) -> onItemClicked(leftHolder, entity, position, view));
        }
    }

    private void onItemClicked(CategoryListLeftHolder holder, CategoryListEntity entity, int position, View view) {
        selectItem(holder, entity, position);
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    private void selectItem(CategoryListLeftHolder holder, CategoryListEntity entity, int position) {

        // Tapping the selected row again does nothing: no log and no listener call.
        if (position == selectedIndex) {
            return;
        }

        if (selectedHolder != null) {
            selectedHolder.updateSelection(false);
        }

        holder.updateSelection(true);
        selectedHolder = holder;
        selectedIndex = position;

        // Logged only when the selection actually changes.
        Analytics.trackEventWithParams("scr_classification", "click_first_class", entity.getCategoryId());

        if (listener != null) {
            listener.onClick(entity, position);
        }
    }

    public interface OnFirstClassClickListener {

        void onClick(CategoryListEntity entity, final int position);
    }

}
