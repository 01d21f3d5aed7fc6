/*
 * Shows a theme's images in a paged list by fetching the theme's paints and its detail together,
 * and keeps a local selection row per theme that records which images count as picked. Each
 * successful page goes to updateLastVisiblePosition, which attaches the header, the footer and a
 * scroll listener that moves a sticky header between two containers, and to saveThemeSelection,
 * which creates or updates the selection row. A tap opens the image at once when the theme is
 * owned or the image already has an entry. Otherwise it waits for a server timestamp, then shows a
 * no-time dialog or records the pick for that day and plays a flip-card dialog. Finished-work
 * events refresh progress and may start a discount; markThemeSelection reads the row that
 * saveThemeSelection must already have written.
 */
package com.minovex.business.library.theme.themeaction.fragment.peach;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.minovex.R;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.FirstLibTimer;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.draw.DrawStoryHelper;
import com.minovex.business.color.draw.ImageResource.ResourceLoader;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.daily.jigsaw.jigsawfinal.JigsawFinalActivity;
import com.minovex.business.library.gallery.GalleryItem;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.library.theme.ThemeManager;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.library.theme.themeaction.decoration.ThemeDetailItemGirlDecoration;
import com.minovex.business.library.theme.themeaction.dialog.FlipCardDialog;
import com.minovex.business.library.theme.themeaction.dialog.NoTimeThemeActionDialog;
import com.minovex.business.library.theme.themeaction.fragment.girl.LibraryGalleryGirlFragment;
import com.minovex.business.library.theme.themeaction.jigsaw.FlowerJigsawColorItem;
import com.minovex.business.library.theme.themeaction.sql.conversion.ThemeSelectDatabase;
import com.minovex.business.library.theme.themeaction.sql.model.ThemeSelectModel;
import com.minovex.business.library.theme.view.ThemeDiscountManager;
import com.minovex.business.main.WorkInfoLoader;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.ToastUtils;
import com.minovex.net.retrofit.ApiService;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibraryThemeDetailPeachFragment extends LibraryGalleryGirlFragment {

    /**
     * Key under which onActivityCreated reads the parcelable theme entity; the arguments must
     * carry it, because themeEntity is dereferenced right after the read.
     */
    private static final String ARG_THEME_DATA = "theme_data";
    public static final int DEFAULT_PAGE_SIZE = 110;
    /**
     * Format used for every stored selection date, both the fixed past date in fillSelectionDates
     * and selectedDate in markThemeSelection.
     */
    private static final String DATE_PATTERN = "yyyy年M月d日";

    private View headerView;
    private View stickyHeaderView;
    private View footerView;
    private View footerView2;
    private ViewGroup topContainer;
    private ViewGroup fixContainer;
    private ImageView haveTimeImage;

    private Activity hostActivity;
    private boolean firstLoad = true;

    private ThemeListData.ThemeListEntity themeEntity;

    private FlowerJigsawColorItem flowerJigsawItem;
    private ColorItemLauncher itemHelper;
    private Disposable requestDisposable;
    private NoTimeThemeActionDialog haveTimeDialog;
    private boolean haveTheme;
    /**
     * Static and volatile because the zip combiner sets it on an io thread, while
     * onGalleryItemClick reads it on the main thread. requestData resets it to false before each
     * request.
     */
    public static volatile boolean hasOwnedTheme;
    /**
     * Server time from the last UserTimestamp callback. It decides the day-based checks and the
     * date written into new selection items.
     */
    private long selectedDate;
    /**
     * Guards the one-time scroll listener and item decoration in updateLastVisiblePosition, since
     * that method runs after every non-empty page.
     */
    boolean scrollListenerAdded = false;

    @Override
    public void onBindBackground(ImageView backgroundImg) {
        backgroundImg.setBackgroundResource(R.drawable.ic_theme_action_peach_bg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a non-Activity
        // context; hostActivity is later used for runOnUiThread and for building dialogs.
        hostActivity = (Activity) context;
    }

    @Override
    public void onBindContainer(ViewGroup container) {
        topContainer = container;
        // The listener returns true, so every touch on this container is consumed by it.
        // setClickable(false) only changes the clickable flag.
        container.setOnTouchListener((v, event) -> true);
        container.setClickable(false);
    }

    @Override
    public void onBindView(View rootView) {
        headerView = rootView;

        haveTimeImage = rootView.findViewById(R.id.peach_have_time_iv);
    }

    public void initViews(View rootView) {
        footerView2 = rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hasHeaderSpan = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            themeEntity = getArguments().getParcelable(ARG_THEME_DATA);
        }

        // Throws if the arguments were missing, because themeEntity is still null at this point.
        PbnAnalyze.ThemeScreen.logShowTheme(themeEntity.getId());

        setPrimary(true);
    }

    /**
     * viewHeight receives the loaded item count and is passed to the decoration. The scroll
     * listener and decoration are added once. The header and the footer are re-attached on every
     * call.
     */
    private void updateLastVisiblePosition(int viewHeight) {

        // The listener and the decoration are added only on the first call. Repeating them would
        // stack duplicate listeners and decorations on the list.
        if (!scrollListenerAdded) {
            scrollListenerAdded = true;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    int[] location = new int[2];

                    if (fixContainer == null) {
                        System.err.println("NULL fixRootView");
                    }
                    if (LibraryThemeDetailPeachFragment.this.recyclerView == null) {
                        System.err.println("NULL recyclerView");
                    }

                    // When either view is missing, nothing is moved for this scroll event; the two
                    // messages above only log which one was null.
                    if (fixContainer == null || LibraryThemeDetailPeachFragment.this.recyclerView == null) {
                        return;
                    }

                    // location[1] is the container's top edge in window coordinates. For example,
                    // -12 after scrolling up selects the branch that moves the header to the top
                    // container.
                    fixContainer.getLocationInWindow(location);

                    // Move the sticky header to the top container once it scrolls past the top edge
                    if (location[1] <= 0) {
                        // Each branch runs only when the header is not already in its target
                        // parent, so it is not moved on every scroll frame. addView on a view that
                        // still has a parent throws IllegalStateException, which is why the old
                        // container is cleared first.
                        if (stickyHeaderView.getParent() != topContainer) {
                            fixContainer.removeAllViews();
                            topContainer.addView(stickyHeaderView);
                            topContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (stickyHeaderView.getParent() != fixContainer) {
                            topContainer.removeAllViews();
                            fixContainer.addView(stickyHeaderView);
                            // INVISIBLE rather than GONE, so the top container keeps its layout
                            // space while the header sits back inside the list.
                            topContainer.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
            recyclerView.addItemDecoration(new ThemeDetailItemGirlDecoration(viewHeight, false));
        }

        ((ViewGroup) headerView.getParent()).removeAllViews();

        // Remove-then-add keeps a single copy of the header and the footer across repeated page
        // loads.
        headerAdapter.removeHeaderView(headerView);
        headerAdapter.addHeaderView(headerView);

        // The footer is inflated once and reused, so the same view instance can be removed and
        // added again.
        if (footerView == null) {
            footerView = getLayoutInflater().inflate(R.layout.item_theme_action_peach_footer, null, false);
        }
        headerAdapter.removeFooterView(footerView);
        headerAdapter.addFooterView(footerView);
        // Each call registers refreshTimestampOnUi with UserTimestamp again, as onResume does.
        loadInitialData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadInitialData();
    }

    private void refreshTimestampOnUi(boolean isOk, long defaultValue) {
        // The timestamp callback may run off the main thread, so the view work is posted to the UI
        // thread.
        hostActivity.runOnUiThread(() -> applyTimestamp(isOk, defaultValue));
    }

    private void loadInitialData() {
        UserTimestamp.addUpdateListener(this::refreshTimestampOnUi);
    }

    private void applyTimestamp(boolean isOk, long defaultVal) {
        // The callback can arrive after the fragment is detached; without this check, getResources
        // and the view updates would run on a detached fragment.
        if (!isAdded()) {
            return;
        }
        if (!isOk) {
            ToastUtils.showShortToast(getResources().getString(R.string.pbn_ab_test_network_error));
            return;
        }
        selectedDate = defaultVal;
        // An active result picks the no-time header drawable; otherwise the have-time drawable is
        // shown.
        boolean active = ThemeManager.getInstance().isThemeActiveOnDay(selectedDate, themeEntity.getId());

        haveTimeImage.setImageResource(
                active ? R.drawable.ic_theme_peach_header_no_time : R.drawable.ic_theme_peach_header_have_time);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        itemHelper = new ColorItemLauncher();
    }

    @Override
    protected void requestData(int page, boolean isRefresh, boolean force) {
        int size = adapter.getItems().size();
        // A refresh restarts at offset 0; otherwise the offset is the number of items already
        // loaded. For example, 40 loaded items give the request offset "40".
        int offset = (isRefresh ? 0 : size);
        loadController.setLoading(true);

        // Reset before each request so that ownership reflects only the latest detail response.
        hasOwnedTheme = false;
        requestDisposable =
                Observable.zip(ApiService.instance.getThemePaints(category.getId(), String.valueOf(offset), 20),
                        ApiService.instance.getThemeDetail(category.getId()),
                        (detailData, themeListData) -> {
                            // The combiner returns the paints response unchanged. The detail
                            // response only sets the static ownership flag.
                            if (themeListData.data != null && themeListData.data.isIs_have()) {
                                hasOwnedTheme = true;
                            }
                            return detailData;
                        })
                        .map(data -> {
                            // hasMore comes from haveTheme, which setProgressVisible sets. It does
                            // not come from the size of the response.
                            boolean hasMore = loadMore();
                            loadController.setLoading(false);
                            // A page shorter than the requested 20 marks the end. For example, 13
                            // paints set reachedEnd, while exactly 20 leave paging open.
                            boolean isNoMore = data.data == null || data.data.getPaintList() == null
                                    || data.data.getPaintList().isEmpty()
                                    || data.data.getPaintList().size() < 20;
                            if (isNoMore) {
                                loadController.setReachedEnd(true);
                            }
                            return loadController.loadImages(data.data.getPaintList(), 0, category.getId(),
                                    hasMore);
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(gl -> {
                    firstLoad = false;
                    onDataLoaded(gl, isRefresh, false);
                    if (gl != null && !gl.isEmpty()) {
                        updateLastVisiblePosition(gl.size());
                        // Runs only for non-empty results, so an empty page leaves the selection
                        // row and the header untouched.
                        saveThemeSelection(gl);
                    }
                }, (e) -> {
                    loadController.setLoading(false);
                    onLoadError(isRefresh);
                });
    }

    private void saveThemeSelection(List<ImgEntityAccessProxy> gl) {
        if (gl == null) {
            return;
        }

        // Updating an existing row refreshes its size and appends newly cached images; the logged
        // count is the row's image count after that append. A new row logs 0.
        ThemeSelectModel selectModel = ThemeSelectDatabase.getInstance().getSelectDao().findByThemeId(themeEntity.getId());
        if (selectModel != null) {
            selectModel.setSize(gl.size());
            fillSelectionDates(selectModel, gl);
            ThemeSelectDatabase.getInstance().getSelectDao().update(selectModel);
            PbnAnalyze.PeachScreen.logShow(selectModel.getImages() != null ? selectModel.getImages().size() : 0);
        } else {
            ThemeSelectModel model = new ThemeSelectModel(themeEntity.getId(), gl.size());
            fillSelectionDates(model, gl);
            ThemeSelectDatabase.getInstance().getSelectDao().insert(model);
            PbnAnalyze.PeachScreen.logShow(0);
        }
        // Lets the adapter re-read selection state after the row has been written.
        adapter.reloadSelection();
    }

    private void fillSelectionDates(ThemeSelectModel model, List<ImgEntityAccessProxy> gl) {
        // Every image added here is dated with this fixed past calendar value, not with
        // selectedDate.
        Calendar pastCalendar = Calendar.getInstance();
        pastCalendar.set(2000, 1, 1);
        // With an existing list, the map of names lets each image be appended at most once,
        // matched by getName against the image id. For example, 5 images with 2 cached files, one
        // already listed, append one item.
        if (model.getImages() != null) {
            HashMap<String, String> map = new HashMap<>();
            for (ThemeSelectModel.ImageItem item : model.getImages()) {
                map.put(item.getName(), item.getUrl());
            }
            for (ImgEntityAccessProxy imgEntity : gl) {
                // An image counts only if its thumbnail file or its executed file exists in
                // ColorFileCache.
                if (ColorFileCache.thumbnailFile(imgEntity.getId()).exists()
                        || ColorFileCache.executedFile(imgEntity.getId()).exists()) {
                    if (!map.containsKey(imgEntity.getId())) {
                        model.getImages().add(new ThemeSelectModel.ImageItem(
                                DateUtils2.formatMillis(pastCalendar.getTimeInMillis(), DATE_PATTERN),
                                imgEntity.getId()));
                    }
                }
            }
        } else {
            // With no list yet, every image that has a cached file is added, with no duplicate
            // check.
            model.setImages(new ArrayList<>());
            for (ImgEntityAccessProxy imgEntity : gl) {

                if (ColorFileCache.thumbnailFile(imgEntity.getId()).exists()
                        || ColorFileCache.executedFile(imgEntity.getId()).exists()) {
                    model.getImages().add(new ThemeSelectModel.ImageItem(
                            DateUtils2.formatMillis(pastCalendar.getTimeInMillis(), DATE_PATTERN),
                            imgEntity.getId()));
                }
            }
        }
    }

    public void setProgressVisible(boolean progressVisible) {
        // haveTheme takes the argument, but themeEntity is marked as owned whatever the argument
        // is.
        haveTheme = progressVisible;
        if (themeEntity != null) {
            themeEntity.setIs_have(true);
        }
    }

    private boolean loadMore() {
        return haveTheme;
    }

    @Override
    protected void onGalleryItemClick(int p, ImgEntityAccessProxy data, ImageView imageView, Object key,
            ImageView shadowView, boolean artifactReady) {
        // Taps on items whose artifact is not ready only show a loading toast.
        if (!artifactReady) {
            ToastUtils.showShortToast(getResources().getString(R.string.pbn_placement_loading));
            return;
        }

        // Not owned and no theme entry for this image: the decision waits for the server
        // timestamp, handled in showProxyAfterTimestamp.
        if (!hasOwnedTheme && !ThemeManager.getInstance().hasThemeEntry(themeEntity.getId(), data.getId())) {
            UserTimestamp.addUpdateListener(
                    (isOk, defaultVal) -> openProxyAfterTimestamp(data, p, imageView, key, shadowView, artifactReady,
                            isOk, defaultVal));
        } else {
            int countFinish = 0;
            // The switch acts on the count FlowerJigsawColorItem.countCompleted returns for
            // position p. A count of 3 opens the item when its progress is 1000, or else colors it
            // through the helper. A count of 4 opens the jigsaw. Any other count opens the item.
            countFinish = FlowerJigsawColorItem.countCompleted(adapter.getItems(), p);

            switch (countFinish) {
                case 3:
                    if (data.getProgress() == 1000) {
                        openProxyItem(p, data, imageView, key);
                    } else {
                        openColorWithHelper(adapter.getItems(), p, data, imageView, key);
                    }
                    break;
                case 4:
                    openJigsaw(adapter.getItems(), p);
                    break;
                default:
                    openProxyItem(p, data, imageView, key);
                    break;
            }
        }
    }

    private void openProxyAfterTimestamp(ImgEntityAccessProxy data, int p, ImageView imageView, Object key,
            ImageView shadowView, boolean artifactReady, boolean isOk, long defaultVal) {
        // Hops to the UI thread because the timestamp callback thread is not guaranteed to be the
        // main thread.
        hostActivity.runOnUiThread(
                () -> showProxyAfterTimestamp(isOk, defaultVal, data, p, imageView, key, shadowView, artifactReady));
    }

    private void showProxyAfterTimestamp(boolean isOk, long defaultVal, ImgEntityAccessProxy data, int p,
            ImageView imageView, Object key, ImageView shadowView, boolean artifactReady) {
        // Same detach and network guards as applyTimestamp. On failure only a toast is shown.
        if (!isAdded()) {
            return;
        }
        if (!isOk) {
            ToastUtils.showShortToast(getResources().getString(R.string.pbn_ab_test_network_error));
            return;
        }
        selectedDate = defaultVal;
        // When canPlayOnDay is true, only the date-end toast is shown and nothing opens.
        if (ThemeManager.getInstance().canPlayOnDay(themeEntity.getId(), selectedDate)) {
            ToastUtils.showShortToast(getResources().getString(R.string.theme_boy_girl_date_end));
        } else {
            boolean active = ThemeManager.getInstance().isThemeActiveOnDay(selectedDate, themeEntity.getId());
            if (active) {
                PbnAnalyze.PeachScreen.logClickNoTime(data.getId());
                // The dialog is created on first use and reused on later taps; onDestroy dismisses
                // it.
                if (haveTimeDialog == null) {
                    haveTimeDialog = new NoTimeThemeActionDialog(hostActivity, NoTimeThemeActionDialog.STYLE_PEACH);
                }
                haveTimeDialog.show();
            } else {
                PbnAnalyze.PeachScreen.logClickHaveTime(data.getId());
                // The pick is recorded before the flip-card dialog is shown, so the adapter and
                // the header reflect the new selection while the dialog plays.
                markThemeSelection(p, data, imageView, key, shadowView, artifactReady);
                showDecorationDialog(p, data, imageView, key, shadowView, artifactReady);
            }
        }
    }

    private void openProxyItem(int p, ImgEntityAccessProxy data, ImageView imageView, Object key) {
        PbnAnalyze.PeachScreen.logEvent(data.getId());
        PbnAnalyze.PeachScreen.logClickPic(data.getId());

        // Marks the proxy's source type and access before the work info is loaded and the image is
        // opened.
        data.setFromType(2);
        data.setAccess(0);
        // dataLoader calls back with WorkInfo, and openProxyByInfo then chooses between preview
        // and coloring.
        dataLoader.load(data.getId(), info -> openProxyWithInfo(p, data, imageView, key, info));
    }

    private void openProxyWithInfo(int p, ImgEntityAccessProxy data, ImageView imageView, Object key,
            WorkInfoLoader.WorkInfo info) {
        openProxyByInfo(p, data, imageView, key, info);
    }

    private void openJigsaw(List<GalleryItem> list, int p) {
        JigsawFinalActivity.start(getActivity(), FlowerJigsawColorItem.jigsawNameFor(p), -1,
                FlowerJigsawColorItem.buildProxies(list, p));
    }

    private void openColorWithHelper(List<GalleryItem> list, int p, ImgEntityAccessProxy data, ImageView imageView,
            Object key) {
        // A single FlowerJigsawColorItem is created once and then re-pointed at the current list
        // and position on later calls.
        if (flowerJigsawItem == null) {
            flowerJigsawItem = new FlowerJigsawColorItem(list, p);
        } else {
            flowerJigsawItem.setItems(list, p);
        }
        itemHelper.loadAndLaunch(getActivity(), data.getId(), data.getArtifactUrl(), data.accessible(),
                data.getTypeInt(), data.getBgMusic(), data.getSizeTypeInt(), data.isGradient(), 3,
                null, null, data.getQuotes(), data.getBg_title(),
                data.getBg_description(), key, imageView, flowerJigsawItem, null);
    }

    private void openProxyByInfo(int p, ImgEntityAccessProxy data, ImageView imageView, Object key,
            WorkInfoLoader.WorkInfo info) {
        // Special works open a preview. Others preload resources and story text before the color
        // screen opens.
        if (info.isSpecial) {
            openPreview(data, imageView, key, info, false);
        } else {
            ResourceLoader.getInstance().loadById(data.getId());
            DrawStoryHelper.setStoryText(data.getId(), data.getBg_title(), data.getBg_description());
            openColorDraw(data, key, imageView);
        }
    }

    /**
     * Used as the flip-card dismiss handler on the shadow view. Change animations are turned off
     * on the list, and the passed view is hidden.
     */
    private void hideHeaderView(ImageView backgroundImg) {
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        backgroundImg.setVisibility(View.GONE);
    }

    private void markThemeSelection(int p, ImgEntityAccessProxy data, ImageView imageView, Object key,
            ImageView shadowView, boolean artifactReady) {
        // Assumes saveThemeSelection has already stored a row for this theme; a null row would
        // throw on the next line.
        ThemeSelectModel selectModel = ThemeSelectDatabase.getInstance().getSelectDao().findByThemeId(themeEntity.getId());
        if (selectModel.getImages() != null) {
            // hasImage stays true only when no stored item's name equals this image id, and only
            // then is a new item appended.
            boolean hasImage = true;
            for (ThemeSelectModel.ImageItem item : selectModel.getImages()) {
                if (item.getName().equals(data.getId())) {
                    hasImage = false;
                    break;
                }
            }
            if (hasImage) {
                // The new item is dated with selectedDate from the server timestamp. It is
                // persisted, the adapter is refreshed, and hasDayRecord then picks the header
                // drawable.
                selectModel.getImages().add(new ThemeSelectModel.ImageItem(
                        DateUtils2.formatMillis(selectedDate, DATE_PATTERN), data.getId()));
                ThemeSelectDatabase.getInstance().getSelectDao().update(selectModel);
                adapter.reloadSelectionAndNotify();
                haveTimeImage.setImageResource(
                        ThemeManager.getInstance().hasDayRecord(selectModel, selectedDate, themeEntity.getId()) ?
                                R.drawable.ic_theme_peach_header_no_time : R.drawable.ic_theme_peach_header_have_time);
            } else {
                // The image is already recorded, so it opens through the parent's click handling
                // with the same source type.
                data.setFromType(2);
                super.onGalleryItemClick(p, data, imageView, key, shadowView, artifactReady);
            }
        } else {
            // No list yet: a one-item list is created with today's pick and stored.
            List<ThemeSelectModel.ImageItem> model = new ArrayList<>();
            model.add(new ThemeSelectModel.ImageItem(DateUtils2.formatMillis(selectedDate, DATE_PATTERN),
                    data.getId()));
            selectModel.setImages(model);
            ThemeSelectDatabase.getInstance().getSelectDao().update(selectModel);
            adapter.reloadSelectionAndNotify();
            haveTimeImage.setImageResource(
                    ThemeManager.getInstance().hasDayRecord(selectModel, selectedDate, themeEntity.getId()) ?
                            R.drawable.ic_theme_peach_header_no_time : R.drawable.ic_theme_peach_header_have_time);
        }
    }

    private void showDecorationDialog(int p, ImgEntityAccessProxy data, ImageView imageView, Object key,
            ImageView shadowView, boolean artifactReady) {
        // Both maps are keyed by image id, one for the line drawing and one for the colored
        // picture of the flip card.
        Map<String, Integer> lines = new HashMap<>();

        lines.put("5ee6e4cb0052ab0001630402", R.drawable.ic_theme_flower_th_line_01);
        lines.put("5ee6e8e50052ab00016305e3", R.drawable.ic_theme_flower_th_line_02);
        lines.put("5ee6e941f1ed45000161a7cc", R.drawable.ic_theme_flower_th_line_03);
        lines.put("5ee6e9bb0052ab0001630651", R.drawable.ic_theme_flower_th_line_04);

        lines.put("5ee6f37ff1ed45000161ae1a", R.drawable.ic_theme_flower_hh_line_01);
        lines.put("5ee6f428f1ed45000161ae57", R.drawable.ic_theme_flower_hh_line_02);
        lines.put("5ee6f4e9f1ed45000161aea2", R.drawable.ic_theme_flower_hh_line_03);
        lines.put("5ee6f541f1ed45000161aec6", R.drawable.ic_theme_flower_hh_line_04);


        Map<String, Integer> pics = new HashMap<>();

        pics.put("5ee6e4cb0052ab0001630402", R.drawable.ic_theme_flower_th_colored_01);
        pics.put("5ee6e8e50052ab00016305e3", R.drawable.ic_theme_flower_th_colored_02);
        pics.put("5ee6e941f1ed45000161a7cc", R.drawable.ic_theme_flower_th_colored_03);
        pics.put("5ee6e9bb0052ab0001630651", R.drawable.ic_theme_flower_th_colored_04);

        pics.put("5ee6f37ff1ed45000161ae1a", R.drawable.ic_theme_flower_hh_colored_01);
        pics.put("5ee6f428f1ed45000161ae57", R.drawable.ic_theme_flower_hh_colored_02);
        pics.put("5ee6f4e9f1ed45000161aea2", R.drawable.ic_theme_flower_hh_colored_03);
        pics.put("5ee6f541f1ed45000161aec6", R.drawable.ic_theme_flower_hh_colored_04);


        // For an id absent from the maps, the null lookup fails to unbox inside the try. The
        // exception is printed, no dialog is shown, and the shadow view is not changed.
        try {
            FlipCardDialog.show(getContext(), shadowView,
                    BitmapFactory.decodeResource(getResources(), lines.get(data.getId())),
                    BitmapFactory.decodeResource(getResources(), pics.get(data.getId())),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            hideHeaderView(shadowView);
                        }
                    }, FlipCardDialog.STYLE_PEACH);
            // After the dialog is shown, the shadow view's bitmap is cleared and replaced with a
            // solid background color.
            shadowView.setImageBitmap(null);
            shadowView.setBackgroundColor(getResources().getColor(R.color.color_EFE5F3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any in-flight page request so its subscriber does not run after destruction, then
        // dismisses the dialog and releases the launcher.
        if (requestDisposable != null &&
                !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        if (haveTimeDialog != null) {
            haveTimeDialog.dismiss();
        }
        if (itemHelper != null) {
            itemHelper.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onWorkChanged(String imgId, String source, MyWorkEntity myWorkEntity) {

        int countFinish = 0;
        List<GalleryItem> items = adapter.getItems();

        // If no item matches imgId, p stays 0, so countCompleted and the notify below act on
        // position 0.
        int p = 0;
        for (int i = 0; i < items.size(); i++) {
            GalleryItem item = items.get(i);
            if (item.entity.getId().equals(imgId)) {
                item.entity.setProgress(myWorkEntity.getProgress());
                onWorkUpdated(item, source, myWorkEntity);
                p = i;
                break;
            }
        }
        countFinish = FlowerJigsawColorItem.countCompleted(items, p);
        // A count of 4 refreshes the whole list; other counts refresh only the changed row.
        if (4 == countFinish) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(p);
        }
    }

    @Override
    protected void onWorkUpdated(GalleryItem item, String source, MyWorkEntity myWorkEntity) {
        // Only a finished state, 2, is logged and may start a discount.
        if (myWorkEntity.getState() == 2) {
            // analyze
            PbnAnalyze.PeachScreen.logFinishPic(item.entity.getId());
            // The discount source falls back first to the image's theme id, then to the current
            // theme id.
            if (TextUtils.isEmpty(source)) {
                source = item.entity.getThemeId();
                Log.i("cml", "imgEntity" + source);
            }
            if (TextUtils.isEmpty(source)) {
                source = themeEntity.getId();
                Log.i("cml", "themeEntity" + source);
            }
            // A discount starts only when a source was found and the theme is owned neither by
            // haveTheme nor by the entity's flag.
            if (!TextUtils.isEmpty(source) && !haveTheme && !themeEntity.isIs_have()) {
                ThemeDiscountManager.getInstance()
                        .startDefaultDiscount(source);
            }
        }
    }

    @Override
    protected void runPendingAction() {
        // Delegates any pending theme-detail action to ThemeDiscountManager with this fragment,
        // the host activity and the current theme.
        ThemeDiscountManager.getInstance().showThemeDetailIfPending(this, hostActivity, themeEntity);
    }

    @Override
    protected void clearPendingAction(ImgEntity imgId) {
        // The start position is reported to FirstLibTimer even when category is null; the classify
        // record and the page-show analysis need a category.
        int initProgress = getStartPosition();
        FirstLibTimer.reportAndReset(initProgress);

        if (category != null) {
            ImgClassifyEntity entity = new ImgClassifyEntity();
            entity.setUpdateTime(System.currentTimeMillis());
            entity.setImgId(imgId.getId());
            entity.setClassify(9);
            entity.setSourceId(themeEntity.getId());
            // Fire-and-forget insert: the returned stream is subscribed without handlers, and
            // nothing waits for it.
            ColorImageRepository.getInstance().insertClassifyAsync(entity).subscribe();
            ColorPageShowAnalyzeHelper.begin(imgId.getId(),
                    ColorPageShowAnalyzeHelper.ShowFrom.forTheme(themeEntity.getId()), initProgress);
        }
    }
}
