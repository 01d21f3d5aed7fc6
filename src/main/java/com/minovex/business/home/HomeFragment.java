/*
 * Shows the home tab as a vertical RecyclerView of mixed HomeEntity sections and opens coloring or
 * preview screens from the daily picture items. onViewCreated builds the adapter, scroll listener
 * and helpers, then loadHomeData observes HomeManager's home data; applyHomeData prepares the
 * list, hands it to the adapter and exposure tracker, and hides the progress bar. The visible
 * progress bar doubles as the loading flag, so EventBus handlers and onResume do nothing until the
 * first load finishes. An image click passes through WorkInfoLoader and then to preview, or
 * through ColorPageNavigator and an optional offline asset check to ColorDrawActivity.
 */
package com.minovex.business.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PicShowRateAnalyzer;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.color.draw.DrawStoryHelper;
import com.minovex.business.color.draw.replay.DrawSourceTypes;
import com.minovex.business.color.draw.preview.PreviewActivity;
import com.minovex.business.daily.everydayimg.util.DailyPrefs;
import com.minovex.business.daily.everydayimg.details.EverydayImgDetailsActivity;
import com.minovex.business.daily.everydayimg.holder.EverydayImgTitleHolder;
import com.minovex.business.daily.everydayimg.other.DailyImgItem;
import com.minovex.business.daily.everydayimg.other.DailyStatusItem;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeData;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.bean.HomeGreetingsEntity;
import com.minovex.business.home.exposure.ExposureTracker;
import com.minovex.business.home.multi.adapter.HomeMultiAdapter;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.business.home.multi.listener.HomeItemListener;
import com.minovex.business.home.multi.viewholder.DailyHolder;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainActivity;
import com.minovex.business.main.WorkInfoLoader;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.base.TabPage;
import com.minovex.common.model.PageInfo;
import com.minovex.common.model.FlashSignal;
import com.minovex.common.util.AssetReadyChecker;
import com.minovex.common.util.SdkUtils;
import com.minovex.color.fill.RenderConfig;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.databinding.FragmentHomeBinding;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.ToastUtils;
import com.minovex.ui.dialog.NetworkErrorToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements TabPage {

    private FragmentHomeBinding binding;
    private HomeMultiAdapter adapter;

    // 背景 image translationY
    private int scrollOffset;

    // 根据 daily 的位置,计算前面有几个 Home data。
    private int dailyOffset;

    /**
     * Built in setupRecyclerView and shared with the adapter; locked while a load is pending and
     * unlocked in applyHomeData once the adapter holds the new list.
     */
    private HomeClickHandler clickHandler;

    /**
     * Set in onAttach and used as the Context for intents, the adapter and toasts, so it is valid
     * only between attach and detach.
     */
    private Activity activity;

    /**
     * Created in createHelpers and released in onDestroy.
     */
    private WorkInfoLoader imageLoader;
    private AssetReadyChecker networkChecker;
    private ExposureTracker homeTracker;

    /**
     * Static, so it keeps the last value passed to setPrimary across instances, and is set even
     * before the adapter exists.
     */
    public static boolean visibleToUser;

    /**
     * Album id and collection id stored by a type 2 PageInfo event and consumed by onResume;
     * cleared only after an entity has been inserted.
     */
    private String pendingAlbumId;
    private String pendingAlbumName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent container; the root becomes the fragment's view.
        binding = FragmentHomeBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host is an Activity, and onTitleClick further casts it to MainActivity.
        activity = (Activity) context;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The isRegistered check matters because onViewCreated can run again while the fragment
        // instance lives, and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        SdkUtils.hideScrollBars(binding.homeRecycler);
        HomeAnalytics.getInstance().logEvent("core_path", "explore", "show");

        // Must exist before the scroll listener and applyHomeData use it.
        homeTracker = new ExposureTracker(activity);
        setupRecyclerView();

        createHelpers();

        // Must run after setupRecyclerView, because loadHomeData locks the clickHandler created
        // there.
        loadHomeData();

        if (HomeManager.isDebugEnabled()) {
            binding.tagText.setVisibility(View.VISIBLE);
            // In debug builds the tag text doubles as a reload button.
            binding.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadHomeData();
                }
            });
        }
    }

    /**
     * Joins the sorted tag scores with a full-width comma, so [("a",5),("b",3)] becomes "a:5，b:3";
     * nothing changes when the store returns null.
     */
    private void updateDebugInfo() {
        if (HomeManager.isDebugEnabled()) {
            List<Map.Entry<String, Integer>> list = TagScoreStore.getSortedTagScores();
            if (list != null) {
                String text = "";
                for (Map.Entry<String, Integer> item : list) {
                    if (TextUtils.isEmpty(text)) {
                        text = item.getKey() + ":" + item.getValue();
                    } else {
                        text += "，" + item.getKey() + ":" + item.getValue();
                    }
                }
                binding.tagText.setText(text);
            }
        }
    }

    private void createHelpers() {
        imageLoader = new WorkInfoLoader();
        networkChecker = new AssetReadyChecker();
    }

    private void setupRecyclerView() {

        clickHandler = new HomeClickHandler(this, new HomeItemListener() {

            // For an unopened gift, the gift is marked finished and claimed for today instead of
            // opening a picture; otherwise the click is handled as a small-picture click at
            // position 0.
            @Override
            public void onBigPicClick(boolean isGiftView, boolean isGiftUnlocked, DailyImgItem imgItem, EverydayImgTitleHolder viewHolder) {
                if (isGiftView && !isGiftUnlocked) {
                    if (!viewHolder.isReady()) {
                        ToastUtils.showShortToastCentered(PbnApplicationLike.getInstance().getResources().getString(R.string.today_image_not_ready));
                        return;
                    }

                    DailyStatusItem statusItem = null;
                    // Wrapped in a try because getDailyHolder or its adapter may be null; any
                    // failure leaves statusItem null and the click is dropped.
                    try {
                        statusItem = adapter.getDailyHolder().getAdapter().getTitleItem();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (statusItem == null) {
                        return;
                    }

                    viewHolder.reportVisibility(false);
                    viewHolder.finishGift();
                    statusItem.isSelected = true;
                    statusItem.isUnlocked = false;
                    // Gift state is written to DailyPrefs only after the view holder and status
                    // item have both been updated.
                    DailyPrefs.markClaimedToday(true);

                    PbnAnalyze.DailyScreen.logGiftClick(false);
                    PbnAnalyze.NewDailyScreen.logOpenGiftClick();
                } else {
                    PbnAnalyze.DailyScreen.logGiftClick(true);
                    if (!viewHolder.isReady()) {
                        return;
                    }
                    onSmallPicClick(0, imgItem, viewHolder.imageView, viewHolder.getData());
                }
            }

            @Override
            public void onSmallPicClick(int position, DailyImgItem item, ImageView imageView, Object object) {
                PbnAnalyze.NewDailyScreen.logCategoryEvent("daily");
                PbnAnalyze.DailyScreen.logEmptyEvent();

                // The image is tagged as opened from this screen with access 0 before loading, so
                // later steps read these values from the entity.
                item.image.setFromType(4);
                item.image.setAccess(0);
                PicShowRateAnalyzer.getInstance().onType(item.image.getId(), PbnAnalyze.PicShowRate.Type.CLICK_UNLOCK, PbnAnalyze.PicShowRate.From.DailyPic);
                // Nothing happens when ColorDrawActivity already holds a flag for this id;
                // otherwise the work info is loaded asynchronously and the click resumes in
                // handleEntryClick.
                if (!ColorDrawActivity.getFlag(item.image.getId())) {
                    imageLoader.load(item.image.getId(), (workInfo) -> {
                        handleEntryClick(item, imageView, object, workInfo);
                    });

                }

            }

            // Unwraps the DailyImgItem so the fragment-level handler only deals with ImgEntity.
            private void handleEntryClick(DailyImgItem item, ImageView imageView, Object object, WorkInfoLoader.WorkInfo workInfo) {
                HomeFragment.this.handleEntryClick(item.image, imageView, object, workInfo);
            }

            @Override
            public void onTitleClick() {
                ((MainActivity) activity).switchTab(AbVariants.myWorkTab);
                // This fragment also subscribes to PageInfo, so it receives its own post; type 3
                // falls to the default branch in onHomeAlbumRefreshEvent.
                PageInfo info = new PageInfo(3);
                EventBus.getDefault().post(info);
            }

            @Override
            public void onAllClick() {
                PbnAnalyze.NewDailyScreen.logActionEvent("daily");
                EverydayImgDetailsActivity.start(HomeFragment.this, 123);
            }

            @Override
            public void onPageChanged(int position) {
                // The daily holder exists only while its row is bound, so it is null-checked on
                // every callback.
                DailyHolder holder = adapter.getDailyHolder();
                if (holder != null) {
                    holder.handleScrollState(position);
                }
            }

            @Override
            public void onCollectionClick(int position, HomeEntity homeEntity, HomeCollectionEntity collection) {
                HomeCollectionActivity.start(getContext(), homeEntity, collection, true);
            }
        });
        adapter = new HomeMultiAdapter(activity, clickHandler);
        // The adapter observes this fragment's lifecycle to follow its lifecycle events.
        getLifecycle().addObserver(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.homeRecycler.setLayoutManager(layoutManager);
        // Nested scrolling is off and up to 10 off-screen rows are cached, so rows scrolled back
        // into view are reused without rebinding; fixed size tells the RecyclerView that adapter
        // changes do not resize it.
        binding.homeRecycler.setNestedScrollingEnabled(false);

        binding.homeRecycler.setItemViewCacheSize(10);
        binding.homeRecycler.setHasFixedSize(true);
        binding.homeRecycler.setAdapter(adapter);

        binding.homeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Accumulates the negated scroll distance so the background image moves with the
                // content; scrolling down 30 and then 20 pixels gives a translationY of -50.
                scrollOffset -= dy;
                binding.homeBgImage.setTranslationY(scrollOffset);

                int firstItem = layoutManager.findFirstVisibleItemPosition();
                DailyHolder holder = adapter.getDailyHolder();
                if (holder != null) {
                    // Converts the adapter position into a position counted from the daily entity:
                    // with two entities before it and first visible item 5, the holder gets 3. The
                    // holder is not updated while dailyOffset is 0.
                    if (dailyOffset != 0) {
                        holder.setFirstVisiblePosition(firstItem - dailyOffset);
                    }
                }

                if (homeTracker != null) {
                    homeTracker.reportExposure(layoutManager);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                DailyHolder holder = adapter.getDailyHolder();
                if (holder != null) {
                    // The raw scroll state constant goes to the same handleScrollState method that
                    // onPageChanged feeds with a page position.
                    holder.handleScrollState(newState);
                }
            }
        });
    }

    public void loadHomeData() {
        // Clicks stay locked and the progress bar stays visible until applyHomeData runs; other
        // handlers read the progress bar as the loading flag.
        clickHandler.setLocked(true);
        binding.loadingProgressBar.setVisibility(View.VISIBLE);
        HomeManager.getInstance().getHomeData().observe(this, this::applyHomeData);
    }

    private void applyHomeData(HomeData homeData) {
        // Order matters: dailyOffset and the prepared sort and show lists must be ready before the
        // adapter binds rows with notifyDataSetChanged.
        applyGreetingBackground(homeData.getEntityList());
        countLeadingItems(homeData.getEntityList());
        // 额外加工 Data
        processEntities(homeData.getEntityList());

        adapter.setItems(homeData.getEntityList());
        adapter.notifyDataSetChanged();

        // The tracker receives the same list instance the adapter shows, so exposure positions
        // match adapter positions.
        homeTracker.setEntities(homeData.getEntityList());

        clickHandler.setLocked(false);

        binding.loadingProgressBar.setVisibility(View.GONE);
        updateDebugInfo();
    }

    private void processEntities(List<HomeEntity> entityList) {
        for (HomeEntity entity : entityList) {
            prepareEntity(entity);
        }
    }

    /**
     * Resets the sort list and fills the list of items shown first for collection-like entities.
     */
    private void prepareEntity(HomeEntity entity) {
        // Only entities of type 50, 60 or 80, or with UI type 1100, are reset; others pass through
        // untouched.
        if (50 == entity.getType() || 60 == entity.getType() || 80 == entity.getType() || 1100 == entity.getUiType()) {
            entity.setSortPageIndex(0);
            if (entity.getSortList() == null) {
                // A fresh sort list is a copy of the collection list, so later reordering of the
                // sort list leaves the collection list's order unchanged.
                entity.setSortList(new ArrayList<>(entity.getCollectionList()));
            } else {
                entity.getSortList().clear();
                entity.getSortList().addAll(entity.getCollectionList());
            }

            if (entity.getRealShowList() == null) {
                entity.setRealShowList(new ArrayList<>());
            } else {
                entity.getRealShowList().clear();
            }

            // Up to six items are shown first, or four for UI type 1100; a shorter list is copied
            // whole, so 3 collections give 3 items and 10 collections under UI type 1100 give the
            // first 4.
            int size = 6;
            if (1100 == entity.getUiType()) {
                size = 4;
            }
            for (int i = 0; i < size; i++) {
                if (i < entity.getCollectionList().size()) {
                    entity.getRealShowList().add(entity.getCollectionList().get(i));
                }
            }
        }
    }

    /**
     * Counts the entities before the daily entity.
     */
    private void countLeadingItems(List<HomeEntity> entityList) {
        // The iterator's next() in the loop condition consumes the type 40 entity without counting
        // it: types [10, 50, 40, 60] give 2. With no type 40 entity, the result equals the list
        // size.
        dailyOffset = 0;
        Iterator<HomeEntity> iterator = entityList.iterator();
        while (iterator.hasNext() && 40 != iterator.next().getType()) {
            dailyOffset++;
        }
    }

    /**
     * Uses the first greeting that may be shown in each type 10 entity; break leaves only the
     * inner loop, so a later type 10 entity can override the gradient.
     */
    private void applyGreetingBackground(List<HomeEntity> entityList) {
        try {
            if (entityList != null && !entityList.isEmpty()) {
                for (HomeEntity homeEntity : entityList) {
                    if (10 != homeEntity.getType()) {
                        continue;
                    }
                    for (HomeGreetingsEntity homeGreetingsEntity : homeEntity.getGreetings()) {
                        if (!homeGreetingsEntity.isCanShow()) {
                            continue;
                        }
                        String bgColor = homeGreetingsEntity.getBgColor();
                        // The colour string is split on commas and its first two parts become the
                        // gradient ends; with fewer than two parts the index access throws, the
                        // exception is printed below, and the image has already been made visible.
                        String[] colors = bgColor.split(",");
                        binding.homeBgImage.setVisibility(View.VISIBLE);
                        binding.homeBgImage.setGradientColors(colors[0], colors[1]);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void scrollToTop() {
        binding.homeRecycler.smoothScrollToPosition(0);
    }

    @Override
    public void setPrimary(boolean isVisibleToUser) {
        // Stored before the null check so the static flag is current even if the view was never
        // built.
        visibleToUser = isVisibleToUser;

        if (adapter == null) {
            return;
        }

        // Title animation runs only while this tab is the primary page; a null holder or adapter
        // is skipped, and any other failure is printed and ignored.
        try {
            if (null != adapter.getDailyHolder() && null != adapter.getDailyHolder().getAdapter()) {
                adapter.getDailyHolder().getAdapter().setTitleAnimating(isVisibleToUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each helper is null-checked because onDestroy can run without onViewCreated having
        // created them.
        if (imageLoader != null) {
            imageLoader.dispose();
        }

        if (networkChecker != null) {
            networkChecker.cancelCheck();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void handleEntryClick(ImgEntity entity, ImageView imageView, Object object, WorkInfoLoader.WorkInfo workInfo) {
        // Three outcomes: special work opens the preview, canDownload shows a network error toast,
        // and anything else goes through ColorPageNavigator, whose callback starts drawing.
        if (workInfo.isSpecial) {
            openPreview(entity, imageView, workInfo);
        } else if (workInfo.canDownload) {
            ToastUtils.showShortToast(R.string.pbn_err_msg_network);
        } else {
            boolean isAccess = true;
            // Access defaults to true and is read from the entity only when it is an
            // ImgEntityAccessProxy.
            if (entity instanceof ImgEntityAccessProxy) {
                isAccess = ((ImgEntityAccessProxy) entity).accessible();
            }
            // When the image has background music, the navigator's next check is skipped before
            // opening the page.
            if (!TextUtils.isEmpty(entity.getBgMusic())) {
                ColorPageNavigator.skipNextCheck();
            }
            DrawStoryHelper.setStoryFromEntity(entity);
            ColorPageNavigator.getInstance().openColorPageChecked(activity, isAccess, entity.getId(), new ColorPageNavigator.ColorPageCallback() {
                @Override
                public void realToColorPage(boolean restart) {
                    // The restart flag from the navigator is not used; drawing always starts the
                    // same way.
                    startDraw(entity, object);
                }
            });
        }
    }

    protected void openPreview(ImgEntity entity, ImageView imageView, WorkInfoLoader.WorkInfo workInfo) {
        // Guards against the asynchronous work info arriving after the fragment has been detached.
        if (isDetached()) {
            return;
        }
        PreviewActivity.EnterBaseParam param = new PreviewActivity.EnterBaseParam();
        // The source type is resolved from the special flag, and its name becomes the analytics
        // tag.
        param.dialogType = DrawSourceTypes.resolveSourceType(workInfo.isSpecial, false, true, true);
        param.analyzeTag = DrawSourceTypes.sourceName(param.dialogType);
        param.colorType = entity.getNormalizeColorType();
        param.sizeType = entity.getSizeTypeInt();
        param.id = entity.getId();
        param.quotes = entity.getQuotes();
        param.isVideoSupport = workInfo.videoReady;
        param.isTiktokShareSupport = workInfo.tiktokEnabled;
        param.usePdf = RenderConfig.shouldUseCustom(entity.isGradient());
        // isComplete mirrors isSpecial, the same flag that chose the preview path.
        param.isComplete = workInfo.isSpecial;
        param.fromType = entity.getFromType();
        param.artifactUrl = entity.getArtifactUrl();
        param.hasArchive = workInfo.isPainted;

        param.isGradient = entity.isGradient();

        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("basep", param);
        startActivityForResult(intent, 2730);
    }

    protected void startDraw(ImgEntity entity, final Object obj) {
        // The image object from the click is required; without it the draw is logged and
        // abandoned.
        if (obj == null) {
            Logger.error(getClass().getSimpleName(), "some thing err");
            return;
        }

        boolean isUseCustomRender = RenderConfig.shouldUseCustom(entity.isGradient());
        // Online, drawing starts at once; offline, AssetReadyChecker first checks that this id's
        // assets are ready for the chosen render mode, and a not-ready result shows the network
        // error toast.
        if (NetworkUtils.isNetworkAvailable(PbnApplicationLike.getInstance())) {
            launchColorDraw(entity, obj);
        } else {
            networkChecker.startCheck(entity.getId(), isUseCustomRender,
                    new AssetReadyChecker.ReadyCallback() {
                        @Override
                        public void consume(boolean isReady) {
                            // The check completes asynchronously, so a fragment detached in the
                            // meantime ignores the result.
                            if (isDetached()) {
                                return;
                            }
                            if (!isReady) {
                                NetworkErrorToast.showNetworkError(activity).showToast(activity);
                                return;
                            }
                            launchColorDraw(entity, obj);
                        }
                    });
        }
    }

    protected void launchColorDraw(ImgEntity entity, final Object obj) {
        if (isDetached()) {
            return;
        }
        Intent intent = new Intent(activity, ColorDrawActivity.class);
        intent.putExtra("id", entity.getId());
        intent.putExtra("size_type", entity.getSizeTypeInt());
        intent.putExtra("color_type", entity.getNormalizeColorType());


        // A String is passed as is and a Uri as its path; any other object type adds no img_obj
        // extra.
        if (obj instanceof String) {
            intent.putExtra("img_obj", (String) obj);
        } else if (obj instanceof Uri) {
            intent.putExtra("img_obj", ((Uri) obj).getPath());
        }

        intent.putExtra("is_use_pdf", RenderConfig.shouldUseCustom(entity.isGradient()));
        intent.putExtra("from_type", entity.getFromType());

        // Music and background title and description extras are added only when present, so
        // ColorDrawActivity must treat them as optional.
        if (entity.getBgMusic() != null) {
            intent.putExtra("music", entity.getBgMusic());
        }

        if (entity.getBg_title() != null) {
            intent.putExtra("bg_title", entity.getBg_title());
        }

        if (entity.getBg_description() != null) {
            intent.putExtra("bg_desc", entity.getBg_description());
        }

        // The play is recorded before the activity starts, with fade animations replacing the
        // default transition.
        recordPlay(entity);
        startActivity(intent);

        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void recordPlay(ImgEntity entity) {
        ImgClassifyEntity classifyEntity = new ImgClassifyEntity();
        // Records classify 5 with the current time; the insert is fire-and-forget, with no result
        // or error handler attached to subscribe().
        classifyEntity.setClassify(5);
        classifyEntity.setUpdateTime(System.currentTimeMillis());

        ColorImageRepository.getInstance().insertClassifyAsync(classifyEntity).subscribe();


        try {
            if (adapter.getDailyHolder() != null) {
                int maxVisiblePosition = adapter.getDailyHolder().getMaxVisiblePosition();
                // The show event is started only when the daily list reports a positive max
                // visible position, which is converted to a count of images before it; failures
                // are printed and ignored.
                if (maxVisiblePosition > 0) {
                    int position = adapter.getDailyHolder().getAdapter().countImagesBefore(maxVisiblePosition);
                    ColorPageShowAnalyzeHelper.begin(entity.getId(), ColorPageShowAnalyzeHelper.ShowFrom.DAILY, position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /********** Handle EventBus Events *****************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTodayPictureEvent(FlashSignal event) {
        // Only the first type 40 row is rebound.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (40 == adapter.getItems().get(i).getType()) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeAlbumRefreshEvent(PageInfo pageInfo) {

        // Events arriving during a load are dropped rather than queued, because the adapter may
        // still hold the previous list.
        if (binding.loadingProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }

        switch (pageInfo.getType()) {
            case 1:

                // Type 1 needs both title and subtitle; the title is matched against the id of a
                // type 60 entity, and only the first match is rebound.
                if (TextUtils.isEmpty(pageInfo.getTitle()) || TextUtils.isEmpty(pageInfo.getSubtitle()))
                    break;

                for (int i = 0; i < adapter.getItems().size(); i++) {
                    HomeEntity entity = adapter.getItems().get(i);
                    if (TextUtils.equals(entity.getId(), pageInfo.getTitle()) && 60 == entity.getType()) {
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
            case 2:
                // Nothing is inserted here; the id and name wait for onResume, which runs when the
                // user returns to this screen.
                pendingAlbumId = pageInfo.getTitle();
                pendingAlbumName = pageInfo.getSubtitle();
                break;

            case 4:
                scrollToDaily();
                break;

            default:
                break;
        }
    }

    public void scrollToDaily() {
        // Scrolls to the first type 40 entity; without one the list stays where it is.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (40 == adapter.getItems().get(i).getType()) {
                binding.homeRecycler.smoothScrollToPosition(i);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Nothing is restored while loading, and the pending values remain for a later resume.
        if (binding.loadingProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        // 创建动态专辑集中还原
        if (!TextUtils.isEmpty(pendingAlbumId) && !TextUtils.isEmpty(pendingAlbumName)) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                HomeEntity entity = adapter.getItems().get(i);
                // The pending id must match a type 50 entity that is not a treasure; the pending
                // name is matched against its collection ids.
                if (TextUtils.equals(entity.getId(), pendingAlbumId) && 50 == entity.getType() && !entity.isTreasure()) {
                    for (HomeCollectionEntity collection : entity.getCollectionList()) {
                        if (TextUtils.equals(collection.getId(), pendingAlbumName)) {
                            HomeEntity other = HomeManager.getInstance().createOtherPeopleLikeEntity(entity, collection);
                            if (other != null) {
                                // The new entity is prepared like loaded ones, inserted right
                                // after its album, and then the tracker and dailyOffset are
                                // refreshed because positions shift: an album at index 3 puts the
                                // entity at 4, and a daily entity at 5 moves to 6.
                                prepareEntity(other);
                                adapter.getItems().add(i + 1, other);
                                homeTracker.setEntities(adapter.getItems());
                                countLeadingItems(adapter.getItems());
                                adapter.notifyItemInserted(i + 1);

                                // Cleared only after a successful insert; when
                                // createOtherPeopleLikeEntity returns null, the method still
                                // returns but keeps the values, so the next resume tries again.
                                pendingAlbumId = null;
                                pendingAlbumName = null;
                            }

                            return;
                        }
                    }
                    // The matching album has no collection with that id, so the search stops and
                    // the pending values remain.
                    break;
                }
            }
        }
    }
}
