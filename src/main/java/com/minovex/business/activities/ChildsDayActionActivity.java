/*
 * Shows a three-day activity screen whose list comes from a bundled JSON asset, shown only after a
 * server timestamp confirms the activity is active. loadContent shows a loading row, waits for a
 * UserTimestamp update, feeds the timestamp to ChildsDayManager, and builds rows off the callback
 * thread. It then posts the result to the main thread, where it replaces the list or shows a retry
 * row. Each day's row is locked until the manager's day index reaches that day. The header is
 * reused across reloads and marked claimable when every picture is finished. Listeners and
 * receivers set up in onCreate are released in onDestroy, which also resets the static
 * ActivityState that other screens read.
 */
package com.minovex.business.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.activities.entities.ChildsDayActionEntity;
import com.minovex.business.activities.items.ChildsDayActionContentItem;
import com.minovex.business.activities.items.ChildsDayContentItem;
import com.minovex.business.activities.items.ChildsDayFooterItem;
import com.minovex.business.activities.items.ChildsDayHeaderItem;
import com.minovex.business.activities.items.JigsawActivitiesContentItem;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.daily.childsday.ChildsDayManager;
import com.minovex.business.library.LibraryActivityResult;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.adapter.item.ExpireItem;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.adapter.item.LoadingItem;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.coloritems.ColorCommonImageItem;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.common.coloritems.EmptyColorLaunchCallback;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.common.util.BitmapSizeUtil;
import com.minovex.common.widget.UnSlidableRecyclerView;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DeviceUtils;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MainHandler;
import com.minovex.ui.dialog.NotifyPermissionDialog;

import java.util.ArrayList;
import java.util.List;

public class ChildsDayActionActivity extends BaseActivity implements ActivityWorkSync.ItemUpdateListener {

    /**
     * Intent extra keys. start writes them all, and onCreate reads the two ids back.
     */
    private static final String ACTIVITIES_ID_EXTRA = "activities_id";
    private static final String ID_EXTRA = "id";
    private static final String FROM_LINK_EXTRA = "from_link";

    /**
     * The single adapter is kept for the activity's lifetime. Each reload clears and refills it
     * rather than replacing it.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private ColorItemLauncher colorItemPool = new ColorItemLauncher();
    private UnSlidableRecyclerView recyclerView;
    /**
     * Shared by every day row's nested list, so the three rows recycle child views from one pool.
     */
    private RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    private ActivityWorkSync actionState = new ActivityWorkSync();
    private CloudUserReceiver cloudUserReceiver;
    private ExpireItem retryItem;
    /**
     * Created once in buildItems and reused on reload, so its claimed and claimable state carries
     * over between loads.
     */
    private ChildsDayHeaderItem headerItem;
    /**
     * Set on the first successful load and never reset. Until then, isAllFinished reports false.
     */
    private boolean dataLoaded = false;
    private ChildsDayManager.ChildsDayListenerAdapter childsDayListener;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver noAdReceiver;
    private String activityId;
    private String entryId;

    public static void start(Context context, String id, String activitiesId, boolean fromLink) {
        Intent intent = new Intent(context, ChildsDayActionActivity.class);
        intent.putExtra(ACTIVITIES_ID_EXTRA, activitiesId);
        intent.putExtra(ID_EXTRA, id);
        intent.putExtra(FROM_LINK_EXTRA, fromLink);
        // A launch from a link uses startActivityForResult with the library request code when the
        // caller is an Activity. Otherwise the screen is started without a result.
        if (fromLink) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, LibraryActivityResult.REQUEST_CODE);
            } else {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childs_day_action);
        activityId = getIntent().getStringExtra(ACTIVITIES_ID_EXTRA);
        // Published through ActivityState so that later screens, such as the summary screen, log
        // under this activity id.
        ActivityState.sourceTag = activityId;
        entryId = getIntent().getStringExtra(ID_EXTRA);
        initViews();
        loadContent();
        initListeners();
        PbnAnalyze.PackActivityScreen.logShow(activityId);
        // Records in shared state that this screen has been shown.
        ActivityState.hasShown = true;
        ChildsDayManager.getInstance().syncGiftData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null && adapter.getItems() != null) {
            // Only JigsawActivitiesContentItem entries hold a watcher that needs releasing, so
            // other item types are skipped.
            for (MultiTypeAdapter.AdapterItem item : adapter.getItems()) {
                if (item instanceof JigsawActivitiesContentItem) {
                    JigsawActivitiesContentItem actionItem = (JigsawActivitiesContentItem) item;
                    actionItem.releaseWatcher();
                }
            }
        }
        colorItemPool.release();
        actionState.stop();
        if (cloudUserReceiver != null) {
            cloudUserReceiver.stopListening();
        }
        if (noAdReceiver != null) {
            broadcastManager.unregisterReceiver(noAdReceiver);
        }
        if (childsDayListener != null) {
            ChildsDayManager.getInstance().removeListener(childsDayListener);
        }
        // Clears the navigator reference set in initListeners and wipes the shared static state,
        // so the next visit starts fresh.
        ColorPageNavigator.getInstance().setPendingData(null);
        ActivityState.reset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (headerItem != null) {
            headerItem.onPause();
            // Recomputes whether the reward can be claimed each time the screen returns, because
            // pictures may have been finished on another screen.
            headerItem.setClaimable(isAllFinished());
        }
        ChildsDayManager.getInstance().fetchHintStatus();
        NotifyPermissionDialog.showIfEligible(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (headerItem != null) {
            headerItem.onResume();
        }
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setEnable(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Each picture is half of the screen width left after subtracting the s51 dimension, using
        // integer division. For example, (1080 - 153) / 2 = 463 px.
        ActivityState.itemWidth = (DeviceUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.s51)) / 2;
        // Starts progress syncing against this adapter, with this activity as the update listener,
        // before any content is loaded.
        actionState.start(this, adapter, this);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initListeners() {
        // A finished sync or a user switch rebuilds the whole list, while a deletion is ignored.
        cloudUserReceiver = new CloudUserReceiver(this) {
            @Override
            protected void onUserSyncDone() {
                loadContent();
            }

            @Override
            protected void onUserChanged(String name) {
                loadContent();
            }

            @Override
            protected void onUserDeleted() {
            }
        };
        cloudUserReceiver.startListening();

        childsDayListener = new ChildsDayManager.ChildsDayListenerAdapter() {
            @Override
            public void onResult(boolean claimed) {
                super.onResult(claimed);
                if (headerItem != null) {
                    // Forwards the manager's claim result to the header, if the header has been
                    // built.
                    headerItem.setClaimed(claimed);
                }
            }
        };
        ChildsDayManager.getInstance().addListener(childsDayListener);

        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("renewStepOkey");
        filter.addAction("no_ad_state_change");
        noAdReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // Only the no-ad change acts here. It refreshes the purchased state and rebinds
                // every row so that lock and ad badges update.
                if ("no_ad_state_change".equals(action)) {
                    ColorCommonImageItem.refreshPurchased();
                    adapter.notifyDataSetChanged();
                }
            }
        };
        broadcastManager.registerReceiver(noAdReceiver, filter);
        ColorPageNavigator.getInstance().setPendingData(this);
    }

    private void loadContent() {
        // Shows a single loading row until the timestamp callback decides between content and
        // retry.
        adapter.clearItems();
        adapter.addItem(new LoadingItem());
        adapter.notifyDataSetChanged();
        // Each call registers a fresh listener, so every reload waits for its own timestamp
        // update.
        UserTimestamp.addUpdateListener(new UserTimestamp.UpdateListener() {
            @Override
            public void onUpdate(boolean success, long timestamp) {
                // A failed update or a zero timestamp cannot tell whether the activity is running,
                // so the retry row is shown.
                if (!success || timestamp == 0) {
                    showRetryItem();
                    return;
                }
                ChildsDayManager.getInstance().setTimestamp(timestamp);
                boolean activityActive = ChildsDayManager.getInstance().isActivityActive();
                if (!activityActive) {
                    showRetryItem();
                    return;
                }
                // The asset parsing and item building run on the callback's thread. Only the
                // adapter changes are posted to the main thread.
                String source = GsonUtil.readAssetText(PbnApplicationLike.getInstance().getApplicationContext(), "childs_day_action_images.json");
                ChildsDayActionEntity entity = GsonUtil.fromJson(source, ChildsDayActionEntity.class);
                // Builds the day proxy lists by passing the raw day entries through
                // ArtifactMerger. buildItems reads only these proxy lists.
                entity.dayProxy1 = ArtifactMerger.attachArtifacts(entity.day1);
                entity.dayProxy2 = ArtifactMerger.attachArtifacts(entity.day2);
                entity.dayProxy3 = ArtifactMerger.attachArtifacts(entity.day3);
                ArrayList<ItemBase> items = buildItems(entity);
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // dataLoaded is set before the claimable check, so isAllFinished inspects
                        // the freshly added rows.
                        dataLoaded = true;
                        adapter.clearItems();
                        adapter.addAllItems(items);
                        adapter.notifyDataSetChanged();
                        if (headerItem != null) {
                            headerItem.setClaimable(isAllFinished());
                        }
                        ChildsDayManager.getInstance().fetchHintStatus();
                    }
                });
            }
        });
    }

    private void showRetryItem() {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter.clearItems();
                // Created lazily once and reused. Tapping it closes the screen instead of
                // reloading.
                if (retryItem == null) {
                    retryItem = new ExpireItem(view -> onRetryClick(view));
                }
                adapter.addItem(retryItem);
                adapter.notifyDataSetChanged();
            }

            private void onRetryClick(View view) {
                finish();
            }
        });
    }

    private void finishWithResult() {
        setResult(LibraryActivityResult.RESULT_CODE);
        finish();
    }

    private ArrayList<ItemBase> buildItems(ChildsDayActionEntity actionEntity) {
        // Rows are ordered header, day 1, day 2, day 3, footer. The header instance is shared
        // across rebuilds.
        ArrayList<ItemBase> items = new ArrayList<>();
        if (headerItem == null) {
            headerItem = new ChildsDayHeaderItem(this);
        }
        items.add(headerItem);
        // The bitmap size bucket is computed once for all pictures.
        int bucket = BitmapSizeUtil.bucketForScreen(this);
        addDayItems(actionEntity.dayProxy1, items, bucket, 1);
        addDayItems(actionEntity.dayProxy2, items, bucket, 2);
        addDayItems(actionEntity.dayProxy3, items, bucket, 3);
        items.add(new ChildsDayFooterItem());
        return items;
    }

    private void addDayItems(List<ImgEntityAccessProxy> proxies, ArrayList<ItemBase> items, int bucket,
                             int day) {
        boolean lock = true;
        // A day unlocks once the manager's day index reaches it. For example, with index 2, days 1
        // and 2 are unlocked and day 3 stays locked.
        if (ChildsDayManager.getInstance().getDayIndex() >= day) {
            lock = false;
        }
        ArrayList<ChildsDayContentItem> subItems = new ArrayList<>();
        for (ImgEntityAccessProxy proxy : proxies) {
            ChildsDayContentItem item = new ChildsDayContentItem(this, colorItemPool,
                    ColorCommonImgEntity.fromProxy(proxy), bucket, lock, 4, new ChildsDayShowAnalyzer()) {
                @Override
                public void openPicture(ViewDataBinding mBinding, int position, ImageView imageView) {
                    super.openPicture(mBinding, position, imageView);
                }
            };
            subItems.add(item);
        }
        // Wraps one day's pictures in a single row that shares the activity-wide view pool.
        ChildsDayActionContentItem contentItem = new ChildsDayActionContentItem(subItems, viewPool, day);
        items.add(contentItem);
    }

    /**
     * Returns true only after data has loaded and when every picture entity has artifactState 2 or
     * progress 1000. For example, one entity with progress 999 and state 0 makes it false. Rows
     * other than day rows are ignored.
     */
    private boolean isAllFinished() {
        if (adapter == null) {
            return false;
        }
        if (!dataLoaded) {
            return false;
        }
        for (MultiTypeAdapter.AdapterItem item : adapter.getItems()) {
            if (item instanceof ChildsDayActionContentItem) {
                ChildsDayActionContentItem actionItem = (ChildsDayActionContentItem) item;
                for (MultiTypeAdapter.AdapterItem childItem : actionItem.contentAdapter.getItems()) {
                    if (childItem instanceof ChildsDayContentItem) {
                        ChildsDayContentItem contentItem = (ChildsDayContentItem) childItem;
                        ColorCommonImgEntity entity = contentItem.entity;
                        if (!(entity.artifactState == 2 || entity.progress == 1000)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onItemUpdated(View source, int dayIndex, boolean isLastFinished, int position, int progress) {
    }

    /**
     * When a coloring intent is created, starts show analytics under the category "daily_" plus
     * the activity id. For example, id "a1" gives "daily_a1".
     */
    public class ChildsDayShowAnalyzer extends EmptyColorLaunchCallback {

        @Override
        public void onDrawIntentCreated(Intent intent, String playTag) {
            ColorPageShowAnalyzeHelper.begin(playTag, ((ColorPageShowAnalyzeHelper.ShowFrom) null)
                    .forDailyCategory("daily_" + activityId), null);
        }
    }

}
