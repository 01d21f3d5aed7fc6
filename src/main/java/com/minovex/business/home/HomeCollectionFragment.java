/*
 * Shows one home collection, taken from HomeManager's current selection, as a two-column image
 * grid under a collapsing header, and loads it page by page through a ThemePackLoader whose
 * LoadCallback methods switch the full-screen spinner, footer loader, empty view and retry view.
 * onViewCreated finishes the host activity when either selection is missing; otherwise it wires
 * the header, the grid, the first load, the image-change listeners, the theme receivers and the
 * header scroll effects, in that order. For theme collections it also keeps a price banner fed by
 * ThemeDiscountManager callbacks and sends clicks on locked items into a purchase flow. A
 * successful payment, reported through onActivityResult or EventBus, unlocks the whole theme or a
 * single image. Broadcasts about coloring progress update matching grid cells in place, and
 * onDestroy unregisters the listeners and subscriptions created during setup.
 */
package com.minovex.business.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.animation.SplashAnimator;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.dao.ThemePackLoader;
import com.minovex.business.home.view.HomeCollectionAdapter;
import com.minovex.business.home.view.HomeCollectionCategoryView;
import com.minovex.business.home.view.HomeCollectionDecoration;
import com.minovex.business.library.gallery.GalleryItem;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.library.gallery.LibraryGalleryHolder;
import com.minovex.business.library.theme.entity.ThemeDiscountEntity;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.library.theme.entity.ThemeListData.ThemeListEntity;
import com.minovex.business.library.theme.themeaction.sql.conversion.ThemeSelectDatabase;
import com.minovex.business.library.theme.themeaction.sql.model.ThemeSelectModel;
import com.minovex.business.library.theme.view.PaySuccessDialog;
import com.minovex.business.library.theme.view.ThemeDiscountDialog;
import com.minovex.business.library.theme.view.ThemeDiscountManager;
import com.minovex.business.main.MainImageListFragment;
import com.minovex.business.pay.PriceSpans;
import com.minovex.business.pay.entity.VirtualPayInfo;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.color.fill.view.NumberProgressDrawable;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.model.DescriptionHolder;
import com.minovex.common.model.PageInfo;
import com.minovex.common.model.ThemeEntryHolder;
import com.minovex.common.model.TriggerSignal;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.common.util.BitmapUtils;
import com.minovex.common.widget.GalleryDefaultRcAnimator;
import com.minovex.common.widget.LoadingViews;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.UnlockRecordEntity;
import com.minovex.data.localdata.LocalDataSource;
import com.minovex.data.localdata.LocalDataSourceImpl;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.databinding.FragmentHomeCollectionBinding;
import com.minovex.library.base.HtmlUtils;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;
import com.minovex.ui.dialog.HomeCollectionFollowDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCollectionFragment extends MainImageListFragment implements ThemePackLoader.LoadCallback {

    /**
     * Set from outside this class and consumed by showFollowGuideOnce, which clears it and also
     * records KEY_SHOW_FOLLOW_GUIDE in Prefs. Tapping the follow button records the same key, so
     * after either event the guide is not shown again.
     */
    public static boolean showFollowGuide = false;
    private static final String KEY_SHOW_FOLLOW_GUIDE = "key_show_follow_guide";
    /**
     * Minimum gap between two accepted item clicks on the open-image path. A click less than a
     * second after the last accepted one is dropped. Theme items that go into the purchase flow
     * return before this check, so they are not debounced.
     */
    private static final long CLICK_INTERVAL_MS = 1000;
    /**
     * The scroll listener asks for the next page once the last fully visible position is within
     * this many positions of the item count. For example, with 40 positions and position 30 fully
     * visible, 30 + 10 >= 40 triggers loadMore.
     */
    private static final int LOAD_MORE_THRESHOLD = 10;

    private FragmentHomeCollectionBinding binding;
    private HomeEntity homeEntity;
    private HomeCollectionEntity collectionEntity;
    private ThemePackLoader presenter;
    private HomeCollectionAdapter adapter;
    private HeaderAndFooterRecyclerViewAdapter headerFooterAdapter;
    private GridLayoutManager layoutManager;

    private ColorImgObservable imageChangeListener;
    private ThemeDiscountManager.PriceCallback discountListener;
    private ThemeDiscountManager.PriceCallback purchaseListener;
    private Disposable discountDisposable;
    private View tryAgainView;
    private View emptyView;
    private View loadingView;
    private boolean loadingShown;
    /**
     * Remembers the locked item the user tapped before paying, so onActivityResult can open it
     * once the payment succeeds. The pay-success confirm listener resets pendingProxy to null
     * after any click.
     */
    private ImgEntityAccessProxy pendingProxy; private ImageView pendingView;
    private Object pendingExtra;
    /**
     * The shared purchaseListener is built once and reused, so it reads the most recently clicked
     * proxy from this field rather than from a captured variable.
     */
    private ImgEntityAccessProxy purchasingProxy;
    private long lastClickTime;
    /**
     * Adapter index of the item that started a purchase, used to refresh that one cell after it is
     * unlocked.
     */
    private int clickedPosition;
    private BroadcastReceiver themeDiscountReceiver;
    private CloudUserReceiver cloudUserSync;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Loaded only for one fixed theme id and null for every other collection. When it is present
     * and has an image list, both price callbacks replace the reported price with a figure derived
     * from its size and image count.
     */
    private ThemeSelectModel themeSelectRecord;
    /**
     * Toolbar top margins for the uiType 1100 header. highlightTopMargin is measured after layout
     * and collapsedTopMargin is a fixed dimension; updateHeaderAlpha blends between them by the
     * current alpha.
     */
    private int highlightTopMargin;
    private int collapsedTopMargin;
    private Activity activity;
    /**
     * Non-null only while the follow guide overlay is showing and its delayed hide is pending.
     * onPause uses it to cancel the hide early.
     */
    private Runnable followGuideHider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so onViewCreated can still finish the host when getActivity() already returns null.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, and the binding root becomes the fragment's view. Every later
        // view access goes through this binding.
        binding = FragmentHomeCollectionBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The caller must put a selection in HomeManager before this fragment is shown. If either
        // value is missing, the host is finished and every setup step below is skipped, which is
        // why onResume and onDestroy check presenter and adapter for null.
        collectionEntity = HomeManager.getInstance().getSelectedCollection();
        homeEntity = HomeManager.getInstance().getSelectedEntity();
        if (collectionEntity == null || homeEntity == null) {
            if (getActivity() != null) {
                getActivity().finish();
            } else if (activity != null) {
                activity.finish();
            }
            return;
        }
        // Starts with an empty proxy list for this screen. onPaintsLoaded fills it as pages
        // arrive, and the cloud user sync applies artifacts to it.
        collectionEntity.setAccessProxies(new ArrayList<>());

        // 主题包新数据处理
        if ("5e0d6e52d8cc017f896f26a7".equals(collectionEntity.getThemeId())) {
            // The record is looked up only for this one theme id. For all other collections it
            // stays null and the price overrides in the callbacks are skipped.
            themeSelectRecord = ThemeSelectDatabase.getInstance().getSelectDao()
                .findByThemeId(collectionEntity.getThemeId());
        }

        // The loader reports pages, empty results, failures and theme state back through this
        // fragment's LoadCallback methods.
        presenter = new ThemePackLoader(homeEntity, collectionEntity, this);

        ColorPageNavigator.getInstance().setPendingData(this);

        // Order matters: setupRecyclerView creates the adapter and the header/footer wrapper that
        // runPendingAction, showLoading and the load callbacks rely on. The receivers depend on
        // collectionEntity already being validated above.
        bindHeader();
        setupRecyclerView();
        runPendingAction();
        registerWorkListener();
        setupThemeReceivers();
        setupHeaderLayout();
    }

    @Override
    public void scrollToTop() {
        if (binding != null) {
            binding.listView.smoothScrollToPosition(0);
        }
    }

    private void runPendingAction() {
        // Clears any retry view and footer loader, shows the full-screen progress bar, and
        // requests the first page with reset set to true. Both first entry and retry go through
        // here.
        showRetryView(false);
        showLoading(false);
        binding.loadingBar.setVisibility(View.VISIBLE);
        presenter.load(true);
    }

    private void loadMore() {
        // Fetches another page only when the loader is neither finished nor already loading, and
        // the network is up. The footer loader is shown, and load(false) makes onPaintsLoaded
        // append to the grid instead of replacing it.
        if (!presenter.isLoaded() && !presenter.isLoading()) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                showLoading(true);
                presenter.load(false);
            }
        }
    }

    private void bindHeader() {
        // 回退按钮
        binding.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back: clears the HomeManager selection and stops the loader before finishing, so
                // no callback arrives for a screen that is closing.
                if (getActivity() != null) {
                    HomeManager.getInstance().clearSelection();
                    if (presenter != null) {
                        presenter.release();
                    }
                    getActivity().finish();
                }
            }
        });
        // 立即关注
        binding.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow toggle. It passes true to setFollowed when the follow time is not
                // positive, then reads the follow time again, so the follow dialog appears only
                // when the entity now reports a positive time.
                Prefs.putBoolean(KEY_SHOW_FOLLOW_GUIDE, true);
                HomeManager.getInstance()
                    .setFollowed(collectionEntity.getFollowTime() <= 0, collectionEntity);
                // 关注后才显示弹窗
                if (collectionEntity.getFollowTime() > 0) {
                    showFollowDialog();
                }
                updateFollowButton();

                // Lets other EventBus subscribers know which home entry and collection this follow
                // action belongs to.
                EventBus.getDefault()
                    .post(new PageInfo(1, homeEntity.getId(), collectionEntity.getId()));

                // A tap on the follow button also dismisses the guide overlay if it is still
                // visible.
                binding.followIcon.setVisibility(View.GONE);
            }
        });
        updateFollowButton();

        // 内容填充
        binding.titleText.setText(collectionEntity.getDescription());

        // 大图背面背景
        if (!TextUtils.isEmpty(collectionEntity.getDetailsTopBgColor())) {
            // Color.parseColor throws IllegalArgumentException for a malformed string. The title
            // gets a contrasting color computed from the background so it stays readable.
            int color = Color.parseColor(collectionEntity.getDetailsTopBgColor());
            binding.roundAvatar.setBackgroundColor(color);
            binding.titleText.setTextColor(NumberProgressDrawable.contrastColor(color));
        }

        binding.subtitleText.setText(collectionEntity.getDescription());
        // Update line. For a non-theme collection with a nonzero frequency that is not yet
        // complete: frequency 1 gives the daily text plus progress, and frequency above 1 gives
        // the every-N-days text plus progress. For example, frequency 3 with 12 images released
        // gives update_day(3) followed by update_progress(12). A negative frequency leaves the
        // line empty. All other cases show the completed text with the total count.
        String updateText = "";
        if (!collectionEntity.isTheme() && collectionEntity.getUpdateFrequency() != 0
            && collectionEntity.getTotalPicCount() != collectionEntity.getCurrentUpdateImgCount()) {
            if (collectionEntity.getUpdateFrequency() == 1) {
                updateText = getResources().getString(R.string.pbn_home_collection_update_daily)
                    + getResources().getString(R.string.pbn_home_collection_update_progress,
                    collectionEntity.getCurrentUpdateImgCount());
            } else if (collectionEntity.getUpdateFrequency() > 1) {
                updateText = getResources().getString(R.string.pbn_home_collection_update_day,
                    collectionEntity.getUpdateFrequency())
                    + getResources().getString(R.string.pbn_home_collection_update_progress,
                    collectionEntity.getCurrentUpdateImgCount());
            }
        } else {
            updateText =
                getResources().getString(R.string.pbn_home_collection_update_complete, collectionEntity.getTotalPicCount());
        }

        // The uiType 1100 header shows title and description in the share and like texts. Other
        // headers show the title and the update line.
        if (homeEntity.getUiType() == 1100) {
            binding.shareText.setText(collectionEntity.getTitle());
            binding.likeText.setText(collectionEntity.getDescription());
        } else {
            binding.commentText.setText(collectionEntity.getTitle());
            binding.followCountText.setText(updateText);
        }

        // The cover is loaded as a bitmap so it can be blurred before being placed in badgeImage.
        // The target only handles a successful load.
        GlideApp.with(this)
            .asBitmap()
            .load(collectionEntity.getCoverUrl())
            .placeholder(R.drawable.img_xiannv)
            .error(R.drawable.img_xiannv)
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource,
                                            @Nullable Transition<? super Bitmap> transition) {
                    binding.badgeImage.setImageBitmap(BitmapUtils.blur(getContext(), resource));
                }
            });

        // header分类标签
        if (collectionEntity.getCategoryList() != null) {
            // At most the first two categories become chips. In the uiType 1100 layout they go
            // into actionLayout with a margin only before the second chip. Otherwise each chip
            // goes into statsLayout with a left margin.
            for (int i = 0; i < collectionEntity.getCategoryList().size() && i < 2; i++) {
                LinearLayout.LayoutParams categoryParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                HomeCollectionCategoryView categoryView =
                    new HomeCollectionCategoryView(getContext());
                categoryView.setText(collectionEntity.getCategoryList().get(i));
                if (homeEntity.getUiType() == 1100) {
                    if (i > 0) {
                        categoryParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.s10);
                    }
                    categoryView.setBackgroundResource(R.drawable.bg_home_collection_category_artist);
                    categoryView.setTextColor(0xFF8E8B9A);
                    binding.actionLayout.addView(categoryView, categoryParams);
                } else {
                    categoryParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.s10);
                    binding.statsLayout.addView(categoryView, categoryParams);
                }
            }
        }
    }

    /**
     * Redraws the follow button and count from the entity's current state. It runs from
     * bindHeader, after each follow tap and on every resume, so changes made elsewhere show up
     * when the screen returns.
     */
    private void updateFollowButton() {
        if (collectionEntity.getFollowTime() > 0) {
            binding.shareIcon.setBackgroundResource(R.drawable.btn_home_collectionn_attentioned);
        } else {
            binding.shareIcon.setBackgroundResource(R.drawable.btn_home_collectionn_attention);
        }

        // The count shown is HomeManager.calculateDailyBonus applied to the entity's follow value,
        // not the raw value.
        long countView = HomeManager.calculateDailyBonus(collectionEntity.getFollow());
        binding.followText.setText(getResources()
            .getString(R.string.home_collection_follow_count, countView));
    }

    private void setupRecyclerView() {
        layoutManager = new GridLayoutManager(getContext(), 2);
        // Positions at or past the adapter's item count (the footer loader) span both columns, so
        // the loader sits full-width under the grid. Every image takes one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter != null && position >= adapter.getItems().size()) {
                    return 2;
                }
                return 1;
            }
        });
        adapter = new HomeCollectionAdapter(getContext(), homeEntity, collectionEntity, new HomeCollectionAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int curIndex, ImgEntityAccessProxy proxy, ImageView imageView, Object extra) {
                // Theme items whose access is 20 or 30 go to the purchase flow and never reach the
                // open path. Every other access value, and every item in a non-theme collection,
                // falls through to the debounced open below.
                if (collectionEntity.isTheme()) {
                    purchasingProxy = proxy;
                    final ThemeListEntity theme = presenter.getThemeEntity();
                    if (proxy.getAccess() == 20 || proxy.getAccess() == 30) {
                        // Built once and kept. It captures the theme entity that was current at
                        // the first purchase click and reads purchasingProxy from the field on
                        // each call.
                        if (purchaseListener == null) {
                            purchaseListener = new ThemeDiscountManager.PriceCallback() {
                                @Override
                                public void onPriceUpdated(int price, boolean isOriginalPrice, boolean hasDiscount,
                                                           @Nullable ThemeDiscountEntity discount, long remainingMs) {
                                    if (themeSelectRecord != null && themeSelectRecord.getImages() != null) {
                                        // Override for the recorded theme: original price times
                                        // (size minus image count) / 10. For example, original
                                        // 100, size 10 and 4 images gives 100 * 0.6 = 60.
                                        price = (int) (theme.getOriginalVirtualCurrency() *
                                            ((themeSelectRecord.getSize() - themeSelectRecord.getImages().size()) /
                                                10f));
                                    }
                                    // Pays the original price when the manager reports it, and
                                    // otherwise the computed one. Single-purchase themes pass the
                                    // tapped proxy's own currency; other themes pass 0. The
                                    // discount is forwarded only when hasDiscount is true.
                                    int usePrice = isOriginalPrice ? theme.getOriginalVirtualCurrency() : price;
                                    ThemeDiscountManager.getInstance()
                                        .startVirtualPayWithDetails(getActivity(), theme,
                                            theme.isSinglePurchase() ? purchasingProxy.getCurrency() : 0,
                                            usePrice, price, hasDiscount ? discount : null,
                                            true, remainingMs, purchasingProxy.getId());

                                    // The analytics value is the discount tag when the original
                                    // price applies, and the plain theme id otherwise.
                                    if (isOriginalPrice) {
                                        PbnAnalyze.ThemeScreen.logThemeEvent(ThemeDiscountManager.getInstance()
                                            .buildDiscountTag(price, theme, hasDiscount, discount));
                                    } else {
                                        PbnAnalyze.ThemeScreen.logThemeEvent(theme.getId());
                                    }
                                }

                                @Override
                                public void onDiscountApplied() {
                                }

                                @Override
                                public void onDiscountExpired() {
                                }

                                @Override
                                public void onOriginalPriceUsed() {
                                }

                                @Override
                                public void onFreeTheme() {

                                }
                            };
                        }
                        Analytics.trackEventWithParams("new_explore_pic", "click_purchase", proxy.getId());
                        // The pay call lives in purchaseListener.onPriceUpdated, so payment starts
                        // when the manager reports a price for this theme. No countdown view or
                        // earlier disposable is passed, and the returned value is not kept.
                        ThemeDiscountManager.getInstance().bindPriceAndCountdown(theme,
                            adapter.getItems().size(),
                            purchaseListener, null, null, ThemePackLoader.getOwnedCount(),
                            ThemePackLoader.getLoadedCount());
                        // Saved so a successful payment can open this exact item and refresh its
                        // cell afterwards.
                        clickedPosition = curIndex;
                        pendingProxy = proxy;
                        pendingView = imageView;
                        pendingExtra = extra;
                        return;
                    }
                }

                // The source type is set before the debounce, so a dropped click still marks the
                // proxy.
                proxy.setFromType(3);
                long curTime = System.currentTimeMillis();
                if (curTime - lastClickTime < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = curTime;

                // Logs click_unlock for items that are already accessible and click_video for the
                // rest, before handing off to the shared open flow.
                if (proxy.accessible()) {
                    Analytics.trackEventWithParams("new_explore_pic", "click_unlock", proxy.getId());
                } else {
                    Analytics.trackEventWithParams("new_explore_pic", "click_video", proxy.getId());
                }
                // Opens through the superclass flow. When it reports an unlock, the proxy gets a
                // fresh UnlockRecordEntity stamped with the current time and only that cell is
                // redrawn.
                HomeCollectionFragment.super.openImage(curIndex, proxy, imageView, extra, unlocked -> {
                    if (unlocked) {
                        UnlockRecordEntity unlockRecordEntity = new UnlockRecordEntity();
                        unlockRecordEntity.setImgId(proxy.getId());
                        unlockRecordEntity.setUpdateTime(System.currentTimeMillis());
                        proxy.setUnlockRecordEntity(unlockRecordEntity);
                        adapter.notifyItemChanged(curIndex);
                    }
                });
            }
        });
        // Wrapping the adapter lets footer views be added and removed. Positions in the
        // RecyclerView are offset by the header count, which highlightVisibleWork corrects for.
        headerFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        binding.listView.setLayoutManager(layoutManager);
        binding.listView.setItemAnimator(GalleryDefaultRcAnimator.create());
        binding.listView.addItemDecoration(new HomeCollectionDecoration(homeEntity, adapter));
        binding.listView.setAdapter(headerFooterAdapter);
        binding.listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // position > 0 keeps an empty or not-yet-laid-out list (NO_POSITION is -1) from
                // triggering a load.
                final int position = layoutManager.findLastCompletelyVisibleItemPosition();
                if (!presenter.isLoading() && !presenter.isLoaded() &&
                    position + LOAD_MORE_THRESHOLD >= layoutManager.getItemCount() && position > 0) {
                    // Posting moves loadMore out of the scroll callback, so adding the footer view
                    // does not change the adapter while RecyclerView is dispatching the scroll.
                    mainHandler.post(() -> requestLoadMore());
                }
            }

            private void requestLoadMore() {
                loadMore();
            }
        });
    }

    private void registerWorkListener() {
        // Needed for the onFinishPagePayEvent subscriber and balanced by the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        imageChangeListener = new ColorImgObservable(getActivity()) {
            @Override
            protected void onImgModeChanged(String imgId, int oldMode, String quotes) {
                List<GalleryItem> items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    GalleryItem galleryItem = items.get(i);
                    if (galleryItem.entity.getId().equals(imgId)) {
                        if (imgId.equals(SplashAnimator.getInstance().getTag(false))) {
                            if (getParentFragment() != null &&
                                getParentFragment().getUserVisibleHint()) {
                                if (isResumed()) {
                                    highlightVisibleWork();
                                    pendingAction = null;
                                } else {
                                    pendingAction = () -> highlightVisibleWork();
                                }
                            }
                        }
                        // Applies the old-mode reset and the new quotes before refreshing, so the
                        // redrawn cell shows both.
                        applyWorkState(galleryItem.entity, oldMode);
                        galleryItem.entity.setQuotes(quotes);
                        adapter.refreshItem(i);
                        break;
                    }
                }
            }

            @Override
            protected void onImgSaved(String imgId, MyWorkEntity work) {
                // Plain saves reuse the themed path with a null theme id. onWorkProgress then
                // resolves the id from the item or the loaded theme.
                onImgSavedWithTheme(imgId, null, work);
            }

            @Override
            protected void onImgSavedWithTheme(String imgId, String id, MyWorkEntity work) {
                // Copies the saved progress onto the matching item, lets onWorkProgress decide
                // whether a default discount starts, and then redraws that cell.
                super.onImgSavedWithTheme(imgId, id, work);
                List<GalleryItem> items = adapter.getItems();
                for (int i = 0; i < items.size(); i++) {
                    GalleryItem galleryItem = items.get(i);
                    if (galleryItem.entity.getId().equals(imgId)) {
                        galleryItem.entity.setProgress(work.getProgress());
                        onWorkProgress(galleryItem, id, work);
                        adapter.refreshItem(i);
                        break;
                    }
                }
            }
        };
        imageChangeListener.register();
    }

    private void setupThemeReceivers() {
        // Non-theme collections register nothing here. localBroadcastManager and cloudUserSync
        // stay null, and onDestroy checks for that.
        if (!collectionEntity.isTheme()) {
            return;
        }

        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter discountFilter = new IntentFilter();
        discountFilter.addAction("theme_discount_by_user_paint");
        themeDiscountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // On a paint-driven discount broadcast the banner is recomputed, unless the host
                // activity is gone or finishing.
                if ("theme_discount_by_user_paint".equals(action)) {
                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                        return;
                    }
                    refreshDiscountBanner();
                }
            }
        };
        localBroadcastManager.registerReceiver(themeDiscountReceiver, discountFilter);

        cloudUserSync = new CloudUserReceiver(getContext()) {
            @Override
            protected void onUserSyncDone() {
                // After a cloud sync, artifacts are applied to the proxies loaded so far, theme
                // ownership is fetched again, and a TriggerSignal is posted for other subscribers.
                // A user change only refetches the theme.
                ArtifactMerger.applyProxyArtifactsQuietly(collectionEntity.getAccessProxies());
                presenter.fetchTheme(false);
                EventBus.getDefault().post(new TriggerSignal());
            }

            @Override
            protected void onUserChanged(String uid) {
                presenter.fetchTheme(false);
            }

            @Override
            protected void onUserDeleted() {
            }
        };
        cloudUserSync.startListening();
    }

    @Override
    protected void releaseResources() {}

    /**
     * loadingShown makes repeated calls with the same value no-ops. The loader view is created
     * once and reused, and the parent check prevents adding it as a footer twice.
     */
    private void showLoading(boolean show) {
        if (getActivity() == null) {
            return;
        }
        if (show == loadingShown) {
            return;
        }
        loadingShown = show;
        if (show) {
            if (loadingView == null) {
                loadingView = LoadingViews.createHorizontalLoader(getActivity());
            }
            if (loadingView.getParent() != null) {
                return;
            }
            headerFooterAdapter.addFooterView(loadingView);
        } else {
            if (loadingView != null) {
                headerFooterAdapter.removeFooterView(loadingView);
            }
        }
    }

    /**
     * The empty view is inflated once into emptyLayout. Its top margin is s220 on tablets and s90
     * otherwise, and it is removed only when currently attached.
     */
    private void showEmptyView(boolean show) {
        if (isDetached() || getActivity() == null) {
            return;
        }

        if (show) {
            if (emptyView == null) {
                emptyView = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_gallery_empty, binding.emptyLayout, false);
            }
            if (emptyView.getParent() == null) {
                FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = getResources().getDimensionPixelSize(
                    AppUtils.isTablet(getActivity()) ? R.dimen.s220 : R.dimen.s90);
                binding.emptyLayout.addView(emptyView, params);
            }
        } else if (emptyView != null && emptyView.getParent() != null) {
            binding.emptyLayout.removeView(emptyView);
        }

    }

    /**
     * The retry view is inflated once and takes the current skin's button background. The click
     * listener is set again each time the view is attached.
     */
    private void showRetryView(boolean show) {
        if (isDetached() || getActivity() == null) {
            return;
        }

        if (show) {
            if (tryAgainView == null) {
                tryAgainView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_gallery_try_again, binding.emptyLayout, false);
                tryAgainView.findViewById(R.id.btn_try_again)
                    .setBackgroundResource(SkinManager.getInstance().getCurrentSkin().getHeadButtonBackground());
            }
            if (tryAgainView.getParent() == null) {
                tryAgainView.findViewById(R.id.btn_try_again).setOnClickListener(v -> onRetryClicked(v));
                FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                binding.emptyLayout.addView(tryAgainView, params);
            }
        } else if (tryAgainView != null && tryAgainView.getParent() != null) {
            binding.emptyLayout.removeView(tryAgainView);
        }

    }

    private void onRetryClicked(View v) {
        retryLoad();
    }

    /**
     * Retrying is the same reset load as first entry, after the retry view is removed.
     */
    private void retryLoad() {
        showRetryView(false);
        runPendingAction();
    }

    /**
     * Shared by onThemeLoaded and full-theme payment. It marks the cached theme as owned, hides
     * the price banner and closes any discount dialog.
     */
    private void markThemeOwned() {
        if (presenter.getThemeEntity() != null) {
            presenter.getThemeEntity().setIs_have(true);
        }
        binding.infoLayout.setVisibility(View.GONE);
        ThemeDiscountManager.getInstance().dismissDialog();
    }

    @Override
    public void onThemeLoaded(ThemeListEntity model) {
        // Acts only when the loaded theme is owned. Every loaded item with an entity then gets
        // access 0, and a DescriptionHolder with the theme id is posted.
        if (model == null || !model.isIs_have()) {
            return;
        }

        markThemeOwned();

        List<GalleryItem> items = adapter.getItems();
        for (GalleryItem r : items) {
            if (r.entity == null) {
                continue;
            }
            r.entity.setAccess(0);
        }
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new DescriptionHolder(model.getId()));
    }

    @Override
    public void onEmpty() {
        // The toast shows even when detached. Otherwise the spinners and empty view are hidden and
        // the retry view takes their place.
        ToastUtils.showShortToast(R.string.toast_net_work_error);
        if (isDetached()) {
            return;
        }
        binding.loadingBar.setVisibility(View.GONE);
        showEmptyView(false);
        showLoading(false);
        showRetryView(true);
    }

    @Override
    public void onLoadFailed(boolean needFallback, boolean isNet) {
        // Spinners are always hidden. The retry view appears only when needFallback is true;
        // otherwise the grid keeps what it already shows.
        ToastUtils.showShortToast(R.string.toast_net_work_error);
        if (isDetached()) {
            return;
        }
        binding.loadingBar.setVisibility(View.GONE);
        showEmptyView(false);
        showLoading(false);
        if (needFallback) {
            showRetryView(true);
        }
    }

    @Override
    public void onPaintsLoaded(List<ImgEntityAccessProxy> imgEntities, boolean reset, boolean continueLoad) {
        if (isDetached() || adapter == null) {
            return;
        }

        List<GalleryItem> addList = new LinkedList<>();
        boolean isEnableTest = AbTestHelper.getInstance().isAnalyticsEnabled();
        boolean hasViewAll = false;
        if (imgEntities != null && !imgEntities.isEmpty()) {
            LocalDataSource accessibleData = LocalDataSourceImpl.getInstance();
            for (int i = 0; i < imgEntities.size(); i++) {
                ImgEntityAccessProxy imgEntity = imgEntities.get(i);
                GalleryItem r;
                // Only the last entity of a batch can carry the view-all flag, and only when its
                // index is at least startPicCount. For example, 8 entities with startPicCount 5
                // flags index 7; with startPicCount 10 nothing is flagged.
                if (i >= imgEntities.size() - 1 && i >= collectionEntity.getStartPicCount()) {
                    r = new GalleryItem(imgEntity, true, accessibleData.hasData(imgEntity.getId()));
                    hasViewAll = true;
                } else {
                    r = new GalleryItem(imgEntity, false, accessibleData.hasData(imgEntity.getId()));
                }

                // When AbTestHelper reports false, every loaded item is given access 0.
                if (!isEnableTest) {
                    r.entity.setAccess(0);
                }
                addList.add(r);
            }
        }

        showLoading(false);
        showRetryView(false);
        showEmptyView(false);

        binding.loadingBar.setVisibility(View.GONE);
        // An empty batch clears the grid and shows the empty view on a reset. On an append, the
        // empty view shows only if the grid has no items at all.
        if (addList.size() == 0) {
            if (reset) {
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
                showEmptyView(true);
            } else {
                if (adapter.getItems().size() == 0) {
                    showEmptyView(true);
                }
            }
        } else {
            if (!reset) {
                // The insert starts at the count taken before the new items are added. The item
                // animator is detached for the insert and restored on the next frame, so appended
                // cells appear without item animation.
                int start = adapter.getItemCount();
                int count = addList.size();
                adapter.getItems().addAll(addList);
                if (imgEntities != null) {
                    collectionEntity.getAccessProxies().addAll(imgEntities);
                }
                RecyclerView.ItemAnimator animator = binding.listView.getItemAnimator();
                binding.listView.setItemAnimator(null);
                adapter.notifyItemRangeInserted(start, count);
                binding.listView.post(() -> restoreItemAnimator(animator));
            } else {
                // A reset marks the update count as read and replaces both the grid items and the
                // collection's proxy list with this batch.
                HomeManager.getInstance().markUpdateImgCountRead(collectionEntity);
                adapter.getItems().clear();
                adapter.getItems().addAll(addList);
                collectionEntity.getAccessProxies().clear();
                if (imgEntities != null) {
                    collectionEntity.getAccessProxies().addAll(imgEntities);
                }
                adapter.notifyDataSetChanged();
            }
        }

        if (presenter.isLoaded()) {
            adapter.setShowBottom(true);
            boolean scrollBottom = hasViewAll;
            // When the total equals this batch, Prefs keyed by collection id decide the scroll.
            // First time: nothing stored, so now and the count are stored and the list scrolls.
            // Same day: the stored time is today, so it is stored again and the list scrolls. A
            // later day with an unchanged count: scrolling is skipped and the stored time stays,
            // so it keeps being skipped until the count changes.
            if (collectionEntity.getTotalPicCount() == addList.size()) {
                // 区分浏览状态 已展示最后一个Item 下次不再请求滚动到底端
                long time =
                    Prefs.getLong(String.format("Scroll_%s_time", collectionEntity.getId()), 0);
                long nums = Prefs.getInt(String.format("Scroll_%s_nums", collectionEntity.getId()), 0);
                if (time != 0 && nums == addList.size() && !DateUtils.isToday(time)) {
                    scrollBottom = false;
                } else {
                    Prefs.putLong(String.format("Scroll_%s_time", collectionEntity.getId()), System.currentTimeMillis());
                    Prefs.putInt(String.format("Scroll_%s_nums", collectionEntity.getId()), addList.size());
                }
            }

            // Only non-theme collections auto-scroll. Posting lets the adapter update settle
            // before the app bar collapses and the list scrolls to the last item.
            if (!collectionEntity.isTheme() && adapter.getItemCount() > 0 && scrollBottom) {
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.appBarLayout.setExpanded(false, true);
                        binding.listView.smoothScrollToPosition(adapter.getItemCount() - 1);
                    }
                });
            }
        }

        // The banner is refreshed after every batch because the counts it passes to the manager
        // include the grid size.
        refreshDiscountBanner();
    }

    private void restoreItemAnimator(RecyclerView.ItemAnimator itemAnimator) {
        binding.listView.setItemAnimator(itemAnimator);
    }

    private void refreshDiscountBanner() {
        // Without a theme entity from the loader there is no banner to show.
        final ThemeListEntity theme = presenter.getThemeEntity();
        if (theme == null) {
            return;
        }

        try {
            // The listener is built once. Passing the previous disposable back each time lets the
            // manager handle the earlier countdown, and the returned disposable is kept so
            // onDestroy can dispose it.
            if (discountListener == null) {
                discountListener = new ThemeDiscountManager.PriceCallback() {
                    @Override
                    public void onPriceUpdated(int price, boolean isOriginalPrice, boolean hasDiscount,
                                               @Nullable ThemeDiscountEntity discount, long remainingMs) {
                        // The banner shows only when the theme is not owned and the reported price
                        // is positive.
                        if (!presenter.isThemeOwned() && price > 0) {
                            binding.infoLayout.setVisibility(View.VISIBLE);
                        } else {
                            binding.infoLayout.setVisibility(View.GONE);
                        }
                        // 主题包新数据处理
                        if (themeSelectRecord != null && themeSelectRecord.getImages() != null) {
                            price = (int) (theme.getOriginalVirtualCurrency() * ((themeSelectRecord.getSize() - themeSelectRecord.getImages().size()) / 10f));
                        }

                        binding.nameText.setText(PriceSpans.buildPriceText(price,
                            isOriginalPrice ? theme.getOriginalVirtualCurrency() : price,
                            false));
                        binding.nameText.setEnabled(true);
                        binding.nameText.setSelected(false);

                        // A final copy of the possibly overridden price for the click lambda. The
                        // click listener is replaced on every update, so a tap always pays the
                        // latest price with item currency 0 and no image id.
                        final int clickPrice = price;
                        binding.infoLayout.setOnClickListener(v -> {
                            try {
                                int usePrice = isOriginalPrice ? theme.getOriginalVirtualCurrency() : clickPrice;
                                ThemeDiscountManager.getInstance().startVirtualPayWithDetails(getActivity(), theme,
                                    0, usePrice, clickPrice, hasDiscount ? discount : null, false, remainingMs, null);
                                if (isOriginalPrice) {
                                    String currentTag = ThemeDiscountManager.getInstance()
                                        .buildDiscountTag(clickPrice, theme, hasDiscount, discount);
                                    PbnAnalyze.ThemeScreen.logThemeExtraEvent(currentTag);
                                } else {
                                    PbnAnalyze.ThemeScreen.logThemeExtraEvent(theme.getId());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }

                    @Override
                    public void onDiscountApplied() {
                        // The countdown text is visible only while a discount applies. On expiry
                        // it is hidden and the banner is recomputed to pick up the new price.
                        binding.countText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDiscountExpired() {
                        binding.countText.setVisibility(View.GONE);
                        refreshDiscountBanner();
                    }

                    @Override
                    public void onOriginalPriceUsed() {
                        binding.countText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFreeTheme() {
                        // A free theme hides the banner and switches the price text to the free
                        // background.
                        binding.nameText.setBackgroundResource(R.drawable.theme_free);
                        binding.infoLayout.setVisibility(View.GONE);
                    }
                };
            }

            discountDisposable = ThemeDiscountManager.getInstance().bindPriceAndCountdown(theme,
                adapter.getItems().size(),
                discountListener, binding.countText, discountDisposable, ThemePackLoader.getOwnedCount(),
                ThemePackLoader.getLoadedCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onWorkProgress(GalleryItem r, String id, MyWorkEntity entity) {
        // Acts only for works in state 2 and only when a theme entity is loaded. The theme id
        // comes from the argument, then the item's theme id, then the loaded theme's id.
        if (entity.getState() == 2) {
            if (presenter.getThemeEntity() == null) {
                return;
            }
            if (TextUtils.isEmpty(id)) {
                id = r.entity.getThemeId();
                Log.i("cml", "imgEntity" + id);
            }
            if (TextUtils.isEmpty(id)) {
                id = presenter.getThemeEntity().getId();
                Log.i("cml", "themeEntity" + id);
            }
            // A default discount starts only for an unowned theme, checked through both the loader
            // and the entity, and only when the database holds an unlock record for this image.
            if (!TextUtils.isEmpty(id) && !presenter.isThemeOwned()
                && !presenter.getThemeEntity().isIs_have() && ColorImageRepository.getInstance()
                .getDatabase()
                .unlockRecordDao()
                .findByImgId(r.entity.getId()) != null) {
                ThemeDiscountManager.getInstance().startDefaultDiscount(id);
            }
        }
    }

    protected void showThemeDiscountDialog() {
        if (presenter.getThemeEntity() != null) {
            // The counts are handed to the dialog's static setter first, so any dialog the manager
            // shows for this theme uses the current numbers. It runs on every resume.
            ThemeDiscountDialog.setCounts(ThemePackLoader.getOwnedCount(), ThemePackLoader.getLoadedCount(), adapter.getItems().size());
            ThemeDiscountManager.getInstance().showThemeDetailIfPending(this, getActivity(), presenter.getThemeEntity());
        }
    }

    private static void applyWorkState(ImgEntity imgEntity, int oldState) {
        // Old mode 3 drops the artifact URL, resets the artifact state to 0 and sets progress to
        // -1. Old mode 2 sets the artifact state to 2. Any other mode leaves the entity unchanged.
        if (oldState == 3) {
            imgEntity.setArtifactUrl(null);
            imgEntity.setArtifactState(0);
            imgEntity.setProgress(-1);
        } else if (oldState == 2) {
            imgEntity.setArtifactState(2);
        }
    }

    private void setupHeaderLayout() {
        // The uiType 1100 header hides the avatar, title and follow count, shifts the list and
        // subtitle down, shows the toolbar and fades it on scroll. Other headers move and fade
        // their blocks through updateHeaderParallax.
        if (homeEntity.getUiType() == 1100) {
            binding.shareLayout.setVisibility(View.GONE);
            binding.roundAvatar.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.GONE);
            binding.followText.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) binding.followLayout.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.s13);
            binding.followLayout.setLayoutParams(layoutParams);

            final int listViewPaddingTop = (int) getResources().getDimension(R.dimen.s78);
            binding.listView.setPadding(0, listViewPaddingTop, 0, 0);
            binding.subtitleText.setPadding(0,
                (int) getResources().getDimension(R.dimen.s100), 0, 0);
            binding.toolbarLayout.setVisibility(View.VISIBLE);

            // Runs after layout, so the list's window position and the toolbar height are real.
            // The highlighted margin is the list top minus the toolbar height plus the list
            // padding minus s10. Before this runs both margins are 0.
            binding.listView.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.toolbarLayout.getLayoutParams();
                    int[] location = new int[2];
                    binding.listView.getLocationInWindow(location);
                    highlightTopMargin = params.topMargin =
                        location[1] - binding.toolbarLayout.getHeight() + listViewPaddingTop - (int) getResources().getDimension(R.dimen.s10);
                    collapsedTopMargin = (int) getResources().getDimension(R.dimen.s25);
                    binding.toolbarLayout.setLayoutParams(params);
                }
            });

            // The author avatar is loaded round and cached on disk. Without an author the image is
            // hidden.
            if (collectionEntity.getAuthor() != null) {
                Glide.with(getContext()).load(collectionEntity.getAuthor().getAvatar())
                    .transform(new CircleCrop())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(binding.topImage);
            } else {
                binding.topImage.setVisibility(View.GONE);
            }

            binding.appBarLayout.addOnOffsetChangedListener(
                (AppBarLayout.OnOffsetChangedListener) (layout, offset) -> updateHeaderAlpha(layout, offset));
        } else {
            // Pixel targets for the parallax: the bottom block moves from s164 to s60 and the
            // follow block from s63 to s13 as the bar collapses.
            final int followTarget = getResources().getDimensionPixelSize(R.dimen.s13);
            final int bottomTarget = getResources().getDimensionPixelSize(R.dimen.s60);
            final int bottomOrigin = getResources().getDimensionPixelSize(R.dimen.s164);
            final int followOrigin = getResources().getDimensionPixelSize(R.dimen.s63);

            binding.appBarLayout.addOnOffsetChangedListener(
                (AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> updateHeaderParallax(bottomOrigin, bottomTarget, followOrigin, followTarget, appBarLayout, offset));

        }
    }

    private void updateHeaderAlpha(AppBarLayout appBarLayout, int verticalOffset) {
        // Skipped while the follow block sits at or above y = 0. AppBarLayout reports 0 when fully
        // expanded and negative values while collapsing; 0 is treated as -1 and offsets past the
        // range are clamped to minus the range.
        if (binding != null && !(binding.followLayout.getY() <= 0)) {
            // offset是负数
            if (verticalOffset >= 0) {
                verticalOffset = -1;
            }

            int curOffset = verticalOffset;
            if (appBarLayout.getTotalScrollRange() + verticalOffset < 0) {
                curOffset = -appBarLayout.getTotalScrollRange();
            }

            // The fade runs 1.4 times faster than the collapse and is clamped to 0..1. For
            // example, range 500 and offset -250 gives 1 - 0.5 * 1.4 = 0.3, and the header is
            // fully hidden from about -357.
            float alpha = 1 - Math.abs(curOffset * 1.0f / appBarLayout.getTotalScrollRange()) * 1.4f;
            if (alpha > 1) {
                alpha = 1;
            }
            if (alpha < 0) {
                alpha = 0;
            }
            binding.topLayout.setAlpha(alpha);
            binding.likeText.setAlpha(alpha);
            binding.actionLayout.setAlpha(alpha);

            RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) binding.toolbarLayout.getLayoutParams();
            // The toolbar margin follows the fade linearly. With collapsed 50, highlighted 300 and
            // alpha 0.3, the margin is 50 + 250 * 0.3 = 125.
            layoutParams.topMargin =
                (int) (collapsedTopMargin + (highlightTopMargin - collapsedTopMargin) * alpha);
            binding.toolbarLayout.setLayoutParams(layoutParams);
        }
    }

    private void updateHeaderParallax(int bottomOrigin, int bottomTarget, int followOrigin, int followTarget, AppBarLayout appBarLayout, int offset) {
        if (binding != null && !(binding.followLayout.getY() <= 0)) {
            // offset是负数
            if (offset >= 0) {
                offset = -1;
            }

            int curOffset = offset;
            if (appBarLayout.getTotalScrollRange() + offset < 0) {
                curOffset = -appBarLayout.getTotalScrollRange();
            }
            // Both blocks move linearly with the offset. For example, range 400, offset -200,
            // bottom origin 328 px and target 120 px gives 208 / 400 * -200 = -104, so y = 224 and
            // alpha = 0.5.
            int bottomOffset =
                (int) ((bottomOrigin - bottomTarget) * 1.0f / appBarLayout.getTotalScrollRange() * curOffset);
            float alpha = 1 - Math.abs(curOffset * 1.0f / appBarLayout.getTotalScrollRange());
            binding.bottomLayout.setY(bottomOrigin + bottomOffset);
            binding.bottomLayout.setAlpha(alpha);
            binding.shareLayout.setAlpha(alpha);
            binding.followText.setAlpha(alpha);

            int followOffset =
                (int) (curOffset * ((followOrigin - followTarget) * 1.0f / appBarLayout.getTotalScrollRange()));
            binding.followLayout.setY(followOrigin + followOffset);
        }
    }

    private void highlightVisibleWork() {
        // Plays the highlight only while this fragment is attached, shown and not being removed,
        // and only when the splash animator has a tag that matches a visible item.
        if (isDetached() || isHidden() || isRemoving()) {
            return;
        }
        if (layoutManager == null) {
            return;
        }

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) {
            return;
        }
        if (last > adapter.getItemCount()) {
            return;
        }

        LibraryGalleryHolder holder = null;
        final String imgId = SplashAnimator.getInstance().getTag(true);
        if (HtmlUtils.isEmpty(imgId)) {
            return;
        }

        final int headerCount = headerFooterAdapter.getHeaderViewsCount();
        // The loop walks RecyclerView positions, which include headers, and subtracts the header
        // count to index the item list. Only a LibraryGalleryHolder at the matching position is
        // animated.
        for (int i = first + headerCount; i <= last && i < adapter.getItemCount(); i++) {
            if (imgId.equals(adapter.getItems().get(i - headerCount).entity.getId())) {
                if (binding.listView.findViewHolderForAdapterPosition(
                    i) instanceof LibraryGalleryHolder) {
                    holder = (LibraryGalleryHolder) binding.listView.findViewHolderForAdapterPosition(i);
                }
                break;
            }
        }

        if (holder == null) {
            return;
        }

        playAnimation(holder.imageView, holder.rootLayout);
    }

    @Override
    public void onResume() {
        // adapter.startAll is paired with stopAll in onPause. A null presenter means setup was
        // aborted, so the theme banner, discount dialog, follow guide and follow button are
        // skipped.
        super.onResume();
        if (adapter != null) {
            adapter.startAll();
        }

        if (presenter != null) {
            refreshDiscountBanner();
            showThemeDiscountDialog();
            showFollowGuideOnce();
            updateFollowButton();
        }
        // Ads are paused while this screen is resumed and resumed again in onPause.
        ColorPageNavigator.getInstance().pauseAds();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stopAll();
        }
        // Leaving the screen hides the guide now and cancels the delayed hide, so the runnable
        // cannot touch the view later.
        if (followGuideHider != null) {
            binding.followIcon.setVisibility(View.GONE);
            MainHandler.removeCallback(followGuideHider);
            followGuideHider = null;
        }
        ColorPageNavigator.getInstance().resumeAds();
    }

    /**
     * Lets the host stop loading without finishing the screen.
     */
    public void cancelLoading() {
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (imageChangeListener != null) {
            imageChangeListener.unregister();
        }
        if (presenter != null) {
            presenter.release();
        }
        // Drops runnables posted to the inherited handler, such as pending load-more requests from
        // the scroll listener.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (discountDisposable != null && !discountDisposable.isDisposed()) {
            discountDisposable.dispose();
            discountDisposable = null;
        }

        if (cloudUserSync != null) {
            cloudUserSync.stopListening();
        }

        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(themeDiscountReceiver);
        }

        if (adapter != null) {
            adapter.clearCallbacks();
        }

        EventBus.getDefault().unregister(this);
        ColorPageNavigator.getInstance().release();
    }

    @Override
    protected void clearPendingAction(ImgEntity imgEntity) {
        // After the superclass handling, page-show analytics start for this image with this
        // collection as the source.
        super.clearPendingAction(imgEntity);
        ColorPageShowAnalyzeHelper.begin(imgEntity.getId(),
            ColorPageShowAnalyzeHelper.ShowFrom.forTheme(collectionEntity.getId()), 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishPagePayEvent(ThemeEntryHolder holder) {
        showPaySuccessDialog(holder.themeEntry, holder.intent, holder.fragmentManager);
    }

    /**
     * 只显示一次关注引导蒙层，5秒后自动隐藏
     */
    private void showFollowGuideOnce() {
        // Shows only when the static flag is set, the pref has not been recorded and the
        // collection was never followed (follow time exactly 0). The flag and the pref are both
        // updated immediately, so later resumes skip it.
        if (showFollowGuide
            && !Prefs.getBoolean(KEY_SHOW_FOLLOW_GUIDE, false)
            && collectionEntity.getFollowTime() == 0) {
            binding.followIcon.setVisibility(View.VISIBLE);
            showFollowGuide = false;
            Prefs.putBoolean(KEY_SHOW_FOLLOW_GUIDE, true);
            followGuideHider = new Runnable() {
                @Override
                public void run() {
                    binding.followIcon.setVisibility(View.GONE);
                    followGuideHider = null;
                }
            };
            MainHandler.postDelayed(followGuideHider, 5000);
        }
    }

    private void showFollowDialog() {
        if (getActivity() == null) {
            return;
        }
        // Whether the dialog appears is left to HomeCollectionFollowDialog.shouldShow.
        if (HomeCollectionFollowDialog.shouldShow()) {
            new HomeCollectionFollowDialog(getActivity()).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThemeListData.ThemeListEntity entity = presenter.getThemeEntity();
        // Handles only request 10001 with result 1001 and a true pay_result, and only once a theme
        // entity is loaded.
        if (data != null && entity != null && requestCode == 10001
            && resultCode == 1001 && data.getBooleanExtra("pay_result", false)) {
            PaySuccessDialog paySuccessDialog = showPaySuccessDialog(entity, data, getFragmentManager());
            if (paySuccessDialog != null && pendingProxy != null) {
                // If an image was waiting on this payment, confirming with the ok button opens it
                // and marks its cell unlocked. Any click on the dialog then clears the pending
                // proxy.
                paySuccessDialog.setConfirmListener(v -> {
                    if (v.getId() == R.id.ok) {
                        HomeCollectionFragment.super.openImage(clickedPosition, pendingProxy, pendingView, pendingExtra, unlocked -> {
                            if (unlocked) {
                                UnlockRecordEntity unlockRecordEntity = new UnlockRecordEntity();
                                unlockRecordEntity.setImgId(pendingProxy.getId());
                                unlockRecordEntity.setUpdateTime(System.currentTimeMillis());
                                pendingProxy.setUnlockRecordEntity(unlockRecordEntity);
                                adapter.notifyItemChanged(clickedPosition);
                            }
                        });
                    }
                    pendingProxy = null;
                });
            }
        }
    }

    private PaySuccessDialog showPaySuccessDialog(ThemeListEntity theme, final Intent data,
                                                  final FragmentManager fragmentManager) {
        // Returns null without showing anything when the theme, intent or fragment manager is
        // missing. Otherwise it returns the shown dialog so the caller can attach a confirm
        // listener.
        if (theme == null || data == null || fragmentManager == null) {
            return null;
        }
        boolean buySingleImg = data.getBooleanExtra("is_buy_single_img", false);
        String id = data.getStringExtra("id");
        // A full-theme purchase marks the theme owned and posts its id. A single-image purchase
        // unlocks the item with the returned id, bumps the loader's loaded count and recomputes
        // the banner. An empty id unlocks nothing, but the dialog still shows.
        if (!buySingleImg) {
            // 购买的是主题包
            markThemeOwned();
            EventBus.getDefault().post(new DescriptionHolder(theme.getId()));
        } else {
            // 购买的是单张图片
            if (!TextUtils.isEmpty(id)) {
                List<GalleryItem> list = adapter.getItems();
                boolean success = false;
                for (GalleryItem r : list) {
                    if (r.entity.getId().equals(id)) {
                        r.entity.setAccess(0);
                        success = true;
                        break;
                    }
                }

                if (success) {
                    adapter.notifyDataSetChanged();
                }
                ThemePackLoader.incrementLoadedCount();
                refreshDiscountBanner();
            }
        }
        // The amount shown is the current price when positive and the original price otherwise.
        // Afterwards the theme is fetched again so ownership reflects the purchase.
        PaySuccessDialog dialog = new PaySuccessDialog(VirtualPayInfo.createThemePayInfo(
            theme.getId(),
            theme.getName(),
            theme.getCurrentVirtualCurrency() > 0
                ? theme.getCurrentVirtualCurrency()
                : theme.getOriginalVirtualCurrency()), buySingleImg);
        dialog.show(fragmentManager, "pay_success");
        presenter.fetchTheme(false);
        return dialog;
    }
}
