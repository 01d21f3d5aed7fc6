/*
 * Wraps an item view in a ViewHolder with no extra state; the binding is looked up from the view
 * when needed.
 */
package com.minovex.common.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseBindingViewHolder extends RecyclerView.ViewHolder {
    public BaseBindingViewHolder(@NonNull View itemView) {
        super(itemView);
    }

}
