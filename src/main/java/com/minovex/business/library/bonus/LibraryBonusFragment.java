/*
 * Shows the bonus category of the image library as a two-column grid: a full-width banner row at
 * position 0, then image rows loaded page by page through BonusLoader, with a loading footer while
 * the next page is fetched. BonusLoader reports pages through onPageLoaded and claim results
 * through onRemoteLoaded and onRemoteError. After each delivered page, checkPendingLink looks for
 * a pending deep link and opens a BonusClaimDialog, whose claim action goes back through
 * claimBonus to loader.loadRemote. The first load waits for both setPrimary(true) and
 * onViewCreated, whichever comes last. Image broadcasts, user events, a settings listener and
 * EventBus events patch or reload the list; all are registered in onViewCreated and released in
 * onDestroyView.
 */
package com.minovex.business.library.bonus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.minovex.R;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.DeepLinkClaimer;
import com.minovex.analyze.FirstLibTimer;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.library.bonus.loader.BonusLoader;
import com.minovex.business.library.gallery.GalleryImageFilter;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.main.MainImageListFragment;
import com.minovex.business.setting.GoWechatGroupActivity;
import com.minovex.business.setting.SettingChangeNotifier;
import com.minovex.business.setting.WebViewActivity;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.common.base.TabPage;
import com.minovex.common.link.LinkData;
import com.minovex.common.link.LinkRouter;
import com.minovex.common.model.NoticeSignal;
import com.minovex.common.model.PathHolder;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.ChannelUtils;
import com.minovex.library.base.AppUtils;
import com.minovex.common.util.ScrollAlphaController;
import com.minovex.common.util.SdkUtils;
import com.minovex.common.widget.LoadingViews;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.UnlockRecordEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.nobug.BuglyLogger;
import com.minovex.restful.bean.PreviewListResp;
import com.minovex.ui.dialog.BonusClaimDialog;
import com.minovex.ui.dialog.DialogTaskPool;
import com.minovex.ui.widget.RubikTextView;
import com.common.log.Logger;

import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the page callback and the remote listener of its own BonusLoader, and as a TabPage so
 * the host can mark it primary and scroll it to the top.
 */
public class LibraryBonusFragment extends MainImageListFragment
        implements BonusLoader.BonusPageCallback, BonusLoader.RemoteLoadListener, TabPage {
    private static final String TAG = "LibraryBonusFragment";

    private static final String DOUYIN_URL = "https://video.example/bonus";
    /**
     * Minimum gap between accepted clicks in openBonusItem; a tap within one second of the last
     * accepted tap is dropped.
     */
    private static final long CLICK_INTERVAL_MS = 1000;

    @Nullable private ColorImgObservable imageObservable;
    private CloudUserReceiver userReceiver;
    /**
     * Set by user sync, user change, or a hidden-items setting change that arrives while the page
     * is not primary. onResume consumes it, but only once loaded is true.
     */
    private boolean needRefresh;

    private SettingChangeNotifier.OnChangeListener settingListener;
    private View progressBar;
    private FrameLayout rootLayout;

    private RubikTextView getNowText;
    private View guideTip;
    private GridLayoutManager layoutManager;
    private HeaderAndFooterRecyclerViewAdapter headerAdapter;

    private boolean viewCreated;
    private boolean primary;
    /**
     * Set at the start of loadInitial, before any page arrives, so it means a first load was
     * started, not finished.
     */
    private boolean loaded; // load first page and children elements

    private RecyclerView recyclerView;
    private LibraryBonusAdapter adapter;

    private View emptyFrame;
    private BonusLoader loader;
    private Disposable disposable;
    private View loadingView;
    /**
     * Mirrors whether the loading footer is attached; the span lookup reads it to give the last
     * position the full width.
     */
    private boolean showFooter;

    private long lastClickTime;

    /**
     * Highest completely visible or clicked position seen so far, or -1 before any; it only grows.
     */
    private int maxVisiblePos = -1;

    /**
     * Null until createDialog runs, and set back to null in onDestroyView.
     */
    private BonusClaimDialog claimDialog;
    private String title = "Bonus";

    @Override
    protected int getItemSize() {
        // Returns 0 until initViews builds the adapter, and again after releaseResources drops it.
        return adapter != null ? adapter.itemSize : 0;
    }

    /**
     * Stores the flag even when detached, hidden or removing, so onViewCreated can start a
     * deferred first load. When the view exists and the page turns primary, it starts the first
     * load, or redraws items that are already loaded.
     */
    @Override
    public void setPrimary(boolean primary) {
        Logger.debug(TAG, "onSetPrimary " + primary);
        this.primary = primary;
        if (isDetached() || isHidden() || isRemoving()) {
            return;
        }

        if (viewCreated) {
            if (primary) {
                if (!loaded) {
                    loadInitial();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Starts a fresh load from page 0: it hides the empty frame and the footer, shows the spinner,
     * and resets the loader so onPageLoaded replaces the list instead of appending to it.
     */
    private void loadInitial() {
        loaded = true;
        showEmpty(false);
        showProgress(true);
        updateFooter(false);
        loadPage(0, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is given the shared main handler, whose queued callbacks onDestroy removes.
        loader = new BonusLoader(mainHandler);
        loader.setPageCallback(this);
        loader.setListener(this);
        title = getResources().getString(R.string.pbn_title_cate_bonus);
        // Created once per fragment; updateFooter reuses it as the footer view.
        loadingView = LoadingViews.createHorizontalLoader(getContext());
    }

    @Override
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is cleared before loadInitial, so stale rows are not shown while the new
        // first page loads.
        if (loaded && needRefresh) {
            needRefresh = false;
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
            loadInitial();
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.layout_library_bonus, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unregistered first in onDestroyView; the two subscribers at the end of the class reload
        // the list or check for pending links.
        EventBus.getDefault().register(this);
        initViews(view);

        viewCreated = true;

        // primary early than viewCreated
        if (!loaded && primary) {
            loadInitial();
        }

        // Patches the one matching row in place when an image's state changes or it is saved,
        // instead of reloading the page.
        imageObservable =
                new ColorImgObservable(getActivity()) {
                    @Override
                    protected void onImgModeChanged(String id, int mode, String quotes) {
                        BuglyLogger.addEvent("ColorImgObservable\u2265\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0gObservable onColorImageChanged start LibraryBonusFragment");
                        // with the gallery filter on, items in mode 2 are removed from the list
                        if (GalleryImageFilter.isSettingEnabled()) {
                            // An iterator is used so the matching row can be removed during the
                            // walk; itemPosition counts rows of adapter.getItems(), starting at 0.
                            List<BonusItem> items = adapter.getItems();
                            int itemPosition = 0;
                            for (Iterator<BonusItem> iterator = items.iterator();
                                    iterator.hasNext(); ) {
                                BonusItem item = iterator.next();
                                // Only rows of type 1 are compared by id, and the walk stops at
                                // the first match.
                                if (item.getType() == 1 && item.entity.getId().equals(id)) {
                                    if (mode == 2) {
                                        iterator.remove();
                                        adapter.notifyItemRemoved(itemPosition);
                                        // When getItemCount reports 1 after the removal, the
                                        // remaining row is cleared too and the empty frame is
                                        // shown.
                                        if (adapter.getItemCount() == 1) {
                                            adapter.getItems().clear();
                                            adapter.notifyDataSetChanged();
                                            showEmpty(true);
                                        }
                                        return;
                                    } else {
                                        // Any mode other than 2 keeps the row and updates its
                                        // artifact fields through applyStateChange, plus its
                                        // quotes.
                                        applyStateChange(item.entity, mode);
                                        item.entity.setQuotes(quotes);
                                        adapter.notifyItemChanged(itemPosition);
                                        return;
                                    }
                                }
                                itemPosition++;
                            }

                        } else {
                            // Without the filter no row is removed, even in mode 2; the row is
                            // only updated.
                            List<BonusItem> items = adapter.getItems();
                            for (int i = 0; i < items.size(); i++) {
                                BonusItem item = items.get(i);
                                if (item.getType() == 1 && item.entity.getId().equals(id)) {
                                    applyStateChange(item.entity, mode);
                                    item.entity.setQuotes(quotes);
                                    adapter.notifyItemChanged(i);
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    protected void onImgSaved(String id, MyWorkEntity updatedWork) {
                        super.onImgSaved(id, updatedWork);
                        List<BonusItem> items = adapter.getItems();
                        for (int i = 0; i < items.size(); i++) {
                            BonusItem item = items.get(i);
                            if (item.entity != null && item.entity.getId().equals(id)) {
                                item.entity.setProgress(updatedWork.getProgress());
                                adapter.notifyItemChanged(i);
                                return;
                            }
                        }
                    }
                };
        imageObservable.register();

        // Kept in a field so the same listener instance can be removed in onDestroyView.
        settingListener = this::onSettingChanged;
        SettingChangeNotifier.getInstance().addListener("settings_hidden", settingListener);

        // Sync and user-change events only mark needRefresh for the next onResume; user deletion
        // and blacklist changes clear the list and reload at once.
        userReceiver =
                new CloudUserReceiver(getActivity()) {
                    @Override
                    protected void onUserSyncDone() {
                        needRefresh = true;
                    }

                    @Override
                    protected void onUserChanged(String newUserId) {
                        needRefresh = true;
                    }

                    @Override
                    protected void onUserDeleted() {
                        adapter.getItems().clear();
                        adapter.notifyDataSetChanged();
                        loadInitial();
                    }

                    @Override
                    protected void onBlackListChanged() {
                        super.onBlackListChanged();
                        adapter.getItems().clear();
                        adapter.notifyDataSetChanged();
                        loadInitial();
                    }
                };
        userReceiver.startListening();
    }

    /**
     * A primary page reloads at once. Otherwise the reload waits in needRefresh for the next
     * onResume, which acts only after an earlier load.
     */
    private void onSettingChanged(String key, Object arg) {
        if (key.equals("settings_hidden")) {
            if (primary) {
                loadInitial();
            } else {
                needRefresh = true;
            }
        }
    }

    /**
     * Mode 3 resets the entity: no artifact URL, artifact state 0 and progress -1. Mode 2 sets
     * artifact state 2. Any other mode leaves the entity unchanged.
     */
    private static void applyStateChange(ImgEntity entity, int mode) {
        switch (mode) {
            case 3: // reset
                entity.setArtifactUrl(null);
                entity.setArtifactState(0);
                entity.setProgress(-1);
                break;
            case 2:
                entity.setArtifactState(2);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        viewCreated = false;
        imageObservable.unregister();
        SettingChangeNotifier.getInstance().removeListener("settings_hidden", settingListener);
        userReceiver.stopListening();
        if (loader != null) {
            loader.cancelLoading();
        }
        if (disposable != null) {
            disposable.dispose();
        }
        if (claimDialog != null) {
            claimDialog.dismiss();
            claimDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            loader.cancelLoading();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    private void updateMaxVisiblePos(int lastVisible) {
        if (lastVisible > maxVisiblePos) {
            maxVisiblePos = lastVisible;
        }
    }

    private void initViews(View root) {
        progressBar = root.findViewById(R.id.progressBar);
        recyclerView = root.findViewById(R.id.recyclerView);
        rootLayout = root.findViewById(R.id.rootLayout);
        emptyFrame = root.findViewById(R.id.emptyFrame);
        guideTip = root.findViewById(R.id.guideTipTv);

        SdkUtils.hideScrollBars(recyclerView);

        Activity activity = getActivity();
        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            // Centres the empty frame by taking half of the screen height left after subtracting
            // the s500 and s110 sizes. For example, a 2000 px screen with 1000 px and 220 px sizes
            // gives (2000 - 1000 - 220) / 2 = 390 px.
            int frameMarginTop =
                    (point.y
                                    - activity.getResources().getDimensionPixelSize(R.dimen.s500)
                                    - activity.getResources().getDimensionPixelSize(R.dimen.s110))
                            / 2; // 屏幕中心
            // Clamped from below at the s60 size, so a short screen still keeps that top margin.
            frameMarginTop =
                    frameMarginTop < activity.getResources().getDimensionPixelSize(R.dimen.s60)
                            ? activity.getResources().getDimensionPixelSize(R.dimen.s60)
                            : frameMarginTop;
            FrameLayout.LayoutParams frameMarginLP =
                    (FrameLayout.LayoutParams) emptyFrame.getLayoutParams();
            frameMarginLP.setMargins(0, frameMarginTop, 0, 0);
            emptyFrame.setLayoutParams(frameMarginLP);
        }

        // Channels where isSupported() is true get a different gift image, and showEmpty also
        // hides the guide tip for them.
        if (ChannelUtils.isSupported()) {
            ImageView iv_gift = emptyFrame.findViewById(R.id.gift_iv);
            iv_gift.setImageResource(R.drawable.img_bonus_category_pic_oppo);
        }

        // Each unlock click is passed to openBonusItem after the base tracking, so rows with and
        // without an entity take one path.
        adapter =
                new LibraryBonusAdapter(getContext()) {
                    @Override
                    protected void trackUnlockClick(
                            int position,
                            BonusItem item,
                            ImageView imageView,
                            Object trackSource) {
                        super.trackUnlockClick(position, item, imageView, trackSource);
                        openBonusItem(position, item.entity, imageView, trackSource);
                    }
                };
        // The wrapper is what the RecyclerView shows, so updateFooter can attach the loading view
        // after the items.
        headerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        layoutManager =
                new GridLayoutManager(getContext(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return super.canScrollVertically();
                    }
                };
        // Gives the full width of 2 spans to position 0 and, while the footer is shown, to the
        // last position; every other row takes 1 span. For example, with 5 wrapped positions and
        // the footer on, positions 0 and 4 span 2, and positions 1 to 3 span 1.
        layoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (showFooter) {
                            if (position + 1 == headerAdapter.getItemCount()) {
                                return 2;
                            }
                        }
                        return position == 0 ? 2 : 1;
                    }
                });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new LibraryBounsDecoration());
        recyclerView.setAdapter(headerAdapter);
        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Only completely visible rows count toward maxVisiblePos and toward the
                        // end-of-list check.
                        int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                        Logger.debug(TAG, "mLastVisible " + lastVisible);
                        updateMaxVisiblePos(lastVisible);
                        // A next page is requested only while no local load is running and
                        // getReachedEnd() returns false; loadNextPage applies the same two checks, so
                        // a request queued on the handler stays harmless if a load starts first.
                        if (loader.isLocalLoading()) {
                            return;
                        }
                        if (loader.getReachedEnd()) {
                            return;
                        }
                        // Asks for more once the last completely visible position is the last one
                        // the layout manager holds. Posting moves the load out of the scroll
                        // callback.
                        if (lastVisible + 1 >= layoutManager.getItemCount()) {
                            mainHandler.post(this::loadMore);
                        }
                    }

                    private void loadMore() {
                        loadNextPage();
                    }
                });

        // Looks up the entrance view on the activity, not in this fragment's layout, and fades it
        // as the list scrolls.
        new ScrollAlphaController(getActivity().findViewById(R.id.entranceRoot))
                .attachToRecyclerView(recyclerView);
    }

    /**
     * Returns 0 before the view exists or before any position has been seen; otherwise it returns
     * one past maxVisiblePos. For example, after position 7 it returns 8. It serves only as a
     * statistics position.
     */
    private int getNextPagePosition() {
        if (!viewCreated) {
            return 0;
        }

        if (maxVisiblePos < 0) {
            return 0;
        }

        return maxVisiblePos + 1;
    }

    @Override
    protected void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    protected void clearPendingAction(ImgEntity entity) {
        int itemPosForStat = getNextPagePosition();
        FirstLibTimer.reportAndReset(itemPosForStat);
        ColorPageShowAnalyzeHelper.begin(
                entity.getId(),
                ColorPageShowAnalyzeHelper.ShowFrom.forLib("bonus"),
                itemPosForStat);
        ImgClassifyEntity enity = new ImgClassifyEntity();
        enity.setClassify(1);
        enity.setUpdateTime(System.currentTimeMillis());
        enity.setImgId(entity.getId());
        ColorImageRepository.getInstance().insertClassifyAsync(enity).subscribe();
    }

    /**
     * open item
     *
     * @param position clicked adapter position
     */
    protected void openBonusItem(
            int position, ImgEntityAccessProxy entity, ImageView cover, Object which) {
        // The throttle is checked before lastClickTime changes, so dropped taps do not extend the
        // wait.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return;
        }

        updateMaxVisiblePos(position);

        lastClickTime = now;
        // A null entity marks a row without an image: a true Boolean in which opens the group
        // activity, and anything else opens the fixed bonus URL.
        if (entity == null) {
            Boolean wechat = (Boolean) which;
            if (wechat != null && wechat) {
                GoWechatGroupActivity.start(getActivity());
                PbnAnalyze.BonusScreen.logWechatClick();
            } else {
                AppUtils.openUrl(getContext(), DOUYIN_URL, false);
                PbnAnalyze.BonusScreen.logClick(true);
            }
            return;
        }
        // From-type 5 tags the opening as coming from this list before the base class opens it;
        // the callback updates the row if the image gets unlocked.
        entity.setFromType(5);
        super.openImage(position, entity, cover, which, unlocked -> onUnlocked(entity, position, unlocked));
    }

    /**
     * On unlock, attaches a new unlock record stamped with the current time to the entity and
     * redraws only that row. A failed unlock changes nothing.
     */
    private void onUnlocked(ImgEntityAccessProxy entity, int position, boolean unlocked) {
        if (unlocked) {
            UnlockRecordEntity unlockRecord = new UnlockRecordEntity();
            unlockRecord.setImgId(entity.getId());
            unlockRecord.setUpdateTime(System.currentTimeMillis());
            entity.setUnlockRecordEntity(unlockRecord);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Repeats the scroll listener's guards, because the posted call can run after a load has
     * started or after the end is reached. The next page is the loader's current page plus one.
     */
    private void loadNextPage() {
        if (loader.getReachedEnd()) {
            return;
        }

        if (loader.isLocalLoading()) {
            return;
        }

        updateFooter(true);
        loadPage(loader.getCurrentPage() + 1, false);
    }

    /**
     * Does nothing without an activity, or when the requested state already equals showFooter.
     * Showing the footer scrolls to the new last position so the loading row is in view.
     */
    private void updateFooter(boolean show) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (show == showFooter) {
            return;
        }

        showFooter = show;
        if (show) {
            // If the view still has a parent, it is not added again, although showFooter is
            // already true.
            if (loadingView.getParent() != null) {
                return;
            }

            headerAdapter.addFooterView(loadingView);
            recyclerView.scrollToPosition(headerAdapter.getItemCount() - 1);
        } else {
            headerAdapter.removeFooterView(loadingView);
        }
    }

    private void showProgress(boolean yes) {
        if (yes) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Pages hold 20 items. With reset, the loader's count is zeroed and the flag is passed on, so
     * onPageLoaded replaces the list.
     */
    private void loadPage(int page, boolean reset) {
        if (reset) {
            loader.resetLoadedCount();
        }
        loader.loadLocal(page, 20, reset);
    }

    private void showEmpty(boolean yes) {
        emptyFrame.setVisibility(yes ? View.VISIBLE : View.GONE);
        // The guide tip is shown only together with the empty frame, and only on channels where
        // isSupported() is false.
        guideTip.setVisibility((!yes || ChannelUtils.isSupported()) ? View.GONE : View.VISIBLE);
        if (yes) {
            // The empty-state views are wired once, the first time the frame is shown; getNowText
            // being non-null marks that this is done.
            if (getNowText == null) {
                getNowText = emptyFrame.findViewById(R.id.tv_get_now);
                getNowText.setBackgroundResource(
                        SkinManager.getInstance().getCurrentSkin().getHeadButtonBackground());
                getNowText.setOnClickListener(this::onGetNowClick);
                TextView guideTip2TV = rootLayout.findViewById(R.id.guideTipTv);
                String text = getContext().getString(R.string.bonus_guide_tip);
                SpannableString spannableString = new SpannableString(text);
                ForegroundColorSpan foregroundColorSpan =
                        new ForegroundColorSpan(getResources().getColor(R.color.color_FF7689));
                // The colour starts at character 5, so the first five characters keep the default
                // colour; the clickable span below covers the whole text.
                spannableString.setSpan(
                        foregroundColorSpan,
                        5,
                        text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ClickableSpan clickableSpan =
                        new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                PbnAnalyze.BonusScreen.logGuideClick();
                                WebViewActivity.start(
                                        getContext(),
                                        "https://guide.example/pages/guide.html",
                                        getString(R.string.bonus_guide_tip2));
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // Removes the underline that ClickableSpan draws by default.
                                ds.setUnderlineText(false);
                            }
                        };
                spannableString.setSpan(
                        clickableSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is what passes taps on the text to the ClickableSpan.
                guideTip2TV.setMovementMethod(LinkMovementMethod.getInstance());
                guideTip2TV.setText(spannableString);
            }
        }
    }

    private void onGetNowClick(View view) {
        PbnAnalyze.BonusScreen.logClick(false);
        AppUtils.openUrl(getContext(), DOUYIN_URL, false);
    }

    /**
     * Asks LinkRouter for a pending link and returns if there is none. Otherwise it dismisses any
     * open dialog, then claims using the link's linkid parameter, which defaults to an empty
     * string.
     */
    private void checkPendingLink() {
        LinkData linkData = LinkRouter.getInstance().takePending();
        if (linkData == null) {
            return;
        }

        String linkId = linkData.getParam("linkid", "");

        toggleDialog(false, null);

        claimBonus(linkId);
    }

    /**
     * Shows the dialog, sets it to loading and starts the remote load; the result comes back
     * through onRemoteLoaded or onRemoteError. A detached fragment only dismisses the dialog.
     */
    private void claimBonus(String linkId) {
        if (isDetached()) {
            toggleDialog(false, "");
            return;
        }
        toggleDialog(true, linkId);
        // updateStatus reaches the dialog only if it is already showing, because toggleDialog
        // creates it through DialogTaskPool.
        updateStatus(BonusClaimDialog.BonusStatus.LOADING);
        loader.loadRemote(linkId);
    }

    @Override
    public void onPageLoaded(List<BonusItem> items, boolean reset) {
        if (isDetached()) {
            return;
        }

        showProgress(false);
        if (reset) {
            adapter.getItems().clear();
            if (items == null || items.size() == 0) {
                PbnAnalyze.BonusScreen.logShow(false);
                adapter.notifyDataSetChanged();
                showEmpty(true);
            } else {
                PbnAnalyze.BonusScreen.logShow(true);
                BonusItem bannerItem = new BonusItem();
                adapter.getItems().add(0, bannerItem);
                adapter.getItems().addAll(1, items);
                adapter.notifyDataSetChanged();
                showEmpty(false);
            }
        } else {
            updateFooter(false);
            int startAt = adapter.getItems().size();
            if (startAt == 0) {
                PbnAnalyze.BonusScreen.logShow(true);
                BonusItem bannerItem = new BonusItem();
                adapter.getItems().add(0, bannerItem);
                adapter.getItems().addAll(1, items);
            } else {
                adapter.getItems().addAll(items);
            }
            adapter.notifyItemRangeInserted(startAt, adapter.getItems().size() - startAt);
            if (startAt == 0) {
                showEmpty(false);
            }
        }

        checkPendingLink();
    }

    @Override
    public void onRemoteLoaded(String linkId, PreviewListResp resp) {
        if (isDetached()) {
            toggleDialog(false, "");
            return;
        }
        showEmpty(false);

        PreviewListResp.PreviewData data = (PreviewListResp.PreviewData) resp.getData();

        List<ImgEntity> items = data.getPaintList();
        List<String> codes = new LinkedList<>();
        for (ImgEntity item : items) {
            codes.add(item.getId());
        }
        DeepLinkClaimer.claimBatch(linkId, codes);

        loadPage(0, true);

        updateBonusData(resp.getData().getPreViewImg(), items.size(), resp.count);
    }

    @Override
    public void onRemoteError(String err) {
        if (isDetached()) {
            toggleDialog(false, "");
            return;
        }
        updateStatus(BonusClaimDialog.BonusStatus.NET_ERROR);
    }

    /**
     * Hiding dismisses the dialog but keeps the claimDialog reference. Showing is skipped without
     * an activity or while a dialog is showing; otherwise it is queued on DialogTaskPool at high
     * priority, and createDialog builds the dialog when the pool runs the task.
     */
    private void toggleDialog(boolean show, String linkId) {
        if (!show) {
            if (claimDialog == null) {
                return;
            }
            claimDialog.dismiss();
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (claimDialog != null && claimDialog.isShowing()) {
            return;
        }

        DialogTaskPool.getInstance()
                .show(
                        (context, fm) -> {
                            createDialog(linkId, context, fm);
                        },
                        DialogTaskPool.Priority.HIGH,
                        getContext(),
                        null);
    }

    /**
     * Replaces claimDialog with a new dialog whose claim action calls claimBonus with the link id
     * the dialog passes back.
     */
    private void createDialog(String linkId, Context context, FragmentManager fragmentManager) {
        claimDialog =
                new BonusClaimDialog(context, linkId, (linkId1) -> onClaimRequested(linkId1));
        claimDialog.show();
    }

    private void onClaimRequested(String linkId) {
        claimBonus(linkId);
    }

    /**
     * Like updateBonusData, it reaches the dialog only while it exists and is showing, so results
     * that arrive after dismissal are dropped.
     */
    private void updateStatus(BonusClaimDialog.BonusStatus status) {
        if (claimDialog == null) {
            return;
        }

        if (!claimDialog.isShowing()) {
            return;
        }

        claimDialog.setStatus(status);
    }

    private void updateBonusData(String previewImg, int size, int totalCount) {
        if (claimDialog == null) {
            return;
        }

        if (!claimDialog.isShowing()) {
            return;
        }

        claimDialog.setBonusData(previewImg, size, totalCount);
    }

    @Override
    protected void releaseResources() {
        if (adapter == null) {
            return;
        }

        if (layoutManager == null) {
            return;
        }
        try {
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            if (firstVisible == -1 || lastVisible == -1) {
                return;
            }

            if (lastVisible > adapter.getItemCount()) {
                return;
            }

            int from = firstVisible - 4;
            int to = lastVisible + 4;

            from = Math.max(0, from);
            to = Math.min(adapter.getItemCount(), to);

            for (int i = from; i <= to; i++) {
                LibraryBonusHolder holder =
                        (LibraryBonusHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null) {
                    holder.onDetach();
                }
            }
            adapter.getItems().clear();
            adapter = null;
        } catch (Exception ignore) {
        }
    }

    /**
     * A PathHolder event checks for a pending deep link again, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetNewBounsEvent(PathHolder event) {
        checkPendingLink();
    }

    /**
     * A NoticeSignal event reloads from page 0 with reset, without the spinner or footer changes
     * that loadInitial makes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLotteryLoadBonusFinishEvent(NoticeSignal event) {
        loadPage(0, true);
    }
}
