/*
 * Header row holding the sort control: it shows the current sort title, and a tap opens the sort
 * popup for this list's tag.
 */
package com.minovex.business.library.gallery;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;

public class LibraryGallerySortHolder extends RecyclerView.ViewHolder {

    private TextView titleView;

    public LibraryGallerySortHolder(View itemView, String tag) {
        super(itemView);
        setIsRecyclable(true);
        titleView = (TextView) itemView.findViewById(R.id.tv_sort_title);
        itemView.findViewById(R.id.layout_sort).setOnClickListener(v -> SortPopupHelper.showSortPopup(v, v.getContext(), tag));
    }

    /**
     * Position is ignored; the title is read on each bind so it matches the latest choice.
     */
    public void bind(int position) {
        titleView.setText(SortPopupHelper.getSortTitleRes());
    }

}
