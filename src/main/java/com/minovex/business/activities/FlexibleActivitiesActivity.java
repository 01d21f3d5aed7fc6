/*
 * Shows one activity pack as a vertical list of levels. loadLevels fetches the pack through
 * ApiService, then markJigsawItems turns each level's paint or jigsaw data into image proxies,
 * computeProgressIndex works out the reached level, and buildItemList produces a header item, one
 * content item per level and a footer item for the shared MultiTypeAdapter. Picture clicks go
 * through ColorItemLauncher, and callbacks attach jigsaw state and analytics to the launch
 * intents. The static ActivityState holds the title, banner URLs, item width and source tag while
 * the screen lives, and onDestroy resets it. A cloud user sync or account change reloads the whole
 * list, and a no-ad broadcast rebinds it.
 */
package com.minovex.business.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.activities.entities.ActivitiesEntity;
import com.minovex.business.activities.items.ActivitiesFooterItem;
import com.minovex.business.activities.items.ActivitiesHeaderItem;
import com.minovex.business.activities.items.ChallengeLockedItem;
import com.minovex.business.activities.items.ColorActivitiesContentItem;
import com.minovex.business.activities.items.JigsawActivitiesContentItem;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.daily.jigsaw.adapter.JgsAdapter;
import com.minovex.business.daily.jigsaw.adapter.JgsViewHolder;
import com.minovex.business.daily.jigsaw.jigsawfinal.JigsawFinalActivity;
import com.minovex.business.daily.jigsaw.model.BusinessJgsBean;
import com.minovex.business.daily.jigsaw.other.JigsawStateEnvelope;
import com.minovex.business.library.LibraryActivityResult;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.adapter.item.LoadingItem;
import com.minovex.common.adapter.item.RetryItem;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.coloritems.ColorCommonImageItem;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.common.coloritems.EmptyColorLaunchCallback;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.common.util.BitmapSizeUtil;
import com.minovex.common.widget.UnSlidableRecyclerView;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.UnlockRecordEntity;
import com.minovex.library.base.DeviceUtils;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.ResponseTransformers;
import com.minovex.ui.dialog.NotifyPermissionDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class FlexibleActivitiesActivity extends BaseActivity
    implements ActivityWorkSync.ItemUpdateListener, JgsAdapter.JigsawClickListener {

  /**
   * Created in initViews and released in onDestroy without a null check, so initViews must have
   * run before the activity is destroyed.
   */
  private ItemAnimationController scrollHelper;

  private UnSlidableRecyclerView recyclerView;

  /**
   * Holds the whole screen. Its content is replaced as a unit by a single loading item, by the
   * built list, or by a single retry item.
   */
  private MultiTypeAdapter adapter = new MultiTypeAdapter();
  private ColorItemLauncher colorItemHelper = new ColorItemLauncher();
  private CloudUserReceiver userCloud;

  private static final String EXTRA_ID = "id";
  private static final String EXTRA_ACTIVITIES_ID = "activities_id";
  private String id;
  private LocalBroadcastManager broadcastManager;
  private BroadcastReceiver receiver;
  private static final String EXTRA_FROM_LINK = "from_link";

  /**
   * Only the link path with an Activity context uses startActivityForResult, so only that caller
   * gets LibraryActivityResult.RESULT_CODE back when finishWithResult runs on an empty or failed
   * load.
   */
  public static void start(Context context, String categoryId, String categoryIndex,
      boolean fromLink) {
    Intent intent = new Intent(context, FlexibleActivitiesActivity.class);
    intent.putExtra(EXTRA_ACTIVITIES_ID, categoryIndex);
    intent.putExtra(EXTRA_ID, categoryId);
    intent.putExtra(EXTRA_FROM_LINK, fromLink);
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

  /**
   * Shared by every level content item, so their inner lists draw views from one pool.
   */
  private RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
  /**
   * Started in initViews with this activity as its ItemUpdateListener, which routes updates to
   * onItemUpdated, and stopped in onDestroy.
   */
  private ActivityWorkSync actHelper = new ActivityWorkSync();

  private String activitiesId;
  /**
   * Set by buildItemList to the index of the last level from the server, and passed to
   * LevelManager on each update.
   */
  private int lastLevelIndex;
  private ActivitiesHeaderItem headerItem;
  private ActivitiesFooterItem footerItem;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_flexible_activities);
    activitiesId = getIntent().getStringExtra(EXTRA_ACTIVITIES_ID);
    // The source tag is published before any loading starts, so anything built afterwards can read
    // it.
    ActivityState.sourceTag = activitiesId;
    id = getIntent().getStringExtra(EXTRA_ID);
    if (getIntent()!=null){
      // A missing extra leaves fromLink false, so load failures then show a retry item instead of
      // finishing.
      fromLink = getIntent().getBooleanExtra(EXTRA_FROM_LINK,false);
    }
    // initViews must come before loadLevels: it attaches the adapter that receives the loading
    // item and assigns recyclerView, which loadBackground draws into once the data arrives.
    // setupReceivers comes last, and its user events call loadLevels again.
    initViews();
    loadLevels();
    setupReceivers();

    PbnAnalyze.PackActivityScreen.logShow(activitiesId);
    ActivityState.hasShown = true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Each jigsaw level item releases its watcher before the shared helpers below are stopped.
    if (adapter != null && adapter.getItems() != null) {
      for (MultiTypeAdapter.AdapterItem item : adapter.getItems()) {
        if (item instanceof JigsawActivitiesContentItem) {
          ((JigsawActivitiesContentItem) item).releaseWatcher();
        }
      }
    }
    colorItemHelper.release();
    actHelper.stop();
    scrollHelper.release();

    if (userCloud != null) {
      userCloud.stopListening();
    }
    if (receiver != null) {
      broadcastManager.unregisterReceiver(receiver);
    }

    // Clears the pending data that setupReceivers pointed at this activity, and
    // ActivityState.reset drops the static values written during loading.
    ColorPageNavigator.getInstance().setPendingData(null);
    ActivityState.reset();
  }

  @Override
  public void onPicClick(
      JgsViewHolder itemView, BusinessJgsBean bean, int position
  ) {
    // position selects the clicked slot both in the bean's four-slot image array and in the
    // holder's cell views.
    ImgEntityAccessProxy entity = bean.images[position];

    ImageView sharedImage = itemView.cellViews.items[position].imageView;
    Object tag = itemView.getTag(position);
    // The JigsawIntentSetter adds the jigsaw state to the draw and preview intents this call
    // creates. The final lambda records the unlock on the in-memory proxy.
    colorItemHelper.loadAndLaunch(
        this,
        entity.getId(),
        entity.getArtifactUrl(),
        entity.accessible(),
        entity.getTypeInt(),
        entity.getBgMusic(),
        entity.getSizeTypeInt(),
        entity.isGradient(),
        8,
        id,
        activitiesId,
        entity.getQuotes(),
        entity.getBg_title(),
        entity.getBg_description(),
        tag,
        sharedImage,
        new JigsawIntentSetter(bean, position),
        () -> markUnlocked(entity)
    );
  }

  /**
   * Attaches a fresh unlock record, stamped with the current time, to the proxy so later reads see
   * the picture as unlocked.
   */
  private static void markUnlocked(ImgEntityAccessProxy entity) {
    UnlockRecordEntity record = new UnlockRecordEntity();
    record.setImgId(entity.getId());
    record.setUpdateTime(System.currentTimeMillis());
    entity.setUnlockRecordEntity(record);
  }

  @Override
  public void onItemClick(JgsViewHolder itemView, BusinessJgsBean bean) {
    // Only a jigsaw whose pictures are all finished opens the final screen. Any other click is
    // ignored.
    if (!bean.allFinished()) {
      return;
    }
    // Copies exactly four slots, matching the fixed array length set in markJigsawItems.
    ImgEntity[] imgEntities = new ImgEntity[4];
    for (int i = 0; i < 4; i++) {
      imgEntities[i] = bean.images[i];
    }
    JigsawFinalActivity.start(this, bean.jigsawId, bean.index, imgEntities);
    PbnAnalyze.CategoryScreen.logPackEvent(bean.jigsawId);
  }

  @Override
  public void onItemUpdated(
      View view,
      int position,
      boolean isPageDownloaded,
      int finishedCount,
      int unlockedCount
  ) {

    // LevelManager updates the level state first, and then the item animation plays on the same
    // view with the same counts.
    LevelManager.onPicFinished(activitiesId,
        adapter,
        isPageDownloaded,
        finishedCount,
        unlockedCount,
        position,
        lastLevelIndex
    );
    scrollHelper.playItemAnimation(adapter, view, isPageDownloaded, finishedCount, unlockedCount);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (scrollHelper != null) {
      scrollHelper.resume();
    }
    if (headerItem != null) {
      headerItem.resumeMusic(this);
    }
    // Called on every resume, so the dialog's own eligibility check decides whether it appears.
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
    findViewById(R.id.back).setOnClickListener(this::onBackClicked);
    recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setEnable(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    // Two columns share the screen width left after the padding. For example, a width of 1080 and
    // a padding of 60 give an itemWidth of (1080 - 60) / 2 = 510.
    int width = DeviceUtils.getScreenWidth(this);
    int padding = getResources().getDimensionPixelSize(R.dimen.s51);
    ActivityState.itemWidth = (width - padding) / 2;

    actHelper.start(this, adapter, this);
    // The controller receives a predicate that reports the BaseActivity resumed flag instead of a
    // fixed value.
    scrollHelper = new ItemAnimationController(this, recyclerView,
        this::isActivityReady);
  }

  private void onBackClicked(View view) {
    finish();
  }

  private boolean isActivityReady() {
    return resumed;
  }

  private void setupReceivers() {
    // A finished sync or an account change rebuilds the list from the server. A deleted user
    // causes no reload.
    userCloud = new CloudUserReceiver(this) {
      @Override
      protected void onUserSyncDone() {
        loadLevels();
      }

      @Override
      protected void onUserChanged(String newAccountId) {
        loadLevels();
      }

      @Override
      protected void onUserDeleted() {
      }
    };
    userCloud.startListening();
    broadcastManager = LocalBroadcastManager.getInstance(this);
    IntentFilter intentFilter = new IntentFilter();
    // Both actions are registered, but onReceive acts only on no_ad_state_change. Any other action
    // passes through with no effect.
    intentFilter.addAction("renewStepOkey");
    intentFilter.addAction("no_ad_state_change");

    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if ("no_ad_state_change".equals(intent.getAction())) {
          // The purchase state is refreshed before the full rebind, so every image item redraws
          // with the new value.
          ColorCommonImageItem.refreshPurchased();
          adapter.notifyDataSetChanged();
        }
      }
    };
    broadcastManager.registerReceiver(receiver, intentFilter);

    ColorPageNavigator.getInstance().setPendingData(this);
  }

  private void loadLevels() {
    // Only a single loading item is shown while the request runs. Whichever of showList or
    // onLoadError runs later replaces it.
    adapter.clearItems();
    adapter.addItem(new LoadingItem());
    adapter.notifyDataSetChanged();
    // Any exception thrown in either map step reaches onLoadError, following RxJava error routing.
    // The subscription is kept in the BaseActivity disposables.
    Disposable disposable = ApiService.instance
        .getActivitiesPack(id, activitiesId)
        .compose(ResponseTransformers.unwrapData())
        .map(this::markJigsawItems)
        .map(this::buildItems)
        .subscribe(this::showList, this::onLoadError);
    disposables.add(disposable);
  }

  private boolean fromLink;

  /**
   * With no levels the screen finishes through finishWithResult. The finish is posted to the main
   * looper, and an empty list is returned so showList clears the loading item.
   */
  private List buildItems(ActivitiesEntity data) throws Exception {
    if (data == null || data.levelList == null || data.levelList.isEmpty()) {
      new Handler(Looper.getMainLooper()).post(this::finishWithResult);
      return new LinkedList<>();
    }

    String pointPic = null;
    ActivitiesEntity.UIData uiData = data.UIData;
    if (uiData != null) {
      // A missing UIData leaves the background, banner and bottom background untouched, and
      // labelPicUrl becomes null.
      loadBackground(uiData.middleBG);
      pointPic = uiData.labelPic;
      ActivityState.bannerUrl = uiData.topBG;
      ActivityState.bottomBgUrl = uiData.bottomBG;
    }

    // pointPic later reaches every level item as processName.
    ActivityState.labelPicUrl = pointPic;
    ActivityState.title = data.summary;

    // Progress must be computed before the items are built, because it reads the transformed lists
    // that markJigsawItems filled in.
    int userProgress = computeProgressIndex(data.levelList);
    return buildItemList(data, userProgress, pointPic);
  }

  private void showList(List list) throws Exception {
    adapter.clearItems();
    adapter.addAllItems(list);
    adapter.notifyDataSetChanged();
  }

  private void onLoadError(Throwable throwable) throws Exception {
    // A screen opened from a link closes and reports the result code instead of offering a retry.
    if (fromLink) {
     finishWithResult();
      return;
    }
    adapter.clearItems();
    // A single RetryItem is created lazily and reused across repeated failures.
    if (retryItem == null) {
      retryItem = new RetryItem(this::onRetryClick);
    }
    adapter.addItem(retryItem);
    adapter.notifyDataSetChanged();
  }

  private RetryItem retryItem;

  private void onRetryClick(View v) {
    loadLevels();
  }

  private void finishWithResult() {
    setResult(LibraryActivityResult.RESULT_CODE);
    finish();
  }

  private ActivitiesEntity markJigsawItems(ActivitiesEntity data) {
    // packIndex is one-based and advances for every level, including normal ones. For example, a
    // jigsaw at the third level of pack A gets the id pack_A_3. All jigsaws in one level share
    // that id and differ only by index.
    int packIndex = 0;
    for (ActivitiesEntity.LevelInfo level : data.levelList) {
      ++packIndex;
      // A level type other than normal or jigsaw gets neither transformed list, so later steps
      // skip that level.
      switch (level.type) {
        case "normal":
          level.transformedPaintList = ArtifactMerger.attachArtifacts(level.paintList);
          break;
        case "jigsaw":
          List<ActivitiesEntity.JigsawBean> jigsawList = level.jigsawList;
          if (jigsawList == null) {
            continue;
          }
          ArrayList<BusinessJgsBean> transform = new ArrayList<>();
          for (int index = 0; index < jigsawList.size(); ++index) {
            ActivitiesEntity.JigsawBean jgs = jigsawList.get(index);
            // A jigsaw without a paint list is skipped, but index still counts it, so index keeps
            // its position in the server list and gaps are possible.
            if (jgs.paintList == null) {
              continue;
            }
            List<ImgEntityAccessProxy> images = ArtifactMerger.attachArtifacts(jgs.paintList);
            BusinessJgsBean jgsBean = new BusinessJgsBean();
            jgsBean.jigsawId = "pack_" + activitiesId + "_" + packIndex;
            jgsBean.index = index;
            // The array always has length 4, which onItemClick relies on. A list shorter
            // than four leaves trailing null slots.
            ImgEntityAccessProxy[] array = new ImgEntityAccessProxy[4];
            // Only the first four images are kept. Six images become slots 0 to 3.
            images.subList(0, Math.min(array.length, images.size())).toArray(array);
            jgsBean.images = array;
            transform.add(jgsBean);
          }
          level.transformedJigsawList = transform;
          break;
      }
    }
    return data;
  }

  // Returns the reached level, never lower than the stored one.
  private int computeProgressIndex(List<ActivitiesEntity.LevelInfo> levelData) {

    // A selected index written to ActivityState overwrites the stored level before the comparison
    // below.
    if (ActivityState.selectedIndex >= 0) {
      LevelManager.setCurLevel(activitiesId, ActivityState.selectedIndex);
    }

    // Untouched levels are skipped. A fully completed level i sets calcProgress to i + 1, and any
    // other touched level sets it to i, with later levels overwriting earlier ones. For example,
    // with levels [complete, partial, untouched], calcProgress becomes 1 after the first level,
    // stays 1 after the second, and ends at 1. With two complete levels it becomes 2, which equals
    // levelCount.
    int calcProgress = 0;
    int levelCount = levelData.size();
    for (int i = 0; i < levelCount; ++i) {
      ActivitiesEntity.LevelInfo lv = levelData.get(i);
      if (lv.transformedPaintList != null) {
        List<ImgEntityAccessProxy> paintList = lv.transformedPaintList;
        if (allPaintNotStarted(paintList)) {
          continue;
        } else if (allPaintCompleted(paintList)) {
          calcProgress = i + 1;
        } else {
          calcProgress = i;
        }
      } else if (lv.transformedJigsawList != null) {
        List<BusinessJgsBean> jigsaws = lv.transformedJigsawList;
        if (allJigsawNotStarted(jigsaws)) {
          continue;
        } else if (allJigsawCompleted(jigsaws)) {
          calcProgress = i + 1;
        } else {
          calcProgress = i;
        }
      }
    }

    int aimProgress = LevelManager.getCurLevel(activitiesId);
    // Only a higher computed value is written back, so stored progress never drops.
    if (calcProgress > aimProgress) {
      aimProgress = calcProgress;
      LevelManager.setCurLevel(activitiesId, aimProgress);
    }

    return aimProgress;
  }

  private ArrayList<ItemBase> buildItemList(
      ActivitiesEntity data, int maxProgress, String processName
  ) {

    ArrayList<ItemBase> itemList = new ArrayList<>();

    // The header is kept in a field so onResume can resume its music.
    headerItem = new ActivitiesHeaderItem(data);
    itemList.add(headerItem);

    List<ActivitiesEntity.LevelInfo> levelData = data.levelList;
    int levelCount = levelData.size();
    // One size bucket, based on this screen, is reused for every picture item.
    int bucket = BitmapSizeUtil.bucketForScreen(this);
    for (int levelIndex = 0; levelIndex < levelCount; ++levelIndex) {
      ActivitiesEntity.LevelInfo levelInfo = levelData.get(levelIndex);

      if (levelInfo.transformedPaintList != null) {
        List<ImgEntityAccessProxy> imgList = levelInfo.transformedPaintList;
        ArrayList<ChallengeLockedItem> levelItemList = new ArrayList<>();
        for (ImgEntityAccessProxy img : imgList) {
          // The level is copied into a final local so the anonymous item records its own level.
          int level = levelIndex;
          levelItemList.add(new ChallengeLockedItem(this, colorItemHelper,
              ColorCommonImgEntity.fromProxy(img), bucket, 4, new DailyShowAnalyzer(), processName) {
            @Override
            public void openPicture(ViewDataBinding binding, int position, ImageView imageView) {
              super.openPicture(binding, position, imageView);
              // The log uses a one-based level, and currentLevel keeps the zero-based one that the
              // analyzers later turn into level + 1.
              PbnAnalyze.PackActivityScreen.logIndexEvent(
                  FlexibleActivitiesActivity.this.activitiesId, level + 1);
              FlexibleActivitiesActivity.this.currentLevel = level;
            }
          });
        }

        ColorActivitiesContentItem levelItem = new ColorActivitiesContentItem(
            levelItemList,
            levelInfo.levelTitle,
            levelInfo.levelName,
            levelIndex,
            levelIndex == (levelCount - 1),
            recycledViewPool,
            normalizeUnlockCount(
                levelInfo.unlockCount), activitiesId, processName);
        itemList.add(levelItem);
      } else if (levelInfo.transformedJigsawList != null) {
        int level = levelIndex;
        JigsawActivitiesContentItem levelItem = new JigsawActivitiesContentItem(
            levelInfo.transformedJigsawList,
            levelInfo.levelTitle,
            levelInfo.levelName,
            levelIndex,
            levelIndex == (levelCount - 1),
            new JgsAdapter.JigsawClickListener() {

              @Override
              public void onPicClick(
                  JgsViewHolder itemView, BusinessJgsBean bean, int position
              ) {
                FlexibleActivitiesActivity.this.onPicClick(itemView, bean,
                    position);
                // This path logs the zero-based level as stored.
                PbnAnalyze.PackActivityScreen.logIndexEvent(activitiesId,level);
                currentLevel = level;
              }

              @Override
              public void onItemClick(JgsViewHolder itemView, BusinessJgsBean bean) {
                FlexibleActivitiesActivity.this.onItemClick(itemView, bean);
                PbnAnalyze.PackActivityScreen.logIndexEvent(activitiesId,level);
                currentLevel = level;
              }
            },
            recycledViewPool,
            normalizeUnlockCount(levelInfo.unlockCount), activitiesId, processName);
        itemList.add(levelItem);
      }
    }
    // levelCount includes levels that produced no item, so this is the index of the last server
    // level.
    lastLevelIndex = levelCount - 1;
    footerItem = new ActivitiesFooterItem(data, activitiesId, lastLevelIndex);

    itemList.add(footerItem);
    return itemList;
  }

  /**
   * Stays -1 until a picture opens. The analytics source is then daily_<activitiesId>_0, while a
   * click at level index 2 gives daily_<activitiesId>_3.
   */
  private int currentLevel = -1;

  /**
   * Carries the clicked jigsaw and slot into the intents the launcher creates. The draw intent
   * gets the state under jigsaw_state, including version set from bean.index. The preview intent
   * gets it under jgs without a version.
   */
  private class JigsawIntentSetter extends EmptyColorLaunchCallback {

    BusinessJgsBean jigsawBean;
    int index;

    JigsawIntentSetter(BusinessJgsBean jigsawBean, int index) {
      this.jigsawBean = jigsawBean;
      this.index = index;
    }

    @Override
    public void onDrawIntentCreated(Intent intent, String pageType) {
      JigsawStateEnvelope jgs = new JigsawStateEnvelope();
      jgs.images = jigsawBean.images;
      jgs.jigsawId = jigsawBean.jigsawId;
      jgs.version = jigsawBean.index;
      jgs.selectedIndex = index;
      intent.putExtra("jigsaw_state", jgs);
      PbnAnalyze.CategoryScreen.logPackItemEvent(jgs.jigsawId);
      ColorPageShowAnalyzeHelper.begin(pageType,
          ColorPageShowAnalyzeHelper.ShowFrom.forDailyCategory(
              "daily_" + activitiesId + "_" + (currentLevel + 1)), (Integer) null);
    }

    @Override
    public void onPreviewIntentCreated(Intent intent, String pageType) {
      JigsawStateEnvelope jgs = new JigsawStateEnvelope();
      jgs.images = jigsawBean.images;
      jgs.jigsawId = jigsawBean.jigsawId;
      jgs.selectedIndex = index;
      intent.putExtra("jgs", jgs);
    }
  }

  private void loadBackground(String url) {
    // The target is bound to recyclerView, and both failure and clear do nothing, so the list
    // keeps whatever background it already had.
    GlideApp.with(this)
        .load(url)
        .into(
            new CustomViewTarget<RecyclerView, Drawable>(recyclerView) {
              @Override
              public void onResourceReady(
                  @NonNull Drawable resource, @Nullable Transition<? super Drawable> transition
              ) {
                recyclerView.setBackground(resource);
              }

              @Override
              public void onLoadFailed(@Nullable Drawable errorDrawable) {
              }

              @Override
              protected void onResourceCleared(@Nullable Drawable placeholder) {
              }
            });
  }

  /**
   * A picture counts as not started only when its progress is below 0 and its artifact state is
   * not 2. An empty list counts as not started, so computeProgressIndex skips that level.
   */
  private boolean allPaintNotStarted(List<ImgEntityAccessProxy> paintList) {
    for (ImgEntityAccessProxy imgEntity : paintList) {
      if (imgEntity.getProgress() < 0 && imgEntity.getArtifactState() != 2) {
        continue;
      }
      return false;
    }
    return true;
  }

  /**
   * A picture counts as complete when its progress is at least 1000 or its artifact state is 2.
   * For example, progress 500 with state 0 is neither complete nor not started, so its level
   * counts as partial.
   */
  private boolean allPaintCompleted(List<ImgEntityAccessProxy> paintList) {
    for (ImgEntityAccessProxy imgEntity : paintList) {
      if (imgEntity.getProgress() < 1000 && imgEntity.getArtifactState() != 2) {
        return false;
      }
    }
    return true;
  }

  /**
   * A level counts as not started only when every jigsaw's four slots pass notStartedArray.
   */
  private boolean allJigsawNotStarted(List<BusinessJgsBean> levelInfo) {
    for (BusinessJgsBean jigsaw : levelInfo) {
      ImgEntityAccessProxy[] imgEntity = jigsaw.images;
      if (!notStartedArray(imgEntity)) {
        return false;
      }
    }
    return true;
  }

  /**
   * A level counts as complete only when every jigsaw passes completedArray. The first failing
   * jigsaw ends the check.
   */
  private boolean allJigsawCompleted(List<BusinessJgsBean> levelInfo) {
    for (BusinessJgsBean jigsaw : levelInfo) {
      ImgEntityAccessProxy[] imgEntity = jigsaw.images;
      if (!completedArray(imgEntity)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Applies the same per-picture rule as allPaintNotStarted to one jigsaw's slots.
   */
  private boolean notStartedArray(ImgEntityAccessProxy[] entity) {
    for (ImgEntityAccessProxy imgEntity : entity) {
      if (imgEntity.getProgress() < 0 && imgEntity.getArtifactState() != 2) {
        continue;
      }
      return false;
    }
    return true;
  }

  /**
   * Applies the same per-picture rule as allPaintCompleted to one jigsaw's slots.
   */
  private boolean completedArray(ImgEntityAccessProxy[] entity) {
    for (ImgEntityAccessProxy imgEntity : entity) {
      if (imgEntity.getProgress() < 1000 && imgEntity.getArtifactState() != 2) {
        return false;
      }
    }
    return true;
  }

  /**
   * For example, 0 or -1 becomes 999, while 3 stays 3.
   */
  private int normalizeUnlockCount(int unlockCount) {
    return unlockCount <= 0 ? 999 : unlockCount;
  }

  /**
   * Each ChallengeLockedItem gets its own instance. On a draw intent it starts page-show tracking
   * for the level read from currentLevel at that moment.
   */
  public class DailyShowAnalyzer extends EmptyColorLaunchCallback {
    @Override
    public void onDrawIntentCreated(Intent intent, String pageType) {
      ColorPageShowAnalyzeHelper.begin(pageType,
          ColorPageShowAnalyzeHelper.ShowFrom.forDailyCategory(
              "daily_" + activitiesId + "_" + (currentLevel + 1)), (Integer) null);
    }
  }
}
