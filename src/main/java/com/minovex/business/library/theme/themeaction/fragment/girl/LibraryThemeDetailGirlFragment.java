/*
 * Shows one theme's paintings as a gallery list with a one-image-per-day unlock flow on top of the
 * base gallery fragment. requestData zips a page of paintings with the theme detail, sets the
 * static themeUnlocked flag from the detail, converts the paintings on an io thread and, on the
 * main thread, hands them to the base gallery, attaches header, footer and sticky-header
 * scrolling, and records images already on disk in this theme's ThemeSelectModel row. A click
 * opens the painting directly when the theme is unlocked or ThemeManager has an entry for it.
 * Otherwise server time is fetched first, then either the no-time dialog shows or recordUnlock
 * stores the image under that day and a flip card dialog plays. serverTimeMillis is written by the
 * timestamp callbacks and read by recordUnlock, so a callback must succeed before any unlock is
 * recorded.
 */
package com.minovex.business.library.theme.themeaction.fragment.girl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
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
import com.minovex.business.library.gallery.GalleryItem;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.library.theme.ThemeManager;
import com.minovex.business.library.theme.entity.ThemeDetailData;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.library.theme.themeaction.decoration.ThemeDetailItemGirlDecoration;
import com.minovex.business.library.theme.themeaction.dialog.FlipCardDialog;
import com.minovex.business.library.theme.themeaction.dialog.NoTimeThemeActionDialog;
import com.minovex.business.library.theme.themeaction.sql.conversion.ThemeSelectDatabase;
import com.minovex.business.library.theme.themeaction.sql.model.ThemeSelectModel;
import com.minovex.business.library.theme.view.ThemeDiscountManager;
import com.minovex.business.main.WorkInfoLoader;
import com.minovex.common.analyze.Analytics;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.ToastUtils;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.entity.BaseResponse;
import com.minovex.ui.widget.RubikTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibraryThemeDetailGirlFragment extends LibraryGalleryGirlFragment {

    /**
     * Argument key for the parcelable theme entity read in onActivityCreated; nearly every handler
     * below reads themeEntity, so this argument is required.
     */
    private static final String ARG_THEME_DATA = "theme_data";
    /**
     * Static and volatile because it is shared by all instances, written by the zip combiner on a
     * background thread and read on the main thread in onGalleryItemClick.
     */
    public static volatile boolean themeUnlocked = false;
    public static final int REQUEST_CODE = 110;
    /**
     * Date text pattern for every stored ImageItem; recordUnlock formats server time with it,
     * addMissingImages a fixed past date.
     */
    private static final String DATE_PATTERN = "yyyy年M月d日";

    private ViewGroup stickyContainer;
    private RubikTextView dailyText;
    private View headerView;
    private View footerView;
    private Activity activity;

    private Disposable disposable;
    private NoTimeThemeActionDialog noTimeDialog;

    /**
     * Last server time delivered by UserTimestamp, 0 until the first successful callback;
     * recordUnlock formats it into the stored entry.
     */
    private long serverTimeMillis;

    private boolean firstLoad = true;
    private ThemeListData.ThemeListEntity themeEntity;
    private View stickyView;
    private View extraView;
    private ViewGroup fixRootView;
    /**
     * Set through setOwned; passed to loadImages for each page and checked before a discount is
     * started in onWorkUpdated.
     */
    private boolean owned;
    /**
     * Keeps the scroll listener and item decoration to one instance each, because
     * setupDecorationAndHeader runs after every non-empty page.
     */
    boolean scrollListenerAdded = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; it is used for runOnUiThread and as the dialog context.
        activity = (Activity) context;
    }

    @Override
    public void onBindBackground(ImageView imageView) {
        imageView.setBackgroundResource(R.drawable.ic_theme_action_girl_bg);
    }

    @Override
    protected void onWorkChanged(String imgId, String themeId, MyWorkEntity myWorkEntity) {
        // Linear scan that stops at the first item whose id matches, so only that one row is
        // refreshed.
        List<GalleryItem> data = adapter.getItems();
        for (int i = 0; i < data.size(); i++) {
            GalleryItem item = data.get(i);
            if (item.entity.getId().equals(imgId)) {
                // Progress is copied onto the entity before onWorkUpdated and before the row
                // rebinds, so the redrawn cell shows the new value.
                item.entity.setProgress(myWorkEntity.getProgress());
                onWorkUpdated(item, themeId, myWorkEntity);
                //局部刷新
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onBindContainer(ViewGroup container) {
        stickyContainer = container;
        // Returning true consumes every touch on the sticky container, so taps on the pinned
        // header never reach the list underneath.
        stickyContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        stickyContainer.setClickable(false);
    }

    @Override
    public void onBindView(View view) {
        headerView = view;
        // This text tells whether today's unlock is used; updateCountText and recordUnlock both
        // rewrite it.
        dailyText = (RubikTextView) view.findViewById(R.id.tv_daily);
    }

    public void setExtraView(View view) {
        this.extraView = view;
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
            // Without arguments themeEntity stays null; the analytics call below and later
            // handlers dereference it.
            themeEntity = getArguments().getParcelable(ARG_THEME_DATA);
        }

        PbnAnalyze.ThemeScreen.logShowTheme(themeEntity.getId());
        setPrimary(true);
    }


    /**
     * Called on the main thread after each non-empty page, with that page's size.
     */
    private void setupDecorationAndHeader(int size) {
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
                    // Pins the sticky view by position: once fixRootView's top in window
                    // coordinates reaches 0 or less, stickyView moves into stickyContainer and it
                    // is shown; otherwise it moves back and the container becomes invisible but
                    // keeps its space. The getParent checks stop the move repeating on every
                    // scroll frame, and removeAllViews runs first because Android throws when a
                    // view that still has a parent is added elsewhere.
                    int[] fixedLocation = new int[2];
                    if (fixRootView == null) System.err.println("NULL fixRootView");
                    if (LibraryThemeDetailGirlFragment.this.recyclerView == null) System.err.println("NULL recyclerView");
                    // Without both views there is nothing to position, so the callback returns
                    // after logging.
                    if (fixRootView == null || LibraryThemeDetailGirlFragment.this.recyclerView == null) {
                        return;
                    }
                    fixRootView.getLocationInWindow(fixedLocation);

                    if (fixedLocation[1] <= 0) {
                        if (stickyView.getParent() != stickyContainer) {
                            fixRootView.removeAllViews();
                            stickyContainer.addView(stickyView);
                            stickyContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (stickyView.getParent() != fixRootView) {
                            stickyContainer.removeAllViews();
                            fixRootView.addView(stickyView);
                            stickyContainer.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
            // Added once, so the decoration keeps the size of the first non-empty page, for
            // example 20, even after later pages arrive.
            recyclerView.addItemDecoration(new ThemeDetailItemGirlDecoration(size, true));
        }

        ((ViewGroup) headerView.getParent()).removeAllViews();
        headerAdapter.removeHeaderView(headerView);
        headerAdapter.addHeaderView(headerView);
        if (footerView == null) {
            // The footer is inflated only once; the remove-then-add below keeps a single footer at
            // the end after each page.
            footerView = getLayoutInflater().inflate(R.layout.item_theme_action_girl_footer, null, false);
        }
        headerAdapter.removeFooterView(footerView);
        headerAdapter.addFooterView(footerView);
        // Refreshes the daily text against fresh server time now that the header is attached.
        updateCountText();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the daily text whenever the screen comes back, since the day may have changed
        // on the server.
        updateCountText();
    }

    private void updateCountText() {
        // Registers a new listener per call; the result is applied through runOnUiThread, and
        // isAdded guards against the fragment being detached before the callback, when
        // getResources would fail. When isThemeActiveOnDay is true for the server time the
        // no-count text shows, otherwise the has-count text.
        UserTimestamp.addUpdateListener(
                new UserTimestamp.UpdateListener() {
                    @Override
                    public void onUpdate(boolean success, long serverTime) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }
                                if (!success) {
                                    ToastUtils.showShortToast(getResources().getString(R.string.pbn_ab_test_network_error));
                                    return;
                                }
                                serverTimeMillis = serverTime;
                                dailyText.setText(ThemeManager.getInstance().isThemeActiveOnDay(serverTimeMillis, themeEntity.getId()) ? getResources().getString(R.string.theme_boy_girl_no_count) : getResources().getString(R.string.theme_boy_girl_has_count));
                            }
                        });
                    }
                });
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    //data
    @Override
    protected void requestData(int currentPage, boolean refresh, boolean isRetry) {
        // Offset is the number of items already shown, or 0 on refresh; for example with 40 items
        // loaded the next request asks for 20 starting at 40.
        int offset = adapter.getItems().size();
        offset = refresh ? 0 : offset;
        loadController.setLoading(true);
        // Reset before every request so the flag reflects only the latest theme detail response.
        themeUnlocked = false;
        disposable = Observable
                .zip(
                        ApiService.instance.getThemePaints(category.getId(), String.valueOf(offset), 20),
                        ApiService.instance.getThemeDetail(category.getId()),
                        (paintsResponse, detailResponse) ->
                        {
                            // zip waits for both responses; the detail is used only to set the
                            // flag and only the paint response is passed on.
                            if (detailResponse.data != null && detailResponse.data.isIs_have()) {
                                themeUnlocked = true;
                            }

                            return paintsResponse;
                        })
                .map(new Function<BaseResponse<ThemeDetailData>, List>() {
                    @Override
                    public List apply(BaseResponse<ThemeDetailData> data) throws Exception {
                        boolean isOwned = isOwned();
                        loadController.setLoading(false);
                        // A page shorter than 20 marks the end: 13 paintings load and no further
                        // page is requested.
                        if (data.data == null || data.data.getPaintList() == null
                                || data.data.getPaintList().isEmpty()
                                || data.data.getPaintList().size() < 20) {
                            loadController.setReachedEnd(true);
                        }
                        // Runs on the io scheduler; an exception thrown here reaches the error
                        // consumer below instead of the success one.
                        return loadController.loadImages(data.data.getPaintList(), 0, category.getId(), isOwned);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                            // Passes every result, empty or not, to the base gallery; header,
                            // footer and selection are only set up when the page has items.
                            firstLoad = false;
                            onDataLoaded(list, refresh, false);
                            if (list != null && !list.isEmpty()) {
                                setupDecorationAndHeader(list.size());
                                saveThemeSelection(list);
                            }
                        },
                        throwable -> {
                            // The loading flag is cleared here too, because a failure can arrive
                            // before the map step has cleared it.
                            loadController.setLoading(false);
                            onLoadError(refresh);
                        });

    }

    /**
     * Keeps one ThemeSelectModel row per theme id and stores the current page's size in it.
     */
    private void saveThemeSelection(List<ImgEntityAccessProxy> list) {
        if (list == null) {
            return;
        }

        // An existing row gets the new size and any missing on-disk images, then is updated;
        // logShow receives its image count. A new row is inserted and logShow gets 0 even if
        // images were just added.
        ThemeSelectModel model = ThemeSelectDatabase.getInstance().getSelectDao().findByThemeId(themeEntity.getId());
        if (model != null) {
            model.setSize(list.size());
            addMissingImages(model, list);
            ThemeSelectDatabase.getInstance().getSelectDao().update(model);
            PbnAnalyze.FreeThemeScreen.logShow(model.getImages() != null ? model.getImages().size() : 0);
        } else {
            ThemeSelectModel newModel = new ThemeSelectModel(themeEntity.getId(), list.size());
            addMissingImages(newModel, list);
            ThemeSelectDatabase.getInstance().getSelectDao().insert(newModel);
            PbnAnalyze.FreeThemeScreen.logShow(0);
        }

        // Makes the adapter read the stored selection again so the entries written above are
        // reflected.
        adapter.reloadSelection();
    }

    private void addMissingImages(ThemeSelectModel model, List<ImgEntityAccessProxy> list) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so this is 1 February 2000 at the current time of day; every
        // entry added here carries that same fixed past date.
        calendar.set(2000, 1, 1);
        if (model.getImages() != null) {
            // Only the keys, taken from getName, are checked; they are compared with image ids
            // below so an image already stored is not added twice.
            Map<String, String> imageIdNameMap = new HashMap<>();
            for (ThemeSelectModel.ImageItem dbItem : model.getImages()) {
                imageIdNameMap.put(dbItem.getName(), dbItem.getUrl());
            }

            for (ImgEntityAccessProxy item : list) {
                // An image counts as started when its thumbnail or its executed file exists in
                // ColorFileCache; only those are stored.
                if (ColorFileCache.thumbnailFile(item.getId()).exists() || ColorFileCache.executedFile(item.getId()).exists()) {
                    if (!imageIdNameMap.containsKey(item.getId())) {
                        model.getImages().add(new ThemeSelectModel.ImageItem(DateUtils2.formatMillis(calendar.getTimeInMillis(), DATE_PATTERN), item.getId()));
                    }
                }
            }
        } else {
            // A row with no image list gets an empty one before the same on-disk check fills it.
            model.setImages(new ArrayList<>());

            for (ImgEntityAccessProxy item : list) {
                if (ColorFileCache.thumbnailFile(item.getId()).exists() || ColorFileCache.executedFile(item.getId()).exists()) {
                    model.getImages().add(new ThemeSelectModel.ImageItem(DateUtils2.formatMillis(calendar.getTimeInMillis(), DATE_PATTERN), item.getId()));
                }
            }
        }
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
        // themeEntity is still null if this is called before onActivityCreated, hence the check.
        if (themeEntity != null) {
            themeEntity.setIs_have(true);
        }
    }

    private boolean isOwned() {
        return owned;
    }

    //action
    @Override
    protected void onGalleryItemClick(int position, ImgEntityAccessProxy imgEntity, ImageView imageView, Object payload, ImageView card, boolean isTileDone) {

        // Until the tile is done drawing, a click only shows a loading toast.
        if (!isTileDone) {
            ToastUtils.showShortToast(getResources().getString(R.string.pbn_placement_loading));
            return;
        }

        // Opening is allowed when the last theme detail marked the theme as had or when
        // ThemeManager holds an entry for this theme and image.
        boolean permitPass = themeUnlocked || ThemeManager.getInstance().hasThemeEntry(themeEntity.getId(), imgEntity.getId());
        if (permitPass) {
            PbnAnalyze.FreeThemeScreen.logAction(imgEntity.getId());
            PbnAnalyze.FreeThemeScreen.logClickPic(imgEntity.getId());
            imgEntity.setFromType(2);
            imgEntity.setAccess(0);
            String imgId = imgEntity.getId();
            // The painting opens only after its work info is loaded, because openByState chooses
            // between preview and drawing from it.
            dataLoader.load(imgId, workInfo -> dispatchOpen(imgEntity, imageView, payload, workInfo));
            Analytics.trackEventWithParams("new_explore_pic", "click_unlock", imgEntity.getId());
            return;
        }

        // Locked images need the server date before any decision, so everything below waits for
        // the timestamp callback and runs on the UI thread.
        UserTimestamp.addUpdateListener(
                new UserTimestamp.UpdateListener() {
                    @Override
                    public void onUpdate(boolean success, long serverTime) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) {
                                    return;
                                }
                                if (!success) {
                                    ToastUtils.showShortToast(getResources().getString(R.string.pbn_ab_test_network_error));
                                    return;
                                }

                                serverTimeMillis = serverTime;

                                // When canPlayOnDay returns true for this fixed id at server time,
                                // the date-end toast shows and nothing else happens.
                                boolean hasExpired = ThemeManager.getInstance().canPlayOnDay("5e0d6e52d8cc017f896f26a7", serverTimeMillis);
                                if (hasExpired) {
                                    ToastUtils.showShortToast(getResources().getString(R.string.theme_boy_girl_date_end));
                                    return;
                                }
                                // A true result means today's unlock is used: the no-time dialog,
                                // created once and reused, is shown. Otherwise the image is
                                // recorded and the card flips.
                                boolean activeOnDay = ThemeManager.getInstance().isThemeActiveOnDay(serverTimeMillis, themeEntity.getId());
                                if (activeOnDay) {
                                    PbnAnalyze.FreeThemeScreen.logClickToGetPic(false, imgEntity.getId());
                                    if (noTimeDialog == null) {
                                        noTimeDialog = new NoTimeThemeActionDialog(activity, NoTimeThemeActionDialog.STYLE_GIRL);
                                    }
                                    noTimeDialog.show();
                                } else {
                                    Analytics.trackEventOncePerDay("new_explore_pic", "show", imgEntity.getId());
                                    PbnAnalyze.FreeThemeScreen.logClickToGetPic(true, imgEntity.getId());
                                    // recordUnlock must run after serverTimeMillis is set above,
                                    // because the stored date is formatted from it.
                                    recordUnlock(position, imgEntity, imageView, payload, card, isTileDone);
                                    showFlipCard(position, imgEntity, imageView, payload, card, isTileDone);
                                }
                            }
                        });
                    }
                });
    }


    private void dispatchOpen(ImgEntityAccessProxy imgEntity, ImageView oldRunnable, Object payload,
                              WorkInfoLoader.WorkInfo workInfo) {
        // Pure pass-through to openByState with the loaded work info.
        openByState(imgEntity, oldRunnable, payload, workInfo);
    }

    private void openByState(
            ImgEntityAccessProxy data, ImageView oldRunnable, Object payload, WorkInfoLoader.WorkInfo workInfo) {

        // Special works open in preview; others first preload their resources and story text, then
        // open the drawing screen.
        if (workInfo.isSpecial) {
            openPreview(data, oldRunnable, payload, workInfo, false);
        } else {
            String imgId = data.getId();
            ResourceLoader.getInstance().loadById(imgId);
            DrawStoryHelper.setStoryText(imgId, data.getBg_title(), data.getBg_description());
            openColorDraw(data, payload, oldRunnable);
        }
    }

    //动画
    private void hideAndDisableAnimation(ImageView view) {
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        view.setVisibility(View.GONE);
    }

    /**
     * Expects the theme's row to exist already; saveThemeSelection inserts it after the first
     * non-empty page.
     */
    private void recordUnlock(int position, ImgEntityAccessProxy imgEntity, ImageView oldRunnable, Object payload,
                              ImageView card, boolean isTileDone) {
        //本地保存
        ThemeSelectModel model = ThemeSelectDatabase.getInstance().getSelectDao().findByThemeId(themeEntity.getId());
        if (model.getImages() != null) {
            boolean hasEntry = false;
            for (ThemeSelectModel.ImageItem item : model.getImages()) {
                // Entries are matched by getName against the clicked image id.
                if (item.getName().equals(imgEntity.getId())) {
                    hasEntry = true;
                    break;
                }
            }

            // An image already recorded is opened through the base class click handler and no new
            // entry is written.
            if (hasEntry) {
                imgEntity.setFromType(2);
                super.onGalleryItemClick(position, imgEntity, oldRunnable, payload, card, isTileDone);
            } else {
                // The new entry is dated by server time, so each unlock counts on the server's day
                // rather than the device clock.
                model.getImages().add(new ThemeSelectModel.ImageItem(DateUtils2.formatMillis(serverTimeMillis, DATE_PATTERN), imgEntity.getId()));
                ThemeSelectDatabase.getInstance().getSelectDao().update(model);
                // Reloads the selection and notifies the adapter so the unlocked cell redraws at
                // once.
                adapter.reloadSelectionAndNotify();


                // The daily text is recomputed from the updated row, so right after an unlock it
                // normally switches to the no-count text.
                boolean hasDayCount = ThemeManager.getInstance().hasDayRecord(model, serverTimeMillis, themeEntity.getId());

                dailyText.setText(hasDayCount ? getResources().getString(R.string.theme_boy_girl_no_count) : getResources().getString(R.string.theme_boy_girl_has_count));
            }
        } else {
            // A row with no image list gets a new one holding just this entry, and the same save,
            // reload and text update follow.
            List<ThemeSelectModel.ImageItem> images = new ArrayList<>();
            images.add(new ThemeSelectModel.ImageItem(DateUtils2.formatMillis(serverTimeMillis, DATE_PATTERN), imgEntity.getId()));
            model.setImages(images);
            ThemeSelectDatabase.getInstance().getSelectDao().update(model);
            adapter.reloadSelectionAndNotify();

            boolean hasDayCount = ThemeManager.getInstance().hasDayRecord(model, serverTimeMillis, themeEntity.getId());
            dailyText.setText(hasDayCount ? getResources().getString(R.string.theme_boy_girl_no_count) : getResources().getString(R.string.theme_boy_girl_has_count));
        }
    }

    private void showFlipCard(int position, ImgEntityAccessProxy imgEntity, ImageView oldRunnable, Object payload,
                              ImageView card, boolean isTileDone) {
        // Both maps are keyed by image id and share the same eight ids; each image has an outline
        // drawable and a colored drawable for the two faces of the card.
        Map<String, Integer> resMapLine = new HashMap<>();
        resMapLine.put("5dde79f0b0dce90001e3046a", R.drawable.ic_theme_courtship_line_05);
        resMapLine.put("5de4a257d91fa70001981bf7", R.drawable.ic_theme_courtship_line_03);
        resMapLine.put("5de72caced05be0001a49e3b", R.drawable.ic_theme_courtship_line_01);
        resMapLine.put("5df8a52ecc0ea66f79e86338", R.drawable.ic_theme_courtship_line_04);
        resMapLine.put("5dfc6f2e18f1866b54c81a53", R.drawable.ic_theme_courtship_line_06);
        resMapLine.put("5de08b2cac32df000126d924", R.drawable.ic_theme_courtship_line_08);
        resMapLine.put("5dedb24a0777f198c3137609", R.drawable.ic_theme_courtship_line_02);
        resMapLine.put("5dedbf880777f198c31376bc", R.drawable.ic_theme_courtship_line_07);

        Map<String, Integer> resMapColored = new HashMap<>();
        resMapColored.put("5dde79f0b0dce90001e3046a", R.drawable.ic_theme_courtship_colored_05);
        resMapColored.put("5de4a257d91fa70001981bf7", R.drawable.ic_theme_courtship_colored_03);
        resMapColored.put("5de72caced05be0001a49e3b", R.drawable.ic_theme_courtship_colored_01);
        resMapColored.put("5df8a52ecc0ea66f79e86338", R.drawable.ic_theme_courtship_colored_04);
        resMapColored.put("5dfc6f2e18f1866b54c81a53", R.drawable.ic_theme_courtship_colored_06);
        resMapColored.put("5de08b2cac32df000126d924", R.drawable.ic_theme_courtship_colored_08);
        resMapColored.put("5dedb24a0777f198c3137609", R.drawable.ic_theme_courtship_colored_02);
        resMapColored.put("5dedbf880777f198c31376bc", R.drawable.ic_theme_courtship_colored_07);
        // For an id outside the maps, get returns null and unboxing it throws; the catch absorbs
        // this and no dialog appears.
        try {
            FlipCardDialog
                    .show(getContext(), card,
                            BitmapFactory.decodeResource(getResources(), resMapLine.get(imgEntity.getId())),
                            BitmapFactory.decodeResource(getResources(), resMapColored.get(imgEntity.getId())),
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // The card disappears only when the dialog is dismissed, and
                                    // list change animations are turned off at that point.
                                    hideAndDisableAnimation(card);
                                }
                            }, FlipCardDialog.STYLE_GIRL);
            // The card image changes right after the dialog is shown, so the cell already shows
            // the new artwork behind it.
            card.setImageResource(R.drawable.image_card_new_theme_courtship);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the in-flight request so its callbacks cannot touch a destroyed fragment; only
        // the most recent request's disposable is held.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (noTimeDialog != null) {
            // Dismissed here so the dialog does not outlive its activity window.
            noTimeDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onWorkUpdated(GalleryItem item, String themeId, MyWorkEntity myWorkEntity) {
        // Only a work whose state is 2 logs a finish and may start a discount.
        if (myWorkEntity.getState() == 2) {
            PbnAnalyze.FreeThemeScreen.logFinishPic(item.entity.getId());
            // The theme id falls back first to the entity's own theme id, then to this fragment's
            // theme when both are empty.
            if (TextUtils.isEmpty(themeId)) {
                themeId = item.entity.getThemeId();
                Log.i("cml", "imgEntity" + themeId);
            }
            if (TextUtils.isEmpty(themeId)) {
                themeId = themeEntity.getId();
                Log.i("cml", "themeEntity" + themeId);
            }
            // A default discount starts only when the theme is neither marked owned through
            // setOwned nor flagged is_have on its entity.
            if (!TextUtils.isEmpty(themeId) && !owned && !themeEntity.isIs_have()) {
                ThemeDiscountManager.getInstance().startDefaultDiscount(themeId);
            }
        }
    }

    @Override
    protected void runPendingAction() {
        // Hands the fragment, host activity and theme to ThemeDiscountManager, which decides
        // whether a pending theme detail should be shown.
        ThemeDiscountManager.getInstance().showThemeDetailIfPending(this, activity, themeEntity);
    }

    @Override
    protected void clearPendingAction(ImgEntity entity) {
        // The start position is reported and reset in FirstLibTimer, then reused for the color
        // page show analytics.
        int startPositon = getStartPosition();
        FirstLibTimer.reportAndReset(startPositon);
        // With a category set, a classify record of type 9 linking the image to this theme is
        // stored with the current wall-clock time; the async insert is started with no result
        // handlers.
        if (category != null) {
            ImgClassifyEntity imgClassifyEntity = new ImgClassifyEntity();
            imgClassifyEntity.setUpdateTime(System.currentTimeMillis());
            imgClassifyEntity.setImgId(entity.getId());
            imgClassifyEntity.setClassify(9);
            imgClassifyEntity.setSourceId(themeEntity.getId());
            ColorImageRepository.getInstance().insertClassifyAsync(imgClassifyEntity).subscribe();
            ColorPageShowAnalyzeHelper.begin(entity.getId(), ColorPageShowAnalyzeHelper.ShowFrom
                    .forTheme(themeEntity.getId()), Integer.valueOf(startPositon));
        }
    }
}
