/*
 * Holder for the home page's artist row. It shows one four-entry page of collections in a
 * two-column grid, and a refresh button cycles through the pages. switchPage rewrites the entity's
 * real-show list from its sort and collection lists. Each newly shown entry is then marked through
 * HomeManager, the grid is redrawn and an analytics event is logged. The page index lives on the
 * HomeEntity, so it survives rebinding.
 */
package com.minovex.business.home.multi.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.minovex.R;
import com.minovex.business.home.HomeManager;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.business.home.multi.adapter.childs.ArtistChildAdapter;
import com.minovex.business.home.multi.base.HomeBaseViewHolder;
import com.minovex.databinding.ItemHomeArtistBinding;

import java.util.ArrayList;
import java.util.List;

public class ArtistHolder extends HomeBaseViewHolder<ItemHomeArtistBinding, HomeEntity> {

    private ArtistChildAdapter childAdapter;

    public ArtistHolder(View view, Context context, HomeClickHandler callback) {
        super(view, context, callback);

        childAdapter = new ArtistChildAdapter(context, this.callback);
        // Vertical scrolling is off, so the grid does not scroll by itself inside the outer list.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 2){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        binding.recyclerView.setAdapter(childAdapter);
    }

    @Override
    public void bind(HomeEntity entity, final int position) {
        childAdapter.setEntity(entity, position);
        // The switch button appears only when there are more than four entries, since four make
        // one page.
        if (entity.getCollectionList().size() > 4) {
            binding.refreshImage.setVisibility(View.VISIBLE);
        } else {
            binding.refreshImage.setVisibility(View.GONE);
        }
        childAdapter.setItems(entity.getRealShowList());
        childAdapter.notifyDataSetChanged();
        // The listener is set again on every bind, so it always captures the entity now bound.
        binding.refreshImage.setOnClickListener(v -> {
            onSwitchClick(entity, v);
        });
        Glide.with(binding.bottomLineImage).load(R.drawable.ic_artist_bottom_line).into(binding.bottomLineImage);
        Glide.with(binding.titleImage).load(R.drawable.ic_artist_title).into(binding.titleImage);
        Glide.with(binding.textImage).load(R.drawable.ic_artist_text).into(binding.textImage);
    }

    private void onSwitchClick(HomeEntity entity, View v) {
        switchPage(entity);
        for (HomeCollectionEntity collectionEntity : entity.getRealShowList()) {
            HomeManager.getInstance().markFullShown(entity, collectionEntity);
        }
        childAdapter.setItems(entity.getRealShowList());
        childAdapter.notifyDataSetChanged();
        HomeAnalytics.getInstance().logEventLegacy("explore_album", "switch_click", entity.getId());
    }


    public void switchPage(HomeEntity entity) {
        entity.getRealShowList().clear();
        // When the sort list size is a multiple of four, the index wraps to 0 after the last page
        // (8 entries: 0, 1, 0). Entries index*4 through index*4+3 are then copied from the
        // collection list.
        if (entity.getSortList().size() % 4 == 0) {

            if (entity.getSortPageIndex() < entity.getSortList().size() / 4 - 1) {
                entity.setSortPageIndex(entity.getSortPageIndex() + 1);
            } else {
                entity.setSortPageIndex(0);
            }
            for (int i = entity.getSortPageIndex() * 4; i < (entity.getSortPageIndex() + 1) * 4; i++) {
                entity.getRealShowList().add(entity.getCollectionList().get(i));
            }
        } else {
            // Otherwise, with 10 entries, index 0 or 1 still gives a full page, and reaching 2 (10
            // / 4) leaves only a partial page.
            entity.setSortPageIndex(entity.getSortPageIndex() + 1);
            if (entity.getSortPageIndex() < entity.getSortList().size() / 4) {
                for (int i = entity.getSortPageIndex() * 4; i < (entity.getSortPageIndex() + 1) * 4; i++) {
                    entity.getRealShowList().add(entity.getCollectionList().get(i));
                }
            } else {
                // Move the trailing partial page to the front of the sort list, then show its first four items.
                List<HomeCollectionEntity> copySortList = new ArrayList<>(entity.getSortList());
                int offsetIndex = 0;
                // Each pass removes the last element and inserts at offsetIndex, keeping the size
                // fixed. With a..j the list becomes i, j, a, ..., h, and i, j, a, b are shown.
                // Four entries are read next, so the sort list needs at least four.
                for (int i = (copySortList.size() - copySortList.size() % 4); i < copySortList.size(); i++) {
                    entity.getSortList().remove(copySortList.size() - 1);
                    entity.getSortList().add(offsetIndex, copySortList.get(i));
                    offsetIndex++;
                }
                for (int i = 0; i < 4; i++) {
                    entity.getRealShowList().add(entity.getSortList().get(i));
                }
            }
        }
    }


}
