/*
 * Shows a home row of collections in a three-column grid that does not scroll vertically, capped
 * at the first six entries. bind sets the title, wires the header's more area to the callback's
 * title click, and hands the entity and its list to FollowChildAdapter.
 */
package com.minovex.business.home.multi.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.multi.adapter.childs.FollowChildAdapter;
import com.minovex.business.home.multi.base.HomeBaseViewHolder;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.databinding.ItemHomeFollowBinding;

import java.util.ArrayList;
import java.util.List;

public class FollowHolder extends HomeBaseViewHolder<ItemHomeFollowBinding, HomeEntity> {
    private FollowChildAdapter childAdapter;
    private List<HomeCollectionEntity> collections;

    public FollowHolder(View itemView, Context context, HomeClickHandler callback) {
        super(itemView, context, callback);
        childAdapter = new FollowChildAdapter(context, this.callback);
        // Vertical scrolling is turned off so the nested grid never scrolls on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        binding.recyclerView.setAdapter(childAdapter);
        // Reusable buffer that is cleared and refilled whenever the list has more than six
        // entries.
        collections = new ArrayList<>();
    }

    @Override
    public void bind(HomeEntity data, int position) {
        binding.titleBinding.titleTv.setText(data.getTitle());
        binding.titleBinding.moreFl.setOnClickListener(this::onHeaderClick);
        childAdapter.setEntity(data, position);
        // Ten collections copy indices 0 to 5 into the buffer; six or fewer are passed in
        // directly.
        if (data.getCollectionList().size() > 6) {
            collections.clear();
            for (int i = 0; i < 6; i++) {
                collections.add(data.getCollectionList().get(i));
            }
            childAdapter.setItems(collections);
        } else {
            childAdapter.setItems(data.getCollectionList());
        }
        childAdapter.notifyDataSetChanged();
    }

    private void onHeaderClick(View view) {
        if (callback != null) {
            callback.onTitleClick();
        }
    }
}
