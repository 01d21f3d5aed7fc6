/*
 * Shows one row of the daily screen: a horizontal list of jigsaw beans that starts from the beans
 * handed in by the row's item and then pages in more through a PackLoader as the user scrolls to
 * the end. A header-and-footer adapter wraps the jigsaw adapter, so a loading footer and a see-all
 * footer can be attached after the items. The local broadcast receiver, user listener, work-save
 * listener and unlock listener update beans in place and redraw the affected rows. onReset
 * releases all of them, and the activity's destroy event releases two. Tapping a picture, the
 * title's more frame or the see-all footer opens DailyJigsawActivity with the adapter's current
 * beans.
 */
package com.minovex.business.daily.jigsaw.item;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.daily.DailyFragment;
import com.minovex.business.daily.base.DailyImageHandler;
import com.minovex.business.daily.datahelper.DailyListItem;
import com.minovex.business.daily.jigsaw.adapter.JgsAdapter;
import com.minovex.business.daily.jigsaw.adapter.JgsViewHolder;
import com.minovex.business.daily.jigsaw.details.DailyJigsawActivity;
import com.minovex.business.daily.jigsaw.loader.PackLoader;
import com.minovex.business.daily.jigsaw.model.BusinessJgsBean;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.common.widget.LoadingViews;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.broadcast.PbnImgUnlockObservable;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.UnlockRecordEntity;
import com.minovex.databinding.DailyItemListJigsawBinding;

import java.util.Iterator;
import java.util.List;

public class JigsawListItem extends DailyImageHandler implements GenericLifecycleObserver {

    private DailyItemListJigsawBinding binding;
    /**
     * Initial beans from the row item. submitData filters them, hands them to the adapter and then
     * sets this to null, so a non-null value means they are still pending.
     */
    private List<BusinessJgsBean> dataList;
    private JgsAdapter adapter;
    /**
     * Created in onFirstBind. submitData seeds its offset from the initial bean count, and its
     * loading and end flags gate the scroll-triggered page requests.
     */
    private PackLoader dataLoader;
    private final String itemName;
    private final String topic;
    private final String pack;
    private View loadingView;
    /**
     * Lazily inflated see-all footer, kept so runPendingAction reuses one view.
     */
    View seeAllView;
    private LinearLayoutManager layoutManager;
    /**
     * What the RecyclerView actually shows; footers are added here, so layoutManager's item count
     * includes them.
     */
    private HeaderAndFooterRecyclerViewAdapter headerAdapter;
    private ColorImgObservable workListener;
    private CloudUserReceiver userListener;
    private final View.OnClickListener itemClickListener;
    private HomeClickHandler scrollListener;

    private BroadcastReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;
    private PbnImgUnlockObservable unlockListener;
    /**
     * Tracks whether loadingView is meant to be attached, so repeated showLoading calls with the
     * same value do nothing.
     */
    private boolean footerShown;

    public String getTopic() {
        return topic;
    }

    public JigsawListItem(FragmentActivity activity, DailyFragment fragment, DailyListItem.JigsawItem item,
                          HomeClickHandler scrollListener) {
        super(activity, fragment);
        itemName = item.name;
        topic = item.id;
        this.dataList = item.jigsawList;
        pack = item.packId;
        this.scrollListener = scrollListener;

        // Shared by the title's more frame and the see-all footer; openDetail gets -1 because no
        // single picture was tapped.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PbnAnalyze.NewDailyScreen.logActionEvent("c_" + topic);
                openDetail(-1);
            }
        };

        // Registered in the constructor rather than in onFirstBind, so refreshes are heard before
        // the row is first bound; onReset unregisters it.
        localBroadcastManager = LocalBroadcastManager.getInstance(this.activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("renewStepOkey");
        intentFilter.addAction("no_ad_state_change");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both actions lead to the same artifact refresh over the beans.
                if ("renewStepOkey".equals(intent.getAction())) {
                    refreshItems();
                } else if ("no_ad_state_change".equals(intent.getAction())) {
                    refreshItems();
                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onUpdate(ViewDataBinding rawBinding, int position) {
        // A rebind only re-attaches the existing adapter and header; data, loader and listeners
        // from onFirstBind are kept.
        binding = (DailyItemListJigsawBinding) rawBinding;
        bindHeader();
    }

    private void bindHeader() {
        // headerAdapter must already exist, which onFirstBind ensures by calling initAdapter
        // first.
        binding.recyclerView.setAdapter(headerAdapter);
        // A fresh horizontal manager is made on each bind, and the scroll listener reads the
        // field, so it queries the manager attached last.
        initLayoutManager();
        binding.titleHomeBinding.titleText.setText(itemName);
        binding.titleHomeBinding.seeAllText.setTextColor(PbnApplicationLike.getInstance().getResources().getColor(SkinManager.getInstance().getCurrentSkin().getAccentColor()));
        binding.titleHomeBinding.moreFrame.setOnClickListener(itemClickListener);
    }

    @Override
    protected void onFirstBind(ViewDataBinding rawBinding, int position) {
        binding = (DailyItemListJigsawBinding) rawBinding;
        // binding is assigned before the superclass call and before bindHeader, which reads it.
        super.onFirstBind(rawBinding, position);
        initAdapter();
        bindHeader();

        loadingView = LoadingViews.createVerticalLoader(getActivity());

        // The callback ignores packId and end; onDataLoaded asks the loader itself whether the
        // pack has ended.
        dataLoader = new PackLoader(topic, new PackLoader.PackCallback() {
            @Override
            public void onResult(List<BusinessJgsBean> items, String packId, boolean end) {
                onDataLoaded(items);
            }
        });

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (scrollListener != null) {
                    scrollListener.onPageChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 10 beans plus a footer the manager counts 11; when position 10 is fully
                // visible, 10 + 1 >= 11 and the next page is requested.
                int lastPos = layoutManager.findLastCompletelyVisibleItemPosition();
                // No request goes out while one is in flight or after the last page, so scrolling
                // at the end does not stack loads.
                if (dataLoader.isLoading()) {
                    return;
                }
                if (dataLoader.isEnd()) {
                    return;
                }
                int itemCount = layoutManager.getItemCount();
                if (lastPos + 1 >= itemCount) {
                    // Posted so loadMore, which adds a footer to the adapter, runs after this
                    // scroll callback returns rather than inside it.
                    handler.post(() -> requestMore());
                }
            }

            private void requestMore() {
                loadMore();
            }
        });

        workListener = new ColorImgObservable(getContext()) {
            @Override
            protected void onImgSaved(String imgId, MyWorkEntity entity) {
                updateWorkState(imgId, entity);

            }

            @Override
            protected void onImgSavedWithTheme(String imgId, String theme, MyWorkEntity entity) {
                updateWorkState(imgId, entity);
            }

            @Override
            protected void onImgModeChanged(String imgId, int newMod, String theme) {
                // Only mode value 3 clears the picture's work state; other modes are ignored.
                if (newMod == 3) {
                    resetWorkState(imgId);
                }
            }
        };
        userListener = new CloudUserReceiver(getActivity()) {
            @Override
            protected void onUserSyncDone() {
                refreshItems();
            }

            @Override
            protected void onUserChanged(String newUserId) {
                refreshItems();
            }

            @Override
            protected void onUserDeleted() {
                // A deleted user resubmits the pending initial beans; once submitData has added
                // them, dataList is null and the call returns at once.
                submitData();
            }
        };

        // Each start or register here is paired with the stop or unregister calls in onReset and
        // onStateChanged.
        userListener.startListening();

        unlockListener = new PbnImgUnlockObservable(getContext()) {
            @Override
            protected void onImgUnlocked(String imgId) {
                markUnlocked(imgId);
            }
        };

        unlockListener.register();
        workListener.register();
        // onStateChanged releases both listeners when the activity is destroyed.
        ((FragmentActivity) activity).getLifecycle().addObserver(this);

        // Runs last because it needs both adapter and dataLoader created above.
        submitData();
    }

    @Override
    public void bind(ViewDataBinding viewDataBinding) {
        super.bind(viewDataBinding);
    }

    @Override
    public int getLayoutId() {
        return R.layout.daily_item_list_jigsaw;
    }

    @Override
    protected void onRefresh() {
    }

    private void initLayoutManager() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerView.setLayoutManager(layoutManager);
    }

    private void initAdapter() {
        adapter = new JgsAdapter(1);
        headerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        adapter.setClickListener(new JgsAdapter.JigsawClickListener() {
            @Override
            public void onPicClick(JgsViewHolder holder, BusinessJgsBean bean, int position) {
                // The holder's current adapter position is sent to the detail screen as the
                // starting index.
                openDetail(holder.getAdapterPosition());
            }

            @Override
            public void onItemClick(JgsViewHolder holder, BusinessJgsBean bean) {
                openDetail(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setPrimary(boolean visibility) {

    }


    @Override
    public void onReset() {
        super.onReset();

        // Null checks are needed because these listeners are created only in onFirstBind, which
        // may not have run.
        if (workListener != null) {
            workListener.unregister();
        }
        if (userListener != null) {
            userListener.stopListening();
        }
        if (unlockListener != null) {
            unlockListener.unregister();
        }
        if (localBroadcastManager != null && getActivity() != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    private void submitData() {
        if (dataList == null) {
            return;
        }
        // drop beans that miss any of their images
        for (Iterator<BusinessJgsBean> iterator = dataList.iterator(); iterator.hasNext(); ) {
            BusinessJgsBean jgsBean = iterator.next();
            ImgEntityAccessProxy[] images = jgsBean.images;
            boolean hasNull = false;
            // A bean whose images are {a, null, c} is removed; a bean with an empty array is kept.
            for (ImgEntityAccessProxy bean : images) {
                if (bean == null) {
                    hasNull = true;
                }
            }
            if (hasNull) {
                iterator.remove();
            }
        }

        // If every bean was dropped, nothing is added, the offset stays unset and dataList stays
        // non-null.
        if (dataList.size() > 0) {
            // The offset equals the number of beans shown, so the loader's next page starts after
            // them; 12 beans give offset 12.
            dataLoader.setOffset(dataList.size());
            adapter.addItems(dataList);
            adapter.notifyDataSetChanged();
            // Below 20 initial beans the see-all footer is offered at once, yet runPendingAction
            // also needs 8 adapter items, so 12 beans get it and 5 do not.
            if (dataList.size() < 20) {
                runPendingAction();
            }
            dataList = null;
        }
    }

    private void updateWorkState(String id, MyWorkEntity artifactEntity) {
        // findItem returns null when no bean in the adapter holds this image id, and then nothing
        // changes.
        JgsAdapter.PicPosition pcPos = adapter.findItem(id);
        if (pcPos == null) {
            return;
        }

        BusinessJgsBean bean = pcPos.bean;
        // pcPos.index picks the picture inside the bean's images array; pcPos.position is the
        // adapter row to redraw.
        ImgEntity t = bean.images[pcPos.index];
        t.setArtifactState(artifactEntity.getState());
        t.setProgress(artifactEntity.getProgress());

        adapter.notifyItemChanged(pcPos.position);

    }

    private void resetWorkState(String id) {
        JgsAdapter.PicPosition pcPos = adapter.findItem(id);
        if (pcPos == null) {
            return;
        }

        BusinessJgsBean bean = pcPos.bean;
        ImgEntity t = bean.images[pcPos.index];
        // State 0, progress -1 and a null artifact URL are written back as the picture's reset
        // values.
        t.setArtifactState(0);
        t.setProgress(-1);
        t.setArtifactUrl(null);

        adapter.notifyItemChanged(pcPos.position);
    }

    private void markUnlocked(String id) {
        JgsAdapter.PicPosition pcPos = adapter.findItem(id);
        if (pcPos == null) {
            return;
        }
        BusinessJgsBean bean = pcPos.bean;
        ImgEntityAccessProxy t = bean.images[pcPos.index];

        // A local unlock record for this image, stamped with the current time, is attached to the
        // picture before the row is redrawn.
        UnlockRecordEntity entity = new UnlockRecordEntity();
        entity.setImgId(t.getId());
        entity.setUpdateTime(System.currentTimeMillis());
        t.setUnlockRecordEntity(entity);

        // A null payload makes RecyclerView rebind the whole row, the same as
        // notifyItemChanged(position).
        adapter.notifyItemChanged(pcPos.position, null);

    }

    private void loadMore() {
        // Shows the loading footer first; onDataLoaded removes it when the page arrives.
        showLoading(true);
        dataLoader.loadPage(dataLoader.currentPage() + 1);
    }

    /**
     * 主要用于处理用户id改变，合并了进行中作品的逻辑。
     */
    private void refreshItems() {
        // Before the adapter exists, artifacts are merged into the pending beans so submitData
        // shows them; afterwards into the adapter's items, followed by a full redraw.
        if (adapter == null) {
            if (dataList != null) {
                ArtifactMerger.attachArtifactsToBeans(dataList);
            }
        } else {
            ArtifactMerger.attachArtifactsToBeans(adapter.getItems());
            adapter.notifyDataSetChanged();
        }
    }


    protected void showLoading(boolean show) {
        if (getActivity() == null) {
            return;
        }
        // showLoading(true) twice adds one footer, and false only removes after a true.
        if (show == footerShown) {
            return;
        }
        footerShown = show;
        if (show) {
            // A view can have only one parent, so loadingView is not added again while it is still
            // attached.
            if (null != loadingView.getParent()) {
                return;
            }
            headerAdapter.addFooterView(loadingView);
        } else {
            headerAdapter.removeFooterView(loadingView);
        }
    }

    protected void runPendingAction() {
        // At least 8 adapter items are required; below that no see-all footer is shown.
        if (adapter.getItemCount() < 8) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (seeAllView == null) {
            seeAllView = LayoutInflater.from(getActivity()).inflate(R.layout.daily_item_see_all_jigsaw, binding.recyclerView, false);
        }
        // The click listener is set on every call, even when the view already exists, and the view
        // is added only when it has no parent.
        seeAllView.setOnClickListener(itemClickListener);
        if (null != seeAllView.getParent()) {
            return;
        }
        headerAdapter.addFooterView(seeAllView);
    }

    private void onDataLoaded(List<BusinessJgsBean> list) {
        // The loading footer is removed for every response, including a null list.
        showLoading(false);
        if (list == null) {
            return;
        }
        // When the loader reports the end, only the see-all footer is offered.
        if (dataLoader.isEnd()) {
            runPendingAction();
            return;
        }
        // size, read before addItems, is the first inserted index: 12 items and 10 new ones notify
        // the range from 12 for 10 rows.
        int size = adapter.getItemCount();
        int num = list.size();

        adapter.addItems(list);
        RecyclerView.ItemAnimator itemAnimator = binding.recyclerView.getItemAnimator();
        // Item animation is switched off for this insertion and the saved animator is restored on
        // a later pass, so appended pages appear without the insert animation.
        binding.recyclerView.setItemAnimator(null);
        adapter.notifyItemRangeInserted(size, num);
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                binding.recyclerView.setItemAnimator(itemAnimator);
            }
        });
    }

    private void openDetail(int poi) {
        HomeAnalytics.getInstance().logEventLegacy("explore_content", "click_normal", topic);
        PbnAnalyze.NewDailyScreen.logValueEvent(topic);
        Intent intent = new Intent(activity, DailyJigsawActivity.class);
        // The adapter's beans go to the detail screen under key data; posi is the starting index,
        // -1 when the header or see-all footer was tapped.
        adapter.saveItems(intent, "data");
        intent.putExtra("topic", topic);
        intent.putExtra("pack", pack);
        intent.putExtra("posi", poi);
        intent.putExtra("name", itemName);
        intent.putExtra("fromLink", false);
        activity.startActivity(intent);
    }

    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // Only ON_DESTROY is handled; the observer removes itself so it is not called again.
        if (event.equals(Lifecycle.Event.ON_DESTROY)) {
            lifecycleOwner.getLifecycle().removeObserver(this);
            if (workListener != null) {
                workListener.unregister();
            }
            if (unlockListener != null) {
                unlockListener.unregister();
            }
        }
    }
}
