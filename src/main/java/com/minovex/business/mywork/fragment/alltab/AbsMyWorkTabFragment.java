/*
 * Base fragment for the my-work tabs: it inflates a layout holding a grid list and an empty-state
 * panel, puts a MyWorkAdapter wrapped in a header/footer adapter into a two-column grid, and keeps
 * itself registered on the default EventBus from onViewCreated until onDestroy. Subclasses hook in
 * through runPendingAction, which runs right after super.onViewCreated and before the list is
 * built. A tapped item goes from the adapter to onWorkItemClick, which drops repeat taps, copies
 * the work entry into a new ImgEntity and passes it to openImage in the parent fragment.
 */
package com.minovex.business.mywork.fragment.alltab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainActivity;
import com.minovex.business.main.MainImageListFragment;
import com.minovex.business.mywork.adapter.MyWorkAdapter;
import com.minovex.business.mywork.data.MyWorkItem;
import com.minovex.business.mywork.decoration.MyWorkDecoration;
import com.minovex.common.base.TabPage;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.SdkUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.databinding.FragmentCompleteMyworkBinding;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsMyWorkTabFragment extends MainImageListFragment implements TabPage {
    protected FragmentCompleteMyworkBinding binding;
    /**
     * Time in milliseconds of the last tap that got past the repeat check; it starts at 0, so the
     * first tap always passes.
     */
    protected long lastClickTime;
    private GridLayoutManager layoutManager;
    protected MyWorkAdapter adapter;
    protected final static long MIN_CLICK_INTERVAL = 1000;
    private HeaderAndFooterRecyclerViewAdapter headerAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // binding is set only here, so every method below that touches binding needs onCreateView
        // to have run first.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_complete_mywork, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the adapter is created, so an override can use binding but will see adapter
        // as null on the first view creation.
        runPendingAction();
        SdkUtils.hideScrollBars(binding.recyclerView);
        // gotoLibraryText is the empty-state button; its click casts the host to MainActivity and
        // switches to the library tab.
        binding.gotoLibraryText.setBackgroundResource(SkinManager.getInstance().getCurrentSkin().getHeadButtonBackground());
        binding.gotoLibraryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).switchTab(AbVariants.libraryTab);
            }
        });
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new MyWorkAdapter(AbsMyWorkTabFragment.this) {
            @Override
            protected void onItemClick(int position, MyWorkItem item, ImageView imageView, Object extra) {
                AbsMyWorkTabFragment.this.onWorkItemClick(position, item, imageView, extra);
            }
        };
        // The RecyclerView is given the wrapping adapter, while clicks and data go through the
        // inner adapter.
        headerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);

        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(headerAdapter);
        binding.recyclerView.addItemDecoration(new MyWorkDecoration());

        // The lookup asks the inner adapter for the view type at the grid position: type 2 takes
        // one of the two columns, so two such cells share a row; any other type spans the full
        // width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 2) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });

        // Checking first avoids registering twice when the view is created again on the same
        // fragment instance, which EventBus rejects.
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (!registered) {
            EventBus.getDefault().register(this);
        }
    }

    public void runPendingAction() {
    }

    protected void onWorkItemClick(int position, MyWorkItem item, ImageView imageView, Object extra) {
        // A tap is dropped only when the gap is both positive and under MIN_CLICK_INTERVAL. For
        // example, taps at 5000 and 5600 ms give a gap of 600, so the second is ignored; a gap of
        // zero or less, from a clock set back, lets the tap through.
        long currentTime = System.currentTimeMillis();
        // 1 秒内的重复点击不处理
        if (currentTime - lastClickTime < MIN_CLICK_INTERVAL && currentTime - lastClickTime > 0) {
            return;
        }
        // The time is recorded before the detach check, so a tap that arrives while detached still
        // starts a new one-second window.
        lastClickTime = currentTime;
        if (isDetached() || getActivity() == null) {
            return;
        }

        PbnAnalyze.MyWorkScreen.logId(item.key);
        // A fresh ImgEntity is filled from the work entry's stored values. fromType is set to 7
        // for each tap from this screen.
        ImgEntity imgEntity = new ImgEntity();
        imgEntity.setId(item.key);
        imgEntity.setArtifactUrl(item.getEntity().getArtifact());
        imgEntity.setArtifactState(item.getEntity().getState());
        imgEntity.setQuotes(item.getEntity().getQuotes());
        imgEntity.setLine(item.getEntity().getLine());
        imgEntity.setFromType(7);
        imgEntity.setBgMusic(item.getEntity().getBgm());

        // A colour type of 2 maps to "colored"; 1 and any other value map to "normal".
        switch (item.getEntity().getType()) {
            case 2:
                imgEntity.setType("colored");
                break;
            case 1:
                imgEntity.setType("normal");
                break;
            default:
                imgEntity.setType("normal");
                break;
        }

        // Only size types 1 and 2 are accepted. Any other value throws out of the click handler,
        // so a new size type code must be added here.
        switch (item.getEntity().getSizeType()) {
            case 1:
                imgEntity.setSizeType("normal");
                break;
            case 2:
                imgEntity.setSizeType("wallpaper");
                break;
            default:
                throw new RuntimeException("unknown size type");
        }

        super.openImage(position, imgEntity, imageView, extra, null);
    }

    /**
     * Shows the empty panel when the inner adapter holds no items and hides it otherwise. The
     * state-event handlers in the subclasses call it after each handled event.
     */
    public void refreshEmptyView() {
        if (adapter.isItemsEmpty()) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            binding.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void scrollToTop() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != adapter) {
            adapter.pauseHolders();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != adapter) {
            adapter.resumeHolders();
        }
    }

    /**
     * Undoes the registration made in onViewCreated, guarded in the same way so it does not fail
     * when the fragment is not registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (registered) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setPrimary(boolean userVisible) {

    }
}
