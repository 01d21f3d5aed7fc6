/*
 * Shows daily coloring images grouped by month in a two-column expandable list, with today's image
 * as a special first entry the user can claim. onCreate wires the adapter, reads the selected
 * category and builds the loader before starting a refresh; loader results are posted to the UI
 * thread, grouped by year and month in groupedImages, and turned into adapter group models, and
 * more pages load silently or when the list is scrolled to its end. A tapped image is debounced,
 * its work info is looked up, and it then opens either a preview or the coloring page, the latter
 * after a network or local-asset check. A registered saved-work observer patches progress and
 * artifact state into the shown items, and lifecycle callbacks pause, resume and release the today
 * view.
 */
package com.minovex.business.daily.everydayimg.details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PicShowRateAnalyzer;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.color.draw.DrawStoryHelper;
import com.minovex.business.color.draw.preview.PreviewActivity;
import com.minovex.business.color.draw.replay.DrawSourceTypes;
import com.minovex.business.daily.everydayimg.details.adapter.EverydayImgExpandAdapter;
import com.minovex.business.daily.everydayimg.details.itemdecoration.EverydayImgExpandItemDecoration;
import com.minovex.business.daily.everydayimg.details.loader.DailyImgLoader;
import com.minovex.business.daily.everydayimg.details.model.EverydayImgExpandModel;
import com.minovex.business.daily.everydayimg.details.view.EverydayImgTodayImageView;
import com.minovex.business.daily.everydayimg.other.DailyImgItem;
import com.minovex.business.daily.everydayimg.other.DailyStatusItem;
import com.minovex.business.daily.everydayimg.util.DailyPrefs;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.main.WorkInfoLoader;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.model.FlashSignal;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.AssetReadyChecker;
import com.minovex.color.fill.RenderConfig;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.repository.CategoryListLoader;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.databinding.ActivityDailyEverydayImgDetailsBinding;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;
import com.minovex.notification.NotificationUtils;
import com.minovex.ui.dialog.NetworkErrorToast;
import com.common.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EverydayImgDetailsActivity extends BaseActivity {
    private static final String TAG = "OldDailyActivity2";
    private static final String KEY_CLOSE_NOTIFY_SETTING_TIME = "key_close_notify_setting_time";
    /**
     * 7 days of 86,400,000 ms each gives 604,800,000 ms, which still fits in int arithmetic before
     * the widening to long.
     */
    private static final long ONE_WEEK_MILLIS = 7 * 24 * 3600 * 1000;
    /**
     * Taps on pictures that come less than this many milliseconds after the last accepted one are
     * dropped in onImageClick.
     */
    private static final long CLICK_DEBOUNCE_MILLIS = 1000;


    /**
     * Highest last-completely-visible adapter position seen while scrolling; recordOpen turns it
     * into a child count for show analytics and skips that when it is still -1 or 0.
     */
    protected int lastVisiblePosition = -1;

    private ActivityDailyEverydayImgDetailsBinding binding;
    private GroupedGridLayoutManager layoutManager;
    private EverydayImgExpandAdapter expandAdapter;
    private DailyImgLoader loader;
    private WorkInfoLoader pageUnlocker;
    private AssetReadyChecker downloadHelper;
    private CategoryEntity category;
    /**
     * Snapshot taken at each refresh of whether the network was down; while it holds, later page
     * loads still run without a network, reading what the loader can give offline.
     */
    private boolean offline;
    private DailyStatusItem titleBean;
    /**
     * Month key to that month's items, in insertion order; it is cleared on refresh and otherwise
     * kept across pages, so bindData can tell which months already have a group.
     */
    private Map<String, List<DailyImgItem>> groupedImages;
    protected Handler handler;
    /**
     * Time of the last accepted picture tap, used by the debounce in onImageClick.
     */
    private long lastClickTime;
    /**
     * Starts at -1 so that before any scroll handleScrollState resumes the today view when idle
     * instead of pausing it.
     */
    private int firstVisibleIndex = -1;
    private View retryView;
    private ColorImgObservable myWorkObserver;

    /**
     * Launches for a result; onCreate sets RESULT_OK at once, so the caller receives OK whenever
     * this screen finishes without another result being set.
     */
    public static void start(BaseFragment to, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(to.getContext(), EverydayImgDetailsActivity.class);
        to.startActivityForResult(intent, requestCode);
    }

    public static void start(BaseFragment to) {
        Intent intent = new Intent();
        intent.setClass(to.getContext(), EverydayImgDetailsActivity.class);
        to.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so the result is already OK even if setup below throws or the
        // user leaves at once.
        setResult(RESULT_OK);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_daily_everyday_img_details);

        PbnAnalyze.DailyScreen.logShow();
        handler = new Handler();
        binding.backButton.setOnClickListener(v -> onBackClick(v));
        binding.titleText.setText(R.string.pbn_title_daily);
        setupNotifyTips();
        // Only attaches the retry view to retryLayout; whether it shows depends on retryLayout's
        // visibility, which loadData and the loader callbacks switch.
        showRetryView();
        registerImgObserver();
        initAdapter();
        loadCategory(); // should before load image, because of this category param
        // The loader must exist before loadData runs, and loadData returns early without a
        // category, so the order category, loader, load matters here.
        initLoader();
        binding.loadingLayout.setVisibility(View.VISIBLE);
        loadData(true, false);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Pauses or resumes the today view only while the first group is expanded: on idle it pauses
     * when firstVisibleIndex is above 0 and resumes otherwise, on dragging it always pauses, and
     * settling changes nothing. Any exception from the adapter is caught and printed.
     */
    public void handleScrollState(int newState) {
        try {
            if (expandAdapter == null
                    || expandAdapter.getModels().isEmpty()
                    || !expandAdapter.getModels().get(0).isExpand()) {
                return;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (firstVisibleIndex > 0) {
                    expandAdapter.pauseToday();
                } else {
                    expandAdapter.resumeToday();
                }
            } else if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                expandAdapter.pauseToday();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses how many days of images to ask for. A refresh covers the current month so far plus
     * five whole earlier months, so on the 10th it starts at 10 and adds one daysInMonth value for
     * each of the five months before. A silent load covers the six months before the last loaded
     * group's month. A normal load-more covers the single month before the last group, or 40 days
     * when no group exists yet.
     */
    private int computeDaysToLoad(boolean is_refresh, boolean silent) {
        int daysToLoad = 0;
        int days = 0;
        Calendar calendar = Calendar.getInstance();
        if (is_refresh) {
            days = calendar.get(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < 5; i++) {
                calendar.add(Calendar.MONTH, -1);
                days += DateUtils2.daysInMonth(calendar.getTimeInMillis());
            }
            daysToLoad = days;
        } else if (silent) {

            // The last group's title is parsed back to a date with the same year-month pattern
            // bindData used to build it, so titles and this pattern must stay in step.
            calendar.setTimeInMillis(
                    DateUtils2.parseToMillis(
                            "yyyy年M月",
                            expandAdapter.getModels().get(expandAdapter.getModels().size() - 1).getTitle()
                    )
            );
            for (int i = 0; i < 6; i++) {
                calendar.add(Calendar.MONTH, -1);
                days += DateUtils2.daysInMonth(calendar.getTimeInMillis());
            }
            daysToLoad += days;
        } else {
            if (!expandAdapter.getModels().isEmpty()) {
                EverydayImgExpandModel lastGroup = expandAdapter.getModels().get(expandAdapter.getModels().size() - 1);
                calendar.setTimeInMillis(
                        DateUtils2.parseToMillis(
                                "yyyy年M月",
                                lastGroup.getTitle()
                        )
                );
                // Step back one month so the page starts just before the oldest month already
                // shown.
                calendar.add(Calendar.MONTH, -1);
                daysToLoad = DateUtils2.daysInMonth(calendar.getTimeInMillis());
            } else {
                daysToLoad = 40;
            }
        }

        return daysToLoad;
    }

    private void setupNotifyTips() {
        binding.notifyCloseLayout.setOnClickListener(v -> onNotifyTipsClosed(v));

        String notifyText = getResources().getString(R.string.daily_second_notify_setting_tips);
        SpannableString spanString = new SpannableString(notifyText);
        // Custom underline that also recolors the span, so the leading words of the tip look like
        // a link.
        CharacterStyle underLineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_FF7689));
                ds.setUnderlineText(true);
            }
        };
        // Covers characters 0 to 4 only; setSpan throws IndexOutOfBoundsException if the localized
        // string is shorter than four characters.
        spanString.setSpan(underLineSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.notifyText.setText(spanString);
        binding.notifyText.setOnClickListener(v -> onNotifyTipsClick(v));
    }

    private void onNotifyTipsClosed(View v) {
        PbnAnalyze.DailyScreen.logNotifyClose();
        binding.notifyLayout.setVisibility(View.GONE);
        // The stored close time lets onResume keep the tip hidden for one week after this tap.
        Prefs.putLong(KEY_CLOSE_NOTIFY_SETTING_TIME, System.currentTimeMillis());
    }

    private void onNotifyTipsClick(View v) {
        PbnAnalyze.DailyScreen.logNotifClick();
        NotificationUtils.openNotificationSettings(this);
    }

    private void registerImgObserver() {
        // Callbacks from saved work keep the shown list in step with progress and mode changes
        // made elsewhere, without reloading data.
        myWorkObserver = new ColorImgObservable(this) {
            @Override
            protected void onImgSaved(final String id, final MyWorkEntity workEntity) {
                super.onImgSaved(id, workEntity);
                updateItemProgress(id, workEntity);
            }

            @Override
            protected void onImgModeChanged(String id, final int mode, String name) {
                super.onImgModeChanged(id, mode, name);
                updateItemState(id, mode);
            }
        };
        myWorkObserver.register();
    }

    /**
     * Finds the first item with this id and updates it in place. Group 0 shows today's title item
     * as child 0, so its list children are shifted by one: list index 2 in group 0 is notified as
     * child 3. For states 3 and 2 the group's finish count is recomputed and its header redrawn,
     * since they can change how many are finished. The search stops at the first match.
     */
    private void updateItemState(String id, int state) {
        for (int idx = 0; idx < expandAdapter.getModels().size(); idx++) {
            EverydayImgExpandModel group = expandAdapter.getModels().get(idx);
            // Today's item is checked before group 0's own list because it is not stored in that
            // list.
            if (idx == 0 && (TextUtils.equals(group.getDailyTitleBean().item.image.getId(), id))) {
                applyArtifactState(group.getDailyTitleBean().item.image, state);
                expandAdapter.notifyChildChanged(0, 0);
                if (3 == state || 2 == state) {
                    group.resetFinishCount();
                    expandAdapter.notifyHeaderChanged(0);
                }
                return;
            }
            for (int childIdx = 0; childIdx < group.getDailyImgBeanList().size(); childIdx++) {
                DailyImgItem child = group.getDailyImgBeanList().get(childIdx);
                if (TextUtils.equals(child.image.getId(), id)) {
                    int realChildIdx = idx == 0 ? childIdx + 1: childIdx;
                    applyArtifactState(child.image, state);
                    expandAdapter.notifyChildChanged(idx, realChildIdx);
                    if (3 == state || 2 == state) {
                        group.resetFinishCount();
                        expandAdapter.notifyHeaderChanged(idx);
                    }
                    return;
                }
            }
        }
    }


    /**
     * State 3 clears the artifact URL, sets artifact state 0 and progress -1; state 2 sets
     * artifact state 2; any other state leaves the entity unchanged.
     */
    public void applyArtifactState(ImgEntity b, int state) {
        if (state == 3) {
            b.setArtifactUrl(null);
            b.setArtifactState(0);
            b.setProgress(-1);
        } else if (state == 2) {
            b.setArtifactState(2);
        }
    }

    /**
     * Same search as updateItemState, including the one-slot shift for children of group 0, but it
     * only copies the saved progress and redraws that one child, leaving the header alone.
     */
    private void updateItemProgress(String id, MyWorkEntity workEntity) {
        for (int idx = 0; idx < expandAdapter.getModels().size(); idx++) {
            EverydayImgExpandModel group = expandAdapter.getModels().get(idx);
            if (idx == 0 && (TextUtils.equals(group.getDailyTitleBean().item.image.getId(), id))) {
                group.getDailyTitleBean().item.image.setProgress(workEntity.getProgress());
                expandAdapter.notifyChildChanged(0, 0);
                return;
            }
            for (int childIdx = 0; childIdx < group.getDailyImgBeanList().size(); childIdx++) {
                DailyImgItem child = group.getDailyImgBeanList().get(childIdx);
                if (TextUtils.equals(child.image.getId(), id)) {
                    int realChildIdx = idx == 0 ? childIdx + 1: childIdx;
                    child.image.setProgress(workEntity.getProgress());
                    expandAdapter.notifyChildChanged(idx, realChildIdx);
                    return;
                }
            }
        }
    }

    /**
     * Entry point for every load. A refresh resets the retry and loading views and takes a new
     * offline snapshot. A later page proceeds if the refresh was offline or the network is up now;
     * if the network was up at refresh but is down now, it shows a network toast, restores hasMore
     * and stops without calling the loader.
     */
    private void loadData(boolean is_refresh, boolean silent) {
        if (category == null) {
            // With no selected category nothing can load, so the spinner shown in onCreate is
            // hidden here.
            binding.loadingLayout.setVisibility(View.GONE);
            return;
        }
        boolean is_online = NetworkUtils.isNetworkAvailable(this);
        if (is_refresh) {
            binding.retryLayout.setVisibility(View.GONE);
            binding.loadingLayout.setVisibility(View.VISIBLE);
            offline = !is_online;
        } else {
            if (offline || is_online) {
                if (!silent) {
                    // Only non-silent loads touch hasMore; silent chained loads leave the footer
                    // state as it is.
                    expandAdapter.setHasMore(false);
                    expandAdapter.notifyDataChanged();
                }
            } else {
                ToastUtils.showShortToast(getResources().getString(R.string.network_error));
                binding.loadingLayout.setVisibility(View.GONE);
                expandAdapter.setHasMore(true);
                expandAdapter.notifyDataChanged();
                return;
            }
        }
        int daysToLoad = computeDaysToLoad(is_refresh, silent);
        loader.load(category, is_refresh, daysToLoad, offline, silent);
    }

    private void initLoader() {
        groupedImages = new LinkedHashMap<>();
        // The loader's callbacks are posted to the UI thread, and each one is dropped once the
        // activity is destroyed, so views are never touched after teardown.
        loader = new DailyImgLoader() {
            @Override
            protected void onDataLoaded(final List<ImgEntityAccessProxy> imgList, final boolean is_refresh,
                                        final boolean is_local, final boolean silent) {
                runOnUiThread(() -> deliverData(imgList, is_refresh, silent));
            }

            private void deliverData(final List<ImgEntityAccessProxy> imgList, final boolean is_refresh, boolean silent) {
                if (isDestroyed()) {
                    return;
                }
                bindData(imgList, is_refresh, silent);
            }

            @Override
            protected void onLoadError(final boolean is_refresh, final boolean silent) {
                runOnUiThread(() -> deliverError(is_refresh));
            }

            private void deliverError(final boolean is_refresh) {
                if (isDestroyed()) {
                    return;
                }
                // A failed refresh swaps the spinner for the retry view; a failed later page only
                // restores hasMore and shows a toast, keeping what is already on screen.
                if (is_refresh) {
                    binding.loadingLayout.setVisibility(View.GONE);
                    binding.retryLayout.setVisibility(View.VISIBLE);
                } else {
                    expandAdapter.setHasMore(true);
                    expandAdapter.notifyDataChanged();
                    ToastUtils.showShortToast(getResources().getString(R.string.network_error));
                }
            }
        };
    }

    /**
     * Inflates the retry view once and adds it to retryLayout only when it has no parent, so
     * calling this again never adds it twice.
     */
    private void showRetryView() {
        if (retryView == null) {
            retryView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_gallery_try_again, binding.retryLayout, false);
            retryView.findViewById(R.id.btn_try_again).setBackgroundResource(SkinManager.getInstance().getCurrentSkin().getHeadButtonBackground());
        }
        if (retryView.getParent() == null) {
            TextView textView = retryView.findViewById(R.id.tv_retry_tips);
            retryView.findViewById(R.id.btn_try_again)
                    .setOnClickListener(v -> onRetryClick(v));
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, centered in the frame.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            params.gravity = Gravity.CENTER;
            binding.retryLayout.addView(retryView, params);
        }
    }

    private void onRetryClick(View v) {
        loadData(true, false);
    }

    /**
     * Turns a page of images into month groups. On refresh the map and all models are rebuilt, and
     * the first image becomes today's title item. On later pages new months are appended as
     * groups, while months already shown only get their finish count recomputed. An empty or null
     * page shows the retry view on refresh, or hides the spinner and restores hasMore otherwise.
     */
    private void bindData(final List<ImgEntityAccessProxy> dataFromCloud, final boolean isRefresh, boolean silent) {
        if (dataFromCloud == null || dataFromCloud.isEmpty()) {
            if (isRefresh) {
                binding.retryLayout.setVisibility(View.VISIBLE);
            } else {
                binding.loadingLayout.setVisibility(View.GONE);
                expandAdapter.setHasMore(true);
                expandAdapter.notifyDataChanged();
            }
        } else {
            if (isRefresh) {
                groupedImages.clear();
                expandAdapter.getModels().clear();
            } else {
                if (!silent) {
                    expandAdapter.setHasMore(true);
                    expandAdapter.notifyDataChanged();
                }
            }

            long day_in_millis = 86400000L;
            long startTime = UserTimestamp.getFirstCreateTime();
            boolean daily_claimed_today = DailyPrefs.isClaimedToday();
            Calendar calendar = Calendar.getInstance();
            boolean is_titled = false;
            for (ImgEntity imgBean : dataFromCloud) {
                DailyImgItem dailyBean = new DailyImgItem();
                dailyBean.image = imgBean;
                // Each image's date is its day number counted from the user's first create time;
                // with day 3 the date is that time plus 259,200,000 ms.
                long imgTime = startTime + imgBean.getDay() * day_in_millis;
                dailyBean.timestamp = imgTime;

                calendar.setTimeInMillis(imgTime);
                // type holds the day of the month, for example 15 for an image falling on the
                // 15th.
                dailyBean.type = calendar.get(Calendar.DAY_OF_MONTH);

                String group_key = DateUtils2.formatMillis(imgTime, "yyyy年M月");

                // Only the first image of a refresh becomes the title item; passing true to
                // addToGroup keeps it out of its month's list when that list is new, which is why
                // group 0's children are shifted by one.
                if (!is_titled && isRefresh) {
                    titleBean = new DailyStatusItem();
                    titleBean.item = dailyBean;
                    // Once today is claimed the title shows as selected and no longer unlocked;
                    // before that it shows as unlocked and not selected.
                    if (daily_claimed_today) {
                        titleBean.isUnlocked = false;
                        titleBean.isSelected = true;
                    } else {
                        titleBean.isUnlocked = true;
                        titleBean.isSelected = false;
                    }
                    is_titled = true;
                    addToGroup(true, group_key, dailyBean);
                } else {
                    addToGroup(false, group_key, dailyBean);
                }
            }
            boolean is_first_set_title = false;
            // A month group starts expanded if it is the current month, or if its finish count
            // differs from its day count; a 30-day past month with all 30 finished starts
            // collapsed.
            String currentMonth = DateUtils2.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy年M月");
            for (Map.Entry<String, List<DailyImgItem>> entry : groupedImages.entrySet()) {
                if (isRefresh) {
                    EverydayImgExpandModel group = new EverydayImgExpandModel();
                    // Only the first group built on refresh carries the title item, so it is
                    // always group 0.
                    if (!is_first_set_title) {
                        group.setDailyTitleBean(titleBean);
                        is_first_set_title = true;
                    }
                    group.setTitle(entry.getKey());
                    group.setDays(DateUtils2.daysInMonth(DateUtils2.parseToMillis("yyyy年M月", entry.getKey())));
                    group.setDailyImgBeanList(entry.getValue());
                    group.resetFinishCount();
                    group.setExpand(TextUtils.equals(currentMonth, group.getTitle())
                            || group.getFinishCount() != group.getDays());
                    expandAdapter.getModels().add(group);
                } else {
                    // Later pages iterate the whole kept map, so months shown earlier are found
                    // again here and must not be added twice.
                    int index = indexOfTitle(entry.getKey());
                    if (index == -1) {
                        EverydayImgExpandModel group = new EverydayImgExpandModel();
                        group.setTitle(entry.getKey());
                        group.setDays(DateUtils2.daysInMonth(DateUtils2.parseToMillis("yyyy年M月", entry.getKey())));
                        group.setDailyImgBeanList(entry.getValue());
                        group.resetFinishCount();
                        group.setExpand(TextUtils.equals(currentMonth, group.getTitle())
                                || group.getFinishCount() != group.getDays());
                        expandAdapter.getModels().add(group);
                    } else {
                        // refresh finish count
                        EverydayImgExpandModel group = expandAdapter.getModels().get(index);
                        group.resetFinishCount();
                    }
                }
            }
            updateLoadingState();
        }
    }

    /**
     * When the loader is busy or has no more data, or the last group is expanded, or there are no
     * groups, it just hides the spinner and redraws. Otherwise the last group is collapsed, and it
     * starts a silent load of older months, which repeats until one of the other cases holds.
     */
    private void updateLoadingState() {
        if (loader.isLoading() || loader.isNoMoreData()) {
            binding.loadingLayout.setVisibility(View.GONE);
            expandAdapter.notifyDataChanged();
        } else {
            List<EverydayImgExpandModel> seq = expandAdapter.getModels();
            if (seq == null || seq.isEmpty() || seq.get(seq.size() - 1).isExpand()) {
                binding.loadingLayout.setVisibility(View.GONE);
                expandAdapter.notifyDataChanged();
            } else {
                loadData(false, true);
            }
        }
    }

    /**
     * Appends to the month's list when one exists; otherwise it creates the list and adds the item
     * only when isRefresh is false, so a refresh title item that opens a new month leaves that
     * month's list empty.
     */
    public void addToGroup(boolean isRefresh, String key, DailyImgItem dailyBean) {
        if (groupedImages.containsKey(key) && groupedImages.get(key) != null) {
            groupedImages.get(key).add(dailyBean);
        } else {
            List<DailyImgItem> list = new ArrayList<>();
            if (!isRefresh) {
                list.add(dailyBean);
            }
            groupedImages.put(key, list);
        }
    }

    /**
     * Linear search over the adapter's groups by month title; returns -1 when no group has that
     * title.
     */
    public int indexOfTitle(String title) {
        for (int idx = 0; idx < expandAdapter.getModels().size(); idx++) {
            if (TextUtils.equals(title, expandAdapter.getModels().get(idx).getTitle())) {
                return idx;
            }
        }
        return -1;
    }

    private void initAdapter() {
        pageUnlocker = new WorkInfoLoader();
        downloadHelper = new AssetReadyChecker();

        // Taps on today's entry either open it like any picture or claim it. It opens when it is
        // not the grid image or today is already finished, but only after its opening animation
        // ends. Otherwise it claims, if the view is ready, by scrolling to the top, restarting the
        // animation, marking the title selected and the day claimed in prefs, and posting a
        // FlashSignal on the event bus.
        expandAdapter = new EverydayImgExpandAdapter(this, new EverydayImgExpandAdapter.ItemActionListener() {
            @Override
            public void onTodayImageToggle(boolean isGridImage, boolean hasFinishedToday, DailyImgItem dailyBean, EverydayImgTodayImageView rawView) {
                HomeAnalytics.getInstance().logEventLegacy("daily", "click", "all_pic");
                if (!(isGridImage) || hasFinishedToday) {
                    PbnAnalyze.DailyScreen.logGiftClick(true);
                    if (!rawView.isOpenAnimFinished()) {
                        Logger.info(TAG, "animation not show finish");
                        return;
                    }
                    onImageClick(dailyBean, rawView.image, rawView.getImgObj());

                    if (isGridImage) {
                        Logger.warn(TAG, "repeat claim today daily");
                    } else {
                        if (hasFinishedToday) {
                            Logger.error(TAG, "tomorrow daily is claimed???");
                        } else {
                            Logger.warn(TAG, "tomorrow can not claim!");
                        }
                    }
                } else {
                    if (!rawView.isReady()) {
                        ToastUtils.showLongToast(PbnApplicationLike.getInstance().getResources().getString(R.string.today_image_not_ready));
                        Logger.info(TAG, "not ready");
                        return;
                    }
                    DailyStatusItem title = expandAdapter.getTodayTitleBean();
                    if (title == null) {
                        return;
                    }
                    binding.monthImageList.smoothScrollToPosition(0);
                    // Clearing the flag makes the open branch above wait until this new animation
                    // ends.
                    rawView.setOpenAnimFinished(false);
                    rawView.getTodayImg();
                    title.isSelected = true;
                    title.isUnlocked = false;
                    DailyPrefs.markClaimedToday(true);
                    EventBus.getDefault().post(new FlashSignal());
                    PbnAnalyze.DailyScreen.logGiftClick(false);
                    PbnAnalyze.NewDailyScreen.logOpenGiftClick();
                }
            }

            // clicked picture
            @Override
            public void onImageClick(DailyImgItem dailyBean, ImageView imgView, Object imgObject) {
                HomeAnalytics.getInstance().logEventLegacy("daily", "click", "all_pic");
                PbnAnalyze.NewDailyScreen.logCategoryEvent("daily");
                // Analytics above are logged for every tap; only taps at least
                // CLICK_DEBOUNCE_MILLIS apart go on, so a tap 400 ms after the last accepted one
                // stops here.
                long now = System.currentTimeMillis();
                if (now - lastClickTime < CLICK_DEBOUNCE_MILLIS) {
                    return;
                }
                lastClickTime = now;

                PbnAnalyze.DailyScreen.logEmptyEvent();

                dailyBean.image.setFromType(4);
                dailyBean.image.setAccess(0);
                //pic show rate from daily page
                PicShowRateAnalyzer.getInstance().onType(dailyBean.image.getId(), PbnAnalyze.PicShowRate.Type.CLICK_UNLOCK, PbnAnalyze.PicShowRate.From.DailyPic);

                // When this flag is set for the id nothing opens, so the tap ends after its
                // analytics.
                if (ColorDrawActivity.getFlag(dailyBean.image.getId())) {
                    return;
                }
                // The work-info lookup reports back through onPicClickResult, which chooses
                // between preview and coloring page.
                pageUnlocker.load(dailyBean.image.getId(), workInfo -> onPicClickResult(dailyBean.image, imgView, imgObject, workInfo));
            }
        });
        // Two columns, with the grouped adapter deciding how headers and children span them.
        layoutManager =
                new GroupedGridLayoutManager(this, 2, expandAdapter);
        binding.monthImageList.setLayoutManager(layoutManager);
        binding.monthImageList.setAdapter(expandAdapter);
        binding.monthImageList.addItemDecoration(new EverydayImgExpandItemDecoration(expandAdapter.getModels()));
        expandAdapter.setOnHeaderClickListener((GroupedRecyclerViewAdapter.OnHeaderClickListener) (groupedRecyclerViewAdapter, holder, groupPosition) -> onGroupHeaderClick(groupedRecyclerViewAdapter, holder, groupPosition));
        binding.monthImageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                handleScrollState(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Measured before the loading checks so the visible-position record stays current
                // even while a load runs.
                int currentLastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // Stored one less than the first visible adapter position. handleScrollState pauses
                // the today view only when this is above 0.
                firstVisibleIndex = layoutManager.findFirstVisibleItemPosition() - 1;
                recordVisiblePosition(currentLastPosition);
                if (loader.isLoading()) {
                    return;
                }
                if (loader.isNoMoreData()) {
                    return;
                }
                int totalCount = layoutManager.getItemCount();
                // Loads more only when the last item is completely visible, for example position
                // 49 of 50 items, and the loader is neither busy nor out of data.
                if (currentLastPosition + 1 >= totalCount) {
                    // Posted rather than run inline because loadData notifies the adapter, and
                    // RecyclerView warns against adapter changes made inside a scroll callback.
                    handler.post(this::loadMore);
                }
            }

            private void loadMore() {
                loadData(false, false);
            }
        });
    }

    /**
     * Toggles a month group. After a collapse, if the list was already scrolled to or past that
     * group's header, it jumps back to the header so the collapsed group stays in view.
     */
    private void onGroupHeaderClick(GroupedRecyclerViewAdapter groupedRecyclerViewAdapter, BaseViewHolder holder, int groupPosition) {
        EverydayImgExpandAdapter adapter = (EverydayImgExpandAdapter) groupedRecyclerViewAdapter;
        if (adapter.isExpanded(groupPosition)) {
            adapter.collapse(groupPosition);
            PbnAnalyze.DailyScreen.logMonthClick(false);
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int pos = groupedRecyclerViewAdapter.getPositionForGroupHeader(groupPosition);
            if (firstItem >= pos) {
                binding.monthImageList.scrollToPosition(pos);
            }
        } else {
            adapter.expand(groupPosition);
            PbnAnalyze.DailyScreen.logMonthClick(true);
        }
    }

    private void loadCategory() {
        category = CategoryListLoader.getInstance().findSelectedCategory();
    }

    /**
     * Keeps only the highest position reached, so scrolling back up never lowers it.
     */
    private void recordVisiblePosition(int currentVisibleIndex) {
        if (currentVisibleIndex > lastVisiblePosition) {
            lastVisiblePosition = currentVisibleIndex;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (expandAdapter != null) {
            expandAdapter.releaseToday();
        }
        // Passing null drops every pending callback, including a posted loadMore that would
        // otherwise run against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (pageUnlocker != null) {
            pageUnlocker.dispose();
        }
        if (downloadHelper != null) {
            downloadHelper.cancelCheck();
        }
        if (myWorkObserver != null) {
            myWorkObserver.unregister();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (expandAdapter != null) {
            expandAdapter.resumeToday();
        }
        ColorPageShowAnalyzeHelper.startDailyTimer();

        // show notification setting tips
        boolean isNotifyEnable = NotificationUtils.isNotificationEnabled(this);
        long lastCloseTime = Prefs.getLong(KEY_CLOSE_NOTIFY_SETTING_TIME, 0);
        // The tip stays hidden while notifications are enabled or within a week of the last close;
        // otherwise it is shown, and the show event is logged only when it changes from hidden to
        // visible.
        if (isNotifyEnable || (System.currentTimeMillis() - lastCloseTime < ONE_WEEK_MILLIS)) {
            binding.notifyLayout.setVisibility(View.GONE);
        } else {
            if (View.GONE == binding.notifyLayout.getVisibility()) {
                PbnAnalyze.DailyScreen.logNotifShow();
                binding.notifyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ColorPageShowAnalyzeHelper.stopDailyTimer();
        if (expandAdapter != null) {
            expandAdapter.pauseToday();
        }
    }

    /**
     * Routes a tapped picture by its work info: isSpecial opens the preview screen, canDownload
     * shows the network-error toast and opens nothing, and any other result goes through the color
     * page navigator, whose callback continues in checkNetworkThenOpen.
     */
    private void onPicClickResult(ImgEntity imgBean, ImageView imgView,
                                  Object imgObject, WorkInfoLoader.WorkInfo result) {

        // 展现统计事件
        PbnAnalyze.ShowEvents.logPicClickEvent();

        if (result.isSpecial) {
            openPreview(imgBean, imgView, result);
        } else {
            if (result.canDownload) {
                ToastUtils.showShortToast(R.string.pbn_err_msg_network);
                return;
            } else {
                // Entities that are not access proxies default to the custom render path.
                boolean isUseCustomRender = true;
                if (imgBean instanceof ImgEntityAccessProxy) {
                    isUseCustomRender = ((ImgEntityAccessProxy) imgBean).accessible();
                }

                if (!TextUtils.isEmpty(imgBean.getBgMusic())) {
                    ColorPageNavigator.skipNextCheck();
                }

                DrawStoryHelper.setStoryFromEntity(imgBean);

                ColorPageNavigator.getInstance().
                        openColorPageChecked(EverydayImgDetailsActivity.this, isUseCustomRender, imgBean.getId(), new ColorPageNavigator.ColorPageCallback() {
                            @Override
                            public void realToColorPage(boolean usePdf) {
                                checkNetworkThenOpen(imgBean, imgObject);
                            }
                        });
            }
        }
    }

    /**
     * Fills the preview parameters from the entity and the work info and starts the preview for
     * result with request code 2730; it does nothing once the activity is finishing or destroyed.
     */
    protected void openPreview(ImgEntity imgBean, ImageView imgView, WorkInfoLoader.WorkInfo result) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        int source = DrawSourceTypes.resolveSourceType(result.isSpecial, false, true, true);
        PreviewActivity.EnterBaseParam bp = new PreviewActivity.EnterBaseParam();
        bp.dialogType = source;
        bp.analyzeTag = DrawSourceTypes.sourceName(source);
        bp.colorType = imgBean.getNormalizeColorType();
        bp.sizeType = imgBean.getSizeTypeInt();
        bp.id = imgBean.getId();
        bp.quotes = imgBean.getQuotes();
        bp.isVideoSupport = result.videoReady;
        bp.isTiktokShareSupport = result.tiktokEnabled;
        bp.usePdf = RenderConfig.shouldUseCustom(imgBean.isGradient());
        bp.isComplete = result.isSpecial;
        bp.fromType = imgBean.getFromType();
        bp.artifactUrl = imgBean.getArtifactUrl();
        bp.hasArchive = result.isPainted;
        bp.isGradient = imgBean.isGradient();
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("basep", bp);
        startActivityForResult(intent, 2730);
    }

    /**
     * A null image object stops here with an error log. Online, the coloring page opens at once;
     * offline, the asset checker must first report the image's files as ready, otherwise a network
     * error toast is shown. The callback checks the lifecycle again because it may arrive after
     * the screen has closed.
     */
    protected void checkNetworkThenOpen(final ImgEntity bean, final Object imgObject) {
        if (imgObject == null) {
            Logger.error(getClass().getSimpleName(), "some thing err");
            return;
        }
        boolean usePdf = RenderConfig.shouldUseCustom(bean.isGradient());

        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(PbnApplicationLike.getInstance());
        if (isNetworkAvailable) {
            openColorDraw(bean, imgObject);
        } else {
            downloadHelper.startCheck(bean.getId(), usePdf, new AssetReadyChecker.ReadyCallback() {
                @Override
                public void consume(boolean isReady) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (!isReady) {
                        NetworkErrorToast.showNetworkError(EverydayImgDetailsActivity.this).showToast(EverydayImgDetailsActivity.this);
                    } else {
                        openColorDraw(bean, imgObject);
                    }
                }
            });
        }
    }

    /**
     * The image object is passed as a String as is, or as a Uri's path; for any other type no
     * img_obj extra is added. Optional music and text extras are added only when present.
     */
    protected void openColorDraw(ImgEntity bean, Object imgObject) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Intent intent = new Intent(this, ColorDrawActivity.class);
        intent.putExtra("id", bean.getId());
        intent.putExtra("size_type", bean.getSizeTypeInt());
        intent.putExtra("color_type", bean.getNormalizeColorType());
        if (imgObject instanceof String) {
            intent.putExtra("img_obj", ((String) imgObject));
        } else if (imgObject instanceof Uri) {
            intent.putExtra("img_obj", ((Uri) imgObject).getPath());
        }

        intent.putExtra("is_use_pdf", RenderConfig.shouldUseCustom(bean.isGradient()));
        intent.putExtra("from_type", bean.getFromType());

        if (bean.getBgMusic() != null) {
            intent.putExtra("music", bean.getBgMusic());
        }
        if (bean.getBg_title() != null) {
            intent.putExtra("bg_title", bean.getBg_title());
        }
        if (bean.getBg_description() != null) {
            intent.putExtra("bg_desc", bean.getBg_description());
        }

        // Recorded before startActivity so the open is logged even if the new screen takes over
        // right away.
        recordOpen(bean);

        startActivity(intent);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Stores a classify record with value 5 and the current time; subscribe only starts the insert
     * and does not wait for it. Show analytics begin only when a visible position above 0 has been
     * recorded.
     */
    protected void recordOpen(ImgEntity bean) {
        ImgClassifyEntity entity = new ImgClassifyEntity();
        entity.setClassify(5);
        entity.setUpdateTime(System.currentTimeMillis());
        ColorImageRepository.getInstance().insertClassifyAsync(entity).subscribe();

        if (lastVisiblePosition > 0) {
            // change to child index
            int lastVisibleItem = expandAdapter.countChildrenBefore(lastVisiblePosition);
            ColorPageShowAnalyzeHelper.begin(bean.getId(), ColorPageShowAnalyzeHelper.ShowFrom.DAILY, lastVisibleItem);
        }
    }
}
