/*
 * Shows a home row of collections six at a time in a non-scrolling three-column grid, with a
 * button that swaps in another page. bind shows the entity's current page and shows the button
 * only when there are more than six collections. A click calls switchPage to refill the page,
 * marks each shown item with HomeManager, rebinds the adapter and logs an analytics event. The
 * page index and lists live on the HomeEntity, so the page survives rebinding.
 */
package com.minovex.business.home.multi.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.minovex.business.home.HomeManager;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.multi.adapter.childs.NewPlanChildAdapter;
import com.minovex.business.home.multi.base.HomeBaseViewHolder;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.databinding.ItemHomeNewPlanBinding;

import java.util.ArrayList;
import java.util.List;

public class NewPlanHolder extends HomeBaseViewHolder<ItemHomeNewPlanBinding, HomeEntity> {
    private NewPlanChildAdapter childAdapter;
    public NewPlanHolder(View itemView, Context context, HomeClickHandler callback) {
        super(itemView, context, callback);
        childAdapter = new NewPlanChildAdapter(context, this.callback);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.planList.setLayoutManager(gridLayoutManager);
        binding.planList.setAdapter(childAdapter);
    }

    @Override
    public void bind(HomeEntity data, int position) {
        binding.titleRt.setText(data.getTitle());
        binding.subtitleRt.setText(data.getSubTitle());
        childAdapter.setEntity(data, position);
        if (data.getCollectionList().size() > 6) {
            binding.refreshIv.setVisibility(View.VISIBLE);
        } else {
            binding.refreshIv.setVisibility(View.GONE);
        }
        childAdapter.setItems(data.getRealShowList());
        childAdapter.notifyDataSetChanged();
        // The listener captures this bind's entity, so a click always changes the page of the
        // entity bound last.
        binding.refreshIv.setOnClickListener(v -> onSwitchClick(data, v));
    }

    private void onSwitchClick(HomeEntity data, View v) {
        switchPage(data);
        for (HomeCollectionEntity temp : data.getRealShowList()) {
            HomeManager.getInstance().markFullShown(data, temp);
        }
        childAdapter.setItems(data.getRealShowList());
        childAdapter.notifyDataSetChanged();
        HomeAnalytics.getInstance().logEventLegacy("explore_album", "switch_click",
                data.getId());
    }

    /**
     * Refills getRealShowList with the next six entries. When the sort list size is a multiple of
     * six, the page index wraps: 12 entries go 0, 1, 0. Pages are copied from getCollectionList at
     * index*6 to index*6+5.
     */
    public void switchPage(HomeEntity entity) {
        entity.getRealShowList().clear();
        int pageSize = 6;
        if (entity.getSortList().size() % pageSize == 0) {
            if (entity.getSortPageIndex() < (entity.getSortList().size() / pageSize - 1)) {
                entity.setSortPageIndex(entity.getSortPageIndex() + 1);
            } else {
                entity.setSortPageIndex(0);
            }
            for (int index = entity.getSortPageIndex() * pageSize; index < (entity.getSortPageIndex() + 1) * pageSize; index++) {
                entity.getRealShowList().add(entity.getCollectionList().get(index));
            }
        } else {
            // With a partial last page, the index grows each call. While it is below the number of
            // full pages (14 entries give 2), the next full page is copied from the collection
            // list.
            entity.setSortPageIndex(entity.getSortPageIndex() + 1);
            if (entity.getSortPageIndex() < (entity.getSortList().size() / pageSize)) {
                for (int index = entity.getSortPageIndex() * pageSize; index < (entity.getSortPageIndex() + 1) * pageSize; index++) {
                    entity.getRealShowList().add(entity.getCollectionList().get(index));
                }
            } else {
                // Moves the leftover entries to the front of the sort list. With 14 entries, t12
                // and t13 move ahead of t0..t11, and the shown page becomes t12, t13, t0..t3. The
                // index is not reset, so later calls rotate again.
                List<HomeCollectionEntity> temps = new ArrayList<>(entity.getSortList());
                int j = 0;
                for (int i = temps.size() - temps.size() % pageSize; i < temps.size(); i++) {
                    entity.getSortList().remove(temps.size() - 1);
                    entity.getSortList().add(j, temps.get(i));
                    j++;
                }
                for (int i = 0; i < 6; i++) {
                    entity.getRealShowList().add(entity.getSortList().get(i));
                }
            }
        }
    }
}
