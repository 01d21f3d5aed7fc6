/*
 * Shows the user's followed collections in a three-column grid inside a tab page, loading them the
 * first time the tab becomes primary and reloading on later refresh events. onViewCreated
 * registers for EventBus events and builds the adapter over the shared `entities` list. setPrimary
 * sets the static `visible` flag that the adapter reads; on the first show it also sets
 * `initialized` and calls refreshData. refreshData copies HomeManager's followed collections into
 * `entities` in place, so the adapter keeps the same list, and toggles the empty layout.
 * onHomeAlbumRefreshEvent refreshes only after that first show, and onDestroy removes the EventBus
 * registration.
 */
package com.minovex.business.mywork.fragment.alltab.followalbum;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.minovex.R;
import com.minovex.business.home.HomeCollectionActivity;
import com.minovex.business.home.HomeManager;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainActivity;
import com.minovex.business.mywork.fragment.alltab.followalbum.adapter.FollowAlbumAdapter;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.base.TabPage;
import com.minovex.common.model.PageInfo;
import com.minovex.common.skin.SkinManager;
import com.minovex.databinding.FragmentFollowAlbumMyworkBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowMyWorkFragment extends BaseFragment implements TabPage {
    /**
     * Static, so it is shared by every instance; FollowAlbumAdapter reads it before logging show
     * events, and setPrimary rewrites it on each visibility change.
     */
    public static boolean visible;
    private FragmentFollowAlbumMyworkBinding binding;
    private FollowAlbumAdapter adapter;
    private GridLayoutManager layoutManager;
    private Activity activity;
    /**
     * Same list object the adapter was built with, so it must be changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<HomeCollectionEntity> entities;
    /**
     * Becomes true on the first show and stays true; event-driven refreshes before then are
     * skipped, because the first show loads the data anyway.
     */
    private boolean initialized;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; it is later passed to the adapter and the grid
        // layout manager.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_follow_album_mywork, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // greenrobot EventBus throws if the same subscriber registers twice, and the view can be
        // created again while this fragment (still registered until onDestroy) survives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        binding.gotoHomeText.setBackgroundResource(SkinManager.getInstance().getCurrentSkin().getHeadButtonBackground());
        binding.gotoHomeText.setOnClickListener(v -> onEmptyClick(v));
        initRecyclerView();
    }

    /**
     * Casts the host to MainActivity and switches to the daily tab from the empty-state button.
     */
    private void onEmptyClick(View view) {
        ((MainActivity) getActivity()).switchTab(AbVariants.dailyTab);
    }

    /**
     * The fetch is synchronous, so the progress bar is shown and hidden within one call. A null or
     * empty result clears the grid and shows the empty layout. This needs initRecyclerView to have
     * run first, because it uses entities and adapter.
     */
    private void refreshData() {
        binding.emptyLayout.setVisibility(View.GONE);
        binding.progressBar.setVisibility(View.VISIBLE);
        List<HomeCollectionEntity> list = HomeManager.getInstance().getFollowedCollections();
        binding.progressBar.setVisibility(View.GONE);
        if(list != null && !list.isEmpty()){
            // Clearing first replaces the old contents instead of appending, so repeated refreshes
            // never duplicate items.
            entities.clear();
            entities.addAll(list);
            binding.emptyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            entities.clear();
            adapter.notifyDataSetChanged();
            binding.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initRecyclerView() {
        entities = new ArrayList<>();
        adapter = new FollowAlbumAdapter(activity, R.layout.item_mywork_follow_album, entities);
        // Three columns, so for example seven followed collections fill rows of 3, 3 and 1.
        layoutManager = new GridLayoutManager(activity, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        binding.myWorkRecycler.setLayoutManager(layoutManager);
        binding.myWorkRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Position indexes entities directly, which is valid because it is the adapter's
                // own backing list.
                HomeCollectionEntity homeCollectionEntity = entities.get(position);
                HomeAnalytics.getInstance().logEventLegacy("mywork", "follow_click", homeCollectionEntity.getEventId());
                // The click is logged either way, but the collection screen opens only when the id
                // resolves to a pair whose first element is the parent HomeEntity; a null pair
                // ignores the tap.
                Pair pair = HomeManager.getInstance().findEntityAndCollection(homeCollectionEntity.getId());
                if(pair != null){
                    HomeCollectionActivity.start(getContext(), (HomeEntity) pair.first, homeCollectionEntity, false);
                }
            }
        });
    }

    /**
     * Runs on the main thread because refreshData touches views; only PageInfo events of type 1
     * trigger a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeAlbumRefreshEvent(PageInfo pageInfo){
        if(1 == pageInfo.getType()){
            if(initialized){
                refreshData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setPrimary(boolean visible) {
        FollowMyWorkFragment.visible = visible;
        if (visible && !initialized) {
            // load the list lazily on first show
            initialized = true;
            refreshData();
        }
    }

    @Override
    public void scrollToTop() {}
}
