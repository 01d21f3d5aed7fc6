/*
 * Holds one row of the category side list. It shows the category name in two overlapping text
 * views and switches between a selected and an unselected look.
 */
package com.minovex.business.library.category.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.library.category.entity.CategoryListEntity;

public class CategoryListLeftHolder extends RecyclerView.ViewHolder {
    private TextView tvTitleUnSelect;
    private ImageView iconSelect;
    private TextView tvTitleSelect;
    private ViewGroup rootView;

    public CategoryListLeftHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.root_view);
        iconSelect = itemView.findViewById(R.id.icon_select);
        tvTitleUnSelect = itemView.findViewById(R.id.tv_title_unselect);
        tvTitleSelect = itemView.findViewById(R.id.tv_title_select);
    }

    /**
     * The same name goes into both text views, so updateSelection only has to swap which one is
     * visible.
     */
    public void bind(CategoryListEntity entity, Boolean selected) {
        tvTitleUnSelect.setText(entity.getCategoryName());
        tvTitleSelect.setText(entity.getCategoryName());
        updateSelection(selected);
    }

    /**
     * INVISIBLE keeps each hidden view's space in the layout, so switching between states does not
     * shift the row. Selected rows show the icon on a white background. Unselected rows use a
     * fixed light ARGB color instead.
     */
    public void updateSelection(boolean selected) {
        if (selected) {
            tvTitleUnSelect.setVisibility(View.INVISIBLE);
            tvTitleSelect.setVisibility(View.VISIBLE);
            iconSelect.setVisibility(View.VISIBLE);
            rootView.setBackgroundColor(Color.WHITE);
        } else {
            tvTitleUnSelect.setVisibility(View.VISIBLE);
            tvTitleSelect.setVisibility(View.INVISIBLE);
            iconSelect.setVisibility(View.INVISIBLE);
            rootView.setBackgroundColor(0xfff6f6f9);
        }
    }

    public ViewGroup getRootView() {
        return rootView;
    }
}
