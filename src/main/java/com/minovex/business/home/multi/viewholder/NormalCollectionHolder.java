/*
 * Shows a titled group of collection items as a three-column grid and pages through them six at a
 * time when the refresh button is pressed. bind draws the entity's current realShowList, and a
 * refresh click runs switchAlbum, which rebuilds that list with updateShowList, marks the new
 * items as shown and redraws. Paging state sits on the HomeEntity (sortPageIndex, sortList,
 * realShowList), not on the holder.
 */
package com.minovex.business.home.multi.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.minovex.business.home.HomeManager;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.multi.adapter.childs.NormalCollectionChildAdapter;
import com.minovex.business.home.multi.base.HomeBaseViewHolder;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.databinding.ItemHomeNormalCollectionBinding;

import java.util.ArrayList;
import java.util.List;

public class NormalCollectionHolder extends HomeBaseViewHolder<ItemHomeNormalCollectionBinding, HomeEntity> {
    private NormalCollectionChildAdapter childAdapter;

    public NormalCollectionHolder(View v, Context context, HomeClickHandler callback) {
        super(v, context, callback);
        childAdapter = new NormalCollectionChildAdapter(context, this.callback);
        // Vertical scrolling is switched off, so the grid never scrolls by itself.
        binding.planList.setLayoutManager(new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        binding.planList.setAdapter(childAdapter);
    }

    @Override
    public void bind(HomeEntity entity, int position) {
        binding.titleRt.setText(entity.getTitle());
        binding.subtitleRt.setText(entity.getSubTitle());
        childAdapter.setEntity(entity, position);
        // Type 80 hides both subtitle and refresh; other types offer refresh only with more than
        // six items, that is more than one page.
        if (80 == entity.getType()) {
            binding.subtitleRt.setVisibility(View.GONE);
            binding.refreshIv.setVisibility(View.GONE);
        } else {
            binding.subtitleRt.setVisibility(View.VISIBLE);
            if (entity.getCollectionList().size() > 6) {
                binding.refreshIv.setVisibility(View.VISIBLE);
            } else {
                binding.refreshIv.setVisibility(View.GONE);
            }
        }
        childAdapter.setItems(entity.getRealShowList());
        childAdapter.notifyDataSetChanged();

        // The listener is replaced on each bind, so the click acts on the entity now bound.
        binding.refreshIv.setOnClickListener(v -> switchAlbum(entity, v));
    }

    private void switchAlbum(HomeEntity entity, View v) {
        updateShowList(entity);
        for (HomeCollectionEntity collectionEntity : entity.getRealShowList()) {
            HomeManager.getInstance().markFullShown(entity, collectionEntity);
        }
        childAdapter.setItems(entity.getRealShowList());
        childAdapter.notifyDataSetChanged();
        HomeAnalytics.getInstance().logEventLegacy("explore_album", "switch_click", entity.getId());
    }

    public void updateShowList(HomeEntity entity) {
        entity.getRealShowList().clear();
        // When sortList splits into whole pages, the index wraps to 0 after the last one: with 12
        // items, index 1 becomes 0 and collectionList entries 0 to 5 are copied.
        if (entity.getSortList().size() % 6 == 0) {
            if (entity.getSortPageIndex() < (entity.getSortList().size() / 6) - 1) {
                entity.setSortPageIndex(entity.getSortPageIndex() + 1);
            } else {
                entity.setSortPageIndex(0);
            }
            for (int i = entity.getSortPageIndex() * 6; i < (entity.getSortPageIndex() + 1) * 6; i++) {
                entity.getRealShowList().add(entity.getCollectionList().get(i));
            }
        } else {
            // Otherwise the index only grows; while it names a full page (with 14 items, 14 / 6 is
            // 2, so index 1) that page is copied from collectionList.
            entity.setSortPageIndex(entity.getSortPageIndex() + 1);
            if (entity.getSortPageIndex() < entity.getSortList().size() / 6) {
                for (int i = entity.getSortPageIndex() * 6; i < (entity.getSortPageIndex() + 1) * 6; i++) {
                    entity.getRealShowList().add(entity.getCollectionList().get(i));
                }
            } else {
                //不足时补齐
                List<HomeCollectionEntity> list = new ArrayList<>(entity.getSortList());
                int j = 0;
                // Past the full pages, each leftover item is moved to the front of sortList in
                // order while the last element is dropped: e0..e13 becomes e12, e13, e0..e11, and
                // e12, e13, e0..e3 are shown.
                for (int i = list.size() - list.size() % 6; i < list.size(); i++) {
                    // remove gets an int, so it drops by position.
                    entity.getSortList().remove(list.size() - 1);
                    entity.getSortList().add(j, list.get(i));
                    j++;
                }
                for (int i = 0; i < 6; i++) {
                    entity.getRealShowList().add(entity.getSortList().get(i));
                }
            }
        }
    }
}
