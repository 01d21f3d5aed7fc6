/*
 * Stand-in for BaseViewHolder of com.github.donkingliang:GroupedRecyclerViewAdapter (not served by
 * a registry): a RecyclerView holder of a header, footer or child row, holding its data binding.
 */
package com.donkingliang.groupedadapter.holder;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final ViewDataBinding binding;

    public BaseViewHolder(View itemView, ViewDataBinding binding) {
        super(itemView);
        this.binding = binding;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }
}
