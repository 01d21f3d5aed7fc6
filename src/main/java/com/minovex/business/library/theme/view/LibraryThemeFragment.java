/*
 * Theme library tab: loads themes from the server in pages of pageSize, marks each as owned or
 * not, attaches locally stored discounts and shows them in a load-more list. loadData fetches
 * offset 0, reorders that first page on the IO thread and replaces the list. onLoadMore then
 * appends later pages through requestNextPage and handleNextPage, and offset, shared between them,
 * holds the start of the next request. The first load waits until the tab is primary (setPrimary)
 * and has a view; a user sync or change, the retry button and sign-in event 9 reload it. EventBus
 * handlers patch rows in place for purchases, discounts, the theme action timer and sign-in
 * actions.
 */
package com.minovex.business.library.theme.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.library.theme.ThemeManager;
import com.minovex.business.library.theme.ThemeRedPointLogic;
import com.minovex.business.library.theme.entity.ThemeDiscountEntity;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.library.theme.entity.ThemeListData.ThemeListEntity;
import com.minovex.business.library.theme.themeaction.ThemeActionDetailListActivity;
import com.minovex.business.signin.core.SignInManager;
import com.minovex.business.signin.core.SignInPrefs;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.common.adapter.LoadMoreRecyclerView;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.adapter.MultiTypeAdapter.AdapterItem;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.base.TabPage;
import com.minovex.common.model.DescriptionHolder;
import com.minovex.common.model.PulseSignal;
import com.minovex.common.model.SignInEvent;
import com.minovex.common.model.ThemeDiscountHolder;
import com.minovex.common.model.TimeHolder;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.ScrollAlphaController;
import com.minovex.common.util.SdkUtils;
import com.minovex.data.db.dao.ThemeDiscountDao;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.ToastUtils;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.entity.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LibraryThemeFragment extends BaseFragment implements ThemeItemView.ThemeClickListener, TabPage {

    public static final String buyStatusKey = "buy_status";

    /**
     * Request code passed to both detail activities from onThemeClick.
     */
    public static final int requestCode = 112;

    /**
     * Also the threshold for more pages. A server page with fewer than 100 themes stops paging and
     * gets the ThemeLastItemView footer.
     */
    private static final int pageSize = 100;

    private LoadMoreRecyclerView recyclerView;

    /**
     * Server offset of the next page to request: reset to 0 by loadData, set to pageSize once the
     * first page shows, then raised by pageSize after each next page, e.g. 0, 100, 200. A failed
     * next page or one with a null list leaves it unchanged, so the next load-more asks for the
     * same page again.
     */
    private int offset = 0;

    /**
     * Created lazily by loadData and disposed in onDestroy; requestNextPage adds to it without a
     * null check, so load-more depends on loadData having run first.
     */
    private CompositeDisposable disposables;

    // Whether the server's first page was full, before local filtering.
    private boolean firstPageLoadable;

    private FrameLayout recyclerContainer;

    private CloudUserReceiver userRightsCallback;

    private View emptyView;
    private View tryAgainView;

    // 最近购买的主题
    private String purchasedThemeId;
    // 当前fragment可见
    private boolean visibleToUser;
    // 是否已经加载过数据
    private boolean dataLoaded;

    private View progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_library_theme, container, false);
        recyclerView = root.findViewById(R.id.recyclerView);
        SdkUtils.hideScrollBars(recyclerView);
        // The layout root (rootLayout in the binding) is the FrameLayout the empty and retry views go into.
        recyclerContainer = (FrameLayout) root;
        progressBar = root.findViewById(R.id.progressBar);

        recyclerView.setLoadMoreListener(this::onLoadMore);
        // Fades the host activity's entranceRoot view as the list scrolls; the activity and that
        // view must exist when the view is created.
        new ScrollAlphaController(getActivity().findViewById(R.id.entranceRoot))
            .attachToRecyclerView(recyclerView);

        // Both user sync completion and an account switch reload from offset 0, so ownership is
        // recomputed against the current user's rights; deletion does nothing here.
        userRightsCallback = new CloudUserReceiver(getActivity()) {
            @Override
            protected void onUserSyncDone() {
                loadData(true);
            }

            @Override
            protected void onUserChanged(String oldId) {
                loadData(true);
            }

            @Override
            protected void onUserDeleted() {

            }
        };
        // Listening starts with each created view and stops in onDestroyView.
        userRightsCallback.startListening();
        return root;
    }

    private void onLoadMore() {
        requestNextPage();
    }

    /**
     * Resuming only redraws the current rows through refresh; no request is made, and onVisible
     * behaves the same way.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment can outlive its view, so onViewCreated can run again on the same instance;
        // the isRegistered check prevents a second register, which EventBus rejects with an
        // exception. Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Loads here when the tab was already marked primary but setPrimary did not start a load,
        // e.g. because the fragment was hidden at that moment.
        if (!dataLoaded && visibleToUser) {
            loadData(false);
        }
    }

    /**
     * Restarts the list from the first page. dataLoaded is set before the request, so a failed
     * first load is not repeated by setPrimary or onViewCreated; only the retry button, the user
     * callback or sign-in event 9 try again.
     */
    private void loadData(boolean syncOrChangeUser) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        dataLoaded = true;
        showProgress(true);
        offset = 0;
        // 重置签到模式
        SignInManager.setMode(0);
        // map runs on the IO scheduler, so the database lookups and reordering in
        // mapInitialResponse happen off the main thread; only showInitialList or showInitialError
        // run on the main thread.
        Disposable disposit = ApiService.instance.getThemes(offset + "", pageSize + "")
            .map(response -> mapInitialResponse(response))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(themeList -> showInitialList(themeList), error -> showInitialError(error));
        disposables.add(disposit);
    }

    /**
     * Builds the first page as shown. Example with sign-in enabled, server ids [A, F, S], F the
     * first available theme, S a sign-in resource and the createPeachThemeEntity entry added
     * first: F is inserted at 0 ahead of that entry, A and S are appended, then S moves to the
     * front, giving [S, F, peach, A].
     */
    private List mapInitialResponse(BaseResponse<ThemeListData> response)
        throws Exception {
        List<ThemeListEntity> themeList = new ArrayList<>();
        if (response == null || response.data == null || response.data.getThemeList() == null
            || response.data.getThemeList().isEmpty()
        ) {
            // firstPageLoadable keeps its value from the previous load in this case;
            // showInitialList then shows the empty view.
            return themeList;
        }
        firstPageLoadable = response.data.getThemeList().size() >= pageSize;
        String firstThemeId = ThemeManager.getInstance().getFirstAvailableThemeId();
        // 桃花主题开启时手动添加到列表
        if (ThemeManager.getInstance().isThemeStarted("5ee88092c4542050a1c8bbe3")) {
            themeList.add(ThemeManager.getInstance().createPeachThemeEntity());
        }
        // 给主题加上折扣数据
        ThemeDiscountDao discountDao = ColorImageRepository.getInstance().getDatabase().themeDiscountDao();
        for (ThemeListEntity theme : response.data.getThemeList()) {
            if (theme == null) {
                continue;
            }
            // 桃花主题在上面单独添加
            if ("5ee88092c4542050a1c8bbe3".equals(theme.getId())) {
                // Any server entry with this id is dropped; the list holds only the locally
                // created entry, and only while that theme is started.
                continue;
            }
            // 首个可用主题为该主题且ab实验开启时跳过
            if (firstThemeId.equals(theme.getId())
                && "5e0d6e52d8cc017f896f26a7".equals(theme.getId())
                && AbTestHelper.getInstance().isTrialEnabled()) {
                // Dropped only when all three hold: it is the first available theme, it has this
                // exact id, and the trial flag is on.
                continue;
            }
            // 刚购买的主题标记为已拥有
            if (theme.getId().equals(purchasedThemeId)) {
                // A purchase reported by onThemePurchaseEvent counts as owned even before user
                // rights record it.
                theme.setIs_have(true);
            }
            // Only priced themes not already owned are checked against the bought list; free
            // themes keep the server's flag.
            if (theme.getOriginalVirtualCurrency() > 0
                && !theme.isIs_have()) {
                theme.setIs_have(UserRightsManager.INSTANCE.isBoughtTheme(theme.getId()));
            }
            // Discounts come from the local table on each load, replacing anything the entity
            // held, e.g. a discount set earlier by onThemeDiscountEvent.
            theme.discountEntities = discountDao.findById(theme.getId());
            // 首个可用主题放在最前面
            if (firstThemeId.equals(theme.getId())) {
                themeList.add(0, theme);
            } else {
                themeList.add(theme);
            }
        }
        // -1 is replaced with the current time in seconds (milliseconds divided by 1000) before it
        // reaches the red point logic.
        if (response.data.getUpdateTime() == -1) {
            response.data.setUpdateTime(System.currentTimeMillis() / 1000);
        }
        ThemeRedPointLogic.onThemeListResponse(response.data.getUpdateTime());

        // 将签到主题移到列表顶部
        moveSignInThemeToTop(themeList);
        return themeList;
    }

    private void showInitialList(List list) throws Exception {
        if (list == null || list.isEmpty()) {
            showEmptyView(true);
            showProgress(false);
            return;
        }
        // The next load-more asks for offset 100, the second server page, however many items
        // survived filtering.
        offset = pageSize;
        // Clearing first makes a reload replace the rows instead of adding to them.
        recyclerView.clearItems();
        showThemes(list);
        showEmptyView(false);
        showRetryView(false);
        showProgress(false);
    }

    /**
     * Leaves offset at 0 and any earlier rows in place, sets sign-in mode 2 and shows the retry
     * view, which also posts the network toast.
     */
    private void showInitialError(Throwable error) throws Exception {
        SignInManager.setMode(2);
        showRetryView(true);

        showProgress(false);
    }

    /**
     * Runs only with sign-in enabled: moves the first sign-in resource theme found to index 0 and
     * sets sign-in mode 1, after loadData reset it to 0. Breaking right after the remove and add
     * keeps the for-each from stepping over the changed list, which would throw
     * ConcurrentModificationException.
     */
    private void moveSignInThemeToTop(List<ThemeListEntity> themeList) {
        if (!SignInManager.isSignInEnabled()) {
            return;
        }
        for (ThemeListEntity theme : themeList) {
            if (!SignInPrefs.isResourceId(theme.getId())) {
                continue;
            }
            // 签到主题移到第一位
            themeList.remove(theme);
            themeList.add(0, theme);
            // Ownership is granted only while sign-in is available; otherwise the theme keeps its
            // computed flag.
            if (SignInManager.isSignInAvailable()) {
                // 签到可用时签到主题标记为已拥有
                theme.setIs_have(true);
            }
            SignInManager.setMode(1);
            break;
        }
    }

    /**
     * Requests the page at the current offset; offset moves only in handleNextPage, once a
     * non-null list arrives.
     */
    private void requestNextPage() {
        Disposable disposit = ApiService.instance.getThemes(offset + "", pageSize + "")
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> handleNextPage(response), error -> handleNextPageError(error));
        disposables.add(disposit);
    }

    /**
     * Runs on the main thread. Unlike the first page, later pages get no reordering, no trial skip
     * and no sign-in move; only the special id is dropped, and ownership and discounts are applied
     * as in mapInitialResponse.
     */
    private void handleNextPage(BaseResponse<ThemeListData> response) throws Exception {
        if (response == null
            || response.data == null
            || response.data.getThemeList() == null) {
            // Stops the spinner without advancing offset or changing loadability.
            recyclerView.setLoadingMore(false);
            return;
        }
        // Advanced before filtering, so offset follows server positions, not shown rows.
        offset += pageSize;
        boolean loadable = response.data.getThemeList().size() >= pageSize;
        List<ThemeListEntity> themeList = new ArrayList<>();
        // 给主题加上折扣数据
        ThemeDiscountDao discountDao = ColorImageRepository.getInstance().getDatabase().themeDiscountDao();
        for (ThemeListEntity theme : response.data.getThemeList()) {
            if (theme == null) {
                continue;
            }
            // 跳过桃花主题
            if ("5ee88092c4542050a1c8bbe3".equals(theme.getId())) {
                continue;
            }
            if (theme.getId().equals(purchasedThemeId)) {
                theme.setIs_have(true);
            }
            if (theme.getOriginalVirtualCurrency() > 0
                && !theme.isIs_have()) {
                theme.setIs_have(UserRightsManager.INSTANCE.isBoughtTheme(theme.getId()));
            }
            theme.discountEntities = discountDao.findById(theme.getId());
            themeList.add(theme);
        }
        List<ItemBase> itemList = buildItems(themeList, loadable);
        recyclerView.setItemsLoadable(itemList, loadable);
    }

    /**
     * Only ends the loading state and posts the toast; offset stays put.
     */
    private void handleNextPageError(Throwable error) throws Exception {
        recyclerView.setLoadingMore(false);
        MainHandler.post(LibraryThemeFragment::showNetworkErrorToast);
    }

    private static void showNetworkErrorToast() {
        ToastUtils.showShortToast(R.string.toast_net_work_error);
    }

    /**
     * The layout manager is created with the first shown page and reused by later reloads.
     */
    private void showThemes(List<ThemeListEntity> data) {
        if (recyclerView.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
        }
        // The first page's loadability comes from the unfiltered server count saved in
        // mapInitialResponse.
        boolean loadable = firstPageLoadable;
        recyclerView.setItemsLoadable(buildItems(data, loadable), loadable);
    }

    /**
     * One ThemeItemView per theme, with clicks routed to this fragment; when no more pages follow,
     * a ThemeLastItemView is appended after all themes.
     */
    private List<ItemBase> buildItems(List<ThemeListEntity> data, boolean loadable) {
        List<ItemBase> list = new ArrayList<>();
        for (ThemeListEntity themeListEntity : data) {
            list.add(new ThemeItemView(themeListEntity, this));
        }
        if (!loadable) {
            list.add(new ThemeLastItemView());
        }
        return list;
    }

    @Override
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Stops event delivery and cancels pending requests; onDestroyView has already stopped the
     * user listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.dispose();
        }
    }


    /**
     * The first available theme opens the action list screen and any other theme opens the details
     * screen, both with requestCode; the click is logged afterwards.
     */
    @Override
    public void onThemeClick(ThemeListEntity themeEntity, MultiTypeAdapter.AdapterItem item) {
        String firstThemeId = ThemeManager.getInstance().getFirstAvailableThemeId();
        if (themeEntity.getId().equals(firstThemeId)) {
            ThemeActionDetailListActivity.startForResult(this, themeEntity, requestCode);
        } else {
            ThemeDetailsActivity.startForResult(this, themeEntity, requestCode);
        }
        PbnAnalyze.ThemeScreen.logThemeCardClick(themeEntity.getId());
    }

    /**
     * The tab host calls this with b true when this tab becomes primary. Visibility is stored even
     * when detached, hidden or removing, so onViewCreated can load later; this path starts a load
     * at most once, because loadData sets dataLoaded.
     */
    @Override
    public void setPrimary(boolean b) {
        visibleToUser = b;
        if (isDetached() || isHidden() || isRemoving()) {
            return;
        }
        if (b) {
            if (!dataLoaded) {
                loadData(false);
            }
        }
    }

    /**
     * Does nothing until onCreateView has found the bar.
     */
    private void showProgress(boolean show) {
        if (progressBar == null) {
            return;
        }
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The empty view is inflated once and reused, and added only when it has no parent, so
     * repeated calls do not add it twice. Its top margin is s220 on tablets and s90 otherwise.
     */
    private void showEmptyView(boolean show) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (show) {
            if (emptyView == null) {
                emptyView = LayoutInflater.from(getContext())
                        .inflate(R.layout.view_gallery_empty, recyclerContainer, false);
            }
            if (emptyView.getParent() == null) {
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = getResources().getDimensionPixelSize(
                        AppUtils.isTablet(getActivity()) ? R.dimen.s220 : R.dimen.s90);
                recyclerContainer.addView(emptyView, params);
            }
        } else {
            if (emptyView != null && emptyView.getParent() != null) {
                recyclerContainer.removeView(emptyView);
            }
        }
    }

    /**
     * Same attach-once pattern as the empty view. The button background follows the skin current
     * at first inflation only, while the click listener is set again each time the view is added.
     * Each call with show true posts the network toast, even when the view is already on screen.
     */
    private void showRetryView(boolean show) {
        if (isDetached() || getActivity() == null) {
            return;
        }
        if (show) {
            if (tryAgainView == null) {
                tryAgainView = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_gallery_try_again, recyclerContainer, false);
                tryAgainView.findViewById(R.id.btn_try_again)
                        .setBackgroundResource(
                                SkinManager.getInstance().getCurrentSkin().getHeadButtonBackground());
            }
            if (tryAgainView.getParent() == null) {
                TextView tipsView = tryAgainView.findViewById(R.id.tv_retry_tips);
                tryAgainView.findViewById(R.id.btn_try_again)
                        .setOnClickListener(this::onRetryClick);
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                recyclerContainer.addView(tryAgainView, params);
            }
            MainHandler.post(LibraryThemeFragment::showRetryErrorToast);
        } else {
            if (tryAgainView != null && tryAgainView.getParent() != null) {
                recyclerContainer.removeView(tryAgainView);
            }
        }
    }

    private void onRetryClick(View v) {
        loadData(false);
    }

    private static void showRetryErrorToast() {
        ToastUtils.showShortToast(R.string.toast_net_work_error);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (userRightsCallback != null) {
            userRightsCallback.stopListening();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeActionUpdateEvent(TimeHolder event) {
        // Ignores lists with fewer than 3 items, e.g. an empty list or one theme plus the footer.
        if (null == recyclerView || recyclerView.adapter.getItems().size() < 3) {
            return;
        }

        String firstThemeId = ThemeManager.getInstance().getFirstAvailableThemeId();
        // When this theme is the first available one and no THEME_PEACH row exists, a new entry is
        // inserted at position 0; the loop only checks whether one is already there.
        if ("5ee88092c4542050a1c8bbe3".equals(firstThemeId)) {
            // 列表中是否已有活动主题
            boolean notRemoved = false;
            for (int index = 0; index < recyclerView.adapter.getItems().size(); index++) {
                AdapterItem object = recyclerView.adapter.getItem(index);
                if (object instanceof ThemeItemView
                    && ((ThemeItemView) object).getThemeType() == ThemeItemView.THEME_PEACH) {
                    notRemoved = true;
                    break;
                }
            }
            if (!notRemoved) {
                recyclerView.adapter
                    .insertItem(new ThemeItemView(
                        ThemeManager.getInstance().createPeachThemeEntity(),
                        LibraryThemeFragment.this), 0);
            }
        }

        // Runs for every event that passes the size check, whether or not a row was inserted.
        recyclerView.refresh();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLibraryOnVisibleEvent(PulseSignal event) {
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    /**
     * event.description carries a theme id. Only the first matching row is updated, and the id is
     * kept so later loads mark that theme owned.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemePurchaseEvent(DescriptionHolder event) {
        if (recyclerView == null || event.description == null) {
            return;
        }
        for (AdapterItem item : recyclerView.adapter.getItems()) {
            if (!(item instanceof ThemeItemView)) {
                continue;
            }
            ThemeListEntity theme = ((ThemeItemView) item).themeEntity;
            if (event.description.equals(theme.getId())) {
                // 记录购买的themeId，重新加载列表时标记为已拥有
                purchasedThemeId = event.description;
                theme.setIs_have(true);
                recyclerView.updateItem(item);
                return;
            }
        }
    }

    /**
     * event.themeName is compared with theme ids; the matching row's discounts become a one-item
     * list holding event.discount, until the next load reads them from the table again.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeDiscountEvent(ThemeDiscountHolder event) {
        if (recyclerView == null || event.themeName == null || event.discount == null) {
            return;
        }
        for (AdapterItem item : recyclerView.adapter.getItems()) {
            if (!(item instanceof ThemeItemView)) {
                continue;
            }
            ThemeListEntity theme = ((ThemeItemView) item).themeEntity;
            if (event.themeName.equals(theme.getId())) {
                List<ThemeDiscountEntity> discountEntities = new ArrayList<>();
                discountEntities.add(event.discount);
                theme.discountEntities = discountEntities;
                recyclerView.updateItem(item);
                return;
            }
        }
    }

    /**
     * Type 5 opens the first row as a click would when it is a sign-in resource theme, and relies
     * on item 0 being a ThemeItemView; type 4 scrolls to the top; type 9 reloads from the first
     * page; other types are ignored.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignInEvent(SignInEvent event) {
        if (recyclerView == null) {
            return;
        }
        switch (event.getType()) {
            case 5: {
                ArrayList<AdapterItem> items = recyclerView.adapter.getItems();
                if (!items.isEmpty()) {
                    ThemeItemView itemView = (ThemeItemView) items.get(0);
                    ThemeListEntity themeListEntity = itemView.getThemeEntity();
                    if (SignInPrefs.isResourceId(themeListEntity.getId())) {
                        onThemeClick(themeListEntity, itemView);
                    }
                }
                break;
            }
            case 4:
                scrollToTop();
                break;
            case 9: {
                loadData(false);
                break;
            }
        }
    }
}
