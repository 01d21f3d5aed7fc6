/*
 * Shows one theme's detail screen: a header with the cover, a blurred cover, theme colors and up
 * to two links, above the inherited gallery of the theme's paints. It also gates locked paints
 * behind a purchase flow. requestData fetches the user's orders and the theme's paints together,
 * turns them into access proxies and counts the unlocked ones; showItems then re-applies any
 * stored selection for the theme. Clicking a paint with access 20 or 30 asks ThemeDiscountManager
 * for a price and parks the click in the pending fields; onActivityResult handles the payment
 * result, unlocks the paint or the whole theme, and lets the success dialog reopen the parked
 * click. Ownership can also arrive through loadInitialData, user-state changes and SignInEvent
 * type 8, each of which unlocks every item, and the listeners registered in onCreateView are
 * released in onDestroy.
 */
package com.minovex.business.library.theme.view;

import io.reactivex.schedulers.Schedulers;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.FirstLibTimer;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.library.gallery.GalleryItem;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.library.gallery.LibraryGalleryFragment;
import com.minovex.business.library.theme.entity.ThemeDetailData;
import com.minovex.business.library.theme.entity.ThemeDiscountEntity;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.library.theme.themeaction.sql.conversion.ThemeSelectDatabase;
import com.minovex.business.library.theme.themeaction.sql.model.ThemeSelectModel;
import com.minovex.business.pay.entity.OrderList;
import com.minovex.business.pay.entity.VirtualPayInfo;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.link.BannerLinkHandler;
import com.minovex.common.model.DescriptionHolder;
import com.minovex.common.model.NudgeSignal;
import com.minovex.common.model.SignInEvent;
import com.minovex.common.util.BitmapUtils;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.ThemeEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.databinding.FragmentThemeDetailBinding;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeDetailsFragment extends LibraryGalleryFragment {
    /**
     * Argument key under which the caller must put the parcelable theme; onActivityCreated reads
     * it back.
     */
    private static final String THEME_DATA_KEY = "theme_data";
    /**
     * Local broadcast action; the receiver built in startColorAnimation reacts to it only while
     * the activity is alive.
     */
    public static final String ACTION_THEME_DISCOUNT_BY_USER_PAINT = "theme_discount_by_user_paint";

    private FragmentThemeDetailBinding binding;
    private ThemeListData.ThemeListEntity theme;

    private BroadcastReceiver themeReceiver;
    /**
     * Stored selection for the theme, loaded in onActivityCreated only for one hard-coded theme id
     * and null otherwise; it is read for entry access, in showItems and when recalculating the
     * price.
     */
    private ThemeSelectModel themeSelection;
    private Disposable themeDisposable;
    private Disposable purchaseDisposable;
    private ThemeDiscountManager.PriceCallback purchaseCallback;
    private ThemeDiscountManager.PriceCallback discountCallback;

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Only ever set to true, by loadBannerData; it feeds isBought when proxies are built, the
     * buy_status result and the discount check in onWorkUpdated.
     */
    private boolean hasBought;
    /**
     * Proxy of the most recent click; the price callback reads its currency and id when it starts
     * payment.
     */
    private ImgEntityAccessProxy lastClickedProxy;
    private CloudUserReceiver userStateListener;

    // 各种状态统计，辅助计算折扣
    private int skippedCount;
    /**
     * Recomputed by every load as the proxies with access 0 or 10, raised by one per single-image
     * purchase, and passed to the discount manager and the discount dialog.
     */
    private int unlockedCount;

    // 暂存点击的图，购买成功后用于继续打开
    private ImgEntityAccessProxy pendingProxy;
    private int pendingPosition;
    private ImageView pendingView;
    private Object pendingTag;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentThemeDetailBinding.inflate(inflater);
        // Scroll offsets drive the header zoom and fade in onAppBarOffsetChanged.
        binding.appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> onAppBarOffsetChanged(appBarLayout, offset));
        // Registers the local broadcast receiver and the user-state listener; both are released in
        // onDestroy.
        startColorAnimation();
        return binding.getRoot();
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Offsets reported while collapsing are zero or negative, so the magnitude is used.
        // Example: an offset of -150 with a scroll range of 300 gives 0.5, so both images scale to
        // 1.2, the mask alpha becomes 0.2 and the blurred image alpha becomes 0.5.
        offset = Math.abs(offset);
        float offsetPercent = offset * 1.0f / appBarLayout.getTotalScrollRange();
        float maskAlpha = 0.4f * offsetPercent;
        binding.themeThumbnailIv.setScaleX(1.0f + maskAlpha);
        binding.themeThumbnailIv.setScaleY(1.0f + maskAlpha);
        binding.headerMaskView.setAlpha(maskAlpha);
        binding.gaosiThumbnailIv.setScaleX(1.0f + maskAlpha);
        binding.gaosiThumbnailIv.setScaleY(1.0f + maskAlpha);
        float offsetPercent2 = ((offset * 1.0f) / appBarLayout.getTotalScrollRange());
        binding.gaosiThumbnailIv.setAlpha(Math.abs(offsetPercent2));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adds s80 of bottom padding so the last rows can scroll up past the bottom edge.
        recyclerView.setPadding(0, 0, 0, ((int) (getResources().getDimension(R.dimen.s80))));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The theme must arrive in the arguments; the lines below dereference it with no null
        // check.
        if (getArguments() != null) {
            theme = getArguments().getParcelable(THEME_DATA_KEY);
        }
        PbnAnalyze.ThemeScreen.logShowTheme(theme.getId());
        setPrimary(true);
        // Only this one theme id looks up a stored selection; every other theme leaves
        // themeSelection null.
        if (theme.getId().equals("5e0d6e52d8cc017f896f26a7")) {
            themeSelection = ThemeSelectDatabase.getInstance().getSelectDao().findByThemeId(theme.getId());
        }

        boolean hasAccess = theme.isIs_have() || UserRightsManager.INSTANCE.isBoughtTheme(theme.getId());
        // A selection grants entry only when its recorded size matches the number of stored
        // images.
        boolean canEnter = themeSelection != null && themeSelection.getImages() != null && themeSelection.getSize() == themeSelection.getImages().size();
        // An owned theme, or a complete selection, is marked bought through loadBannerData.
        if (hasAccess || canEnter) {
            loadBannerData();
        }

        // Static, so the mode is shared by every lock image view until another detail screen sets
        // it.
        ThemeDetailsLockImageView.singlePurchaseMode = theme.isSinglePurchase();

        // 设置封面
        GlideApp.with(this)
                .asBitmap()
                .load(theme.getCover())
                .placeholder(R.drawable.img_xiannv)
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(((int) (getResources().getDimension(R.dimen.s10))))))
                .error(R.drawable.img_xiannv)
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        showBitmap(((Bitmap) (resource)), transition);
                    }

                    public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The sharp bitmap fills the thumbnail, and a blurred copy fills the view
                        // whose alpha the scroll listener raises as the header collapses.
                        binding.themeThumbnailIv.setImageBitmap(resource);
                        binding.gaosiThumbnailIv.setImageBitmap(BitmapUtils.blur(getContext(), resource));
                    }
                });
        //设置标题,描述背景色
        try {
            // A missing or malformed color string throws here and drops into the catch, leaving
            // the default backgrounds and header shape.
            int color = Color.parseColor(theme.getBgColor());
            // The list background and the header use the washed-out variant of the theme color
            // from updateLastVisible.
            int updateColor = updateLastVisible(color);
            binding.rootLayout.setBackgroundColor(color);
            binding.recyclerContainer.setBackgroundColor(updateColor);
            int v = (int) (getResources().getDimension(R.dimen.s19));
            // 初始化并设置一个GradientDrawable对象
            GradientDrawable gd = new GradientDrawable();
            //设置上左和上右的圆角弧度为v
            float[] outerR = new float[]{v, v, v, v, 0, 0, 0, 0};
            // GradientDrawable takes x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the two top corners are rounded.
            gd.setCornerRadii(outerR);

            //设置背景色为调整后的颜色
            gd.setColor(updateColor);

            //将背景设置给头部布局
            binding.headerLayout.setBackground(gd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        binding.themeTitleTv.setText(theme.getName());
        if (TextUtils.isEmpty(theme.getDescription())) {
            binding.themeDescTv.setVisibility(View.GONE);
        } else {
            binding.themeDescTv.setText(theme.getDescription());
        }
        // The tag view is only ever made visible here, so without a tag it keeps the visibility
        // set in the layout.
        if (!TextUtils.isEmpty(theme.getTag())) {
            binding.themeTagTv.setText(theme.getTag());
            binding.themeTagTv.setVisibility(View.VISIBLE);
        }

        if (theme.getLinkList() != null && theme.getLinkList().size() > 0) {
            binding.themeLinkLl.setVisibility(View.VISIBLE);
            View.OnClickListener listener = ThemeDetailsFragment::onRetryClick;
            // At most two links are shown; before the second, a blank view of width s8 separates
            // them.
            for (int i = 0; i < 2 && i < theme.getLinkList().size(); i++) {
                // 分割线
                if (i == 1) {
                    View v = new View(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (getResources().getDimension(R.dimen.s8)), LinearLayout.LayoutParams.MATCH_PARENT);
                    binding.themeLinkLl.addView(v, lp);
                }

                ThemeListData.ThemeListEntityLink link = theme.getLinkList().get(i);
                final View linkItem = LayoutInflater.from(getContext()).inflate(R.layout.layout_theme_link, null, false);
                TextView titleTv = linkItem.findViewById(R.id.title_tv);
                ImageView iconIv = linkItem.findViewById(R.id.icon_iv);
                titleTv.setText(link.getName());
                GlideApp.with(this).load(link.getIcon())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(((int) (getResources().getDimension(R.dimen.s2))))))
                        .placeholder(R.drawable.ic_theme_link_ph).into(iconIv);
                // The link rides on the view's tag so that the shared static click handler can
                // read it back.
                linkItem.setTag(link);
                linkItem.setOnClickListener(listener);
                // Zero width with weight 1 splits the row evenly between the links.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.weight = 1f;
                binding.themeLinkLl.addView(linkItem, lp);
            }
        }

        binding.backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (theme != null) {
                    PbnAnalyze.ThemeScreen.logThemeAction(theme.getId());
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private static void onRetryClick(View v) {
        // Opens the link stored in the clicked item's tag; a view without a tag does nothing.
        ThemeListData.ThemeListEntityLink link = ((ThemeListData.ThemeListEntityLink) (v.getTag()));
        if (link != null) {
            BannerLinkHandler.openBanner(link.getLink());
        }
    }

    @Override
    protected void requestData(int page, boolean resetLoad, boolean skipCache) {
        // Paging continues from the number of items already shown. A refresh (resetLoad) restarts at 0.
        // Up to 500 paints are requested per call.
        int offset = adapter.getItems().size();
        if (resetLoad) {
            offset = 0;
        }
        loadController.setLoading(true);
        // Both requests run in parallel, and the combiner runs once both have arrived. A failed
        // order request is replaced by an empty order list so that the paints can still load,
        // while a failed paint request goes to onFailure.
        Observable.zip(ApiService.instance.getOrderList().onErrorReturn(throwable -> {
            BaseResponse response = new BaseResponse<>();
            response.data = OrderList.createEmptyInstance();
            return response;
        }), ApiService.instance.getThemePaints(category.getId(), String.valueOf(offset), 500), (BiFunction<BaseResponse<OrderList>, BaseResponse<ThemeDetailData>, List>) (orders, paints) -> {
            loadController.setLoading(false);
            // The whole theme arrives in one request, so paging ends after the first load.
            loadController.setReachedEnd(true);
            skippedCount = 0;
            for (ImgEntity imgEntity : paints.data.getPaintList()) {
                // Every paint starts with access 10 before the proxies are built from the user's
                // orders and bought state.
                imgEntity.setAccess(10);
            }
            List<ImgEntityAccessProxy> list = loadController.loadImagesWithOrders(paints.data.getPaintList(), 0, category.getId(), isBought(), orders.data.getOrderList());
            unlockedCount = 0;
            for (ImgEntityAccessProxy p : list) {
                // Access 0 or 10 counts as unlocked.
                if (p.getAccess() == 0 || p.getAccess() == 10) {
                    unlockedCount++;
                }
            }
            unlockedCount -= skippedCount;
            return list;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
            @SuppressWarnings("unchecked")
            @Override
            public void onNext(Object o) {
                onLoaded(((List<ImgEntityAccessProxy>) (o)));
            }

            public void onLoaded(List<ImgEntityAccessProxy> list) {
                if (list.size() > 0) {
                    ThemeEntity entity = new ThemeEntity();
                    entity.setId(theme.getId());
                    // The first image id is stored per theme so that onWorkUpdated can later tell
                    // when that image is finished.
                    entity.setFirstImgId(list.get(0).getId());
                    ColorImageRepository.getInstance().getDatabase().themeDao().insert(entity);
                }
                onDataLoaded(list, resetLoad, false);
                reloadData();
            }

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
                // Clears the loading flag so that a later request can start.
                loadController.setLoading(false);
                EventBus.getDefault().post(new SignInEvent(7));
                onLoadFailed(resetLoad);
            }
        });
    }

    @Override
    protected void showItems(List<GalleryItem> list, boolean isReset, boolean succeed) {
        super.showItems(list, isReset, succeed);
        // An owned theme needs no selection overlay.
        if (theme.isIs_have()) {
            return;
        }
        // For this one theme id the selection is read fresh from the database; other themes reuse
        // the one loaded at creation, which is null unless that id matched.
        if ("5ee88092c4542050a1c8bbe3".equals(theme.getId())) {
            applyThemeAccess(
                    ThemeSelectDatabase.getInstance().getSelectDao().findByThemeId(theme.getId()),
                    false);
        } else {
            applyThemeAccess(themeSelection, true);
        }
    }

    private void applyThemeAccess(ThemeSelectModel selection, boolean overwrite) {
        if (selection == null || selection.getImages() == null) {
            return;
        }
        // Keys are image names, which the loop below matches against item ids.
        HashMap<String, String> selectedIds = new HashMap<>();
        for (ThemeSelectModel.ImageItem image : selection.getImages()) {
            selectedIds.put(image.getName(), image.getUrl());
        }
        for (GalleryItem galleryItem : adapter.getItems()) {
            // Selected items become access 0; other items that are not yet accessible are set to
            // 10, and accessible ones keep their value.
            if (selectedIds.containsKey(galleryItem.entity.getId())) {
                galleryItem.entity.setAccess(0);
            } else if (!galleryItem.entity.accessible()) {
                galleryItem.entity.setAccess(10);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void startColorAnimation() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_THEME_DISCOUNT_BY_USER_PAINT);
        themeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_THEME_DISCOUNT_BY_USER_PAINT.equals(intent.getAction())) {
                    // Ignored when the activity is gone or finishing, so no work runs against a
                    // screen that is closing.
                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                        return;
                    }
                    reloadData();
                }
            }
        };
        localBroadcastManager.registerReceiver(themeReceiver, filter);
        // A finished user sync or a change of user re-checks ownership through loadInitialData.
        userStateListener = new CloudUserReceiver(getContext()) {
            @Override
            protected void onUserSyncDone() {
                loadInitialData();
            }

            @Override
            protected void onUserChanged(String userId) {
                loadInitialData();
            }

            @Override
            protected void onUserDeleted() {
            }
        };
        userStateListener.startListening();
    }

    private void reloadData() {

    }

    private void loadBannerData() {
        // Marks the theme as owned locally and closes any open discount dialog.
        hasBought = true;
        if (null != theme) {
            theme.setIs_have(true);
        }
        ThemeDiscountManager.getInstance().dismissDialog();
    }

    private boolean isBought() {
        return hasBought;
    }

    @Override
    protected void onItemClick(int position, ImgEntityAccessProxy entity, ImageView iv, Object tag) {
        lastClickedProxy = entity;
        // Items with access 20 or 30 go through the purchase flow; any other access logs the click
        // and opens normally below.
        if (entity.getAccess() != 20 && entity.getAccess() != 30) {
            PbnAnalyze.ThemeScreen.logThemeItemEvent(entity.getId());
        } else {
            if (purchaseCallback == null) {
                // Built once and reused by later clicks.
                purchaseCallback = new ThemeDiscountManager.PriceCallback() {
                    @Override
                    public void onDiscountApplied() {
                    }

                    @Override
                    public void onOriginalPriceUsed() {
                    }

                    @Override
                    public void onFreeTheme() {
                    }

                    @Override
                    public void onDiscountExpired() {
                    }

                    @Override
                    public void onPriceUpdated(int originalVC, boolean expired, boolean hasDiscount, ThemeDiscountEntity discount, long discountEndTime) {
                        int currentPrice = originalVC;
                        // 根据跳图情况，重新计算价格
                        if (themeSelection != null && themeSelection.getImages() != null) {
                            // This local count shadows the field. Example: a selection size of 20
                            // with 15 stored images gives 5, so an original price of 100 becomes
                            // 100 * 5 / 10 = 50.
                            int unlockedCount = themeSelection.getSize() - themeSelection.getImages().size();
                            currentPrice = (int) (theme.getOriginalVirtualCurrency() * (unlockedCount / 10f));
                        }

                        // The single-image amount is the clicked item's currency only in
                        // single-purchase mode; an expired discount falls back to the original
                        // price for the first price argument.
                        ThemeDiscountManager.getInstance().startVirtualPayWithDetails(getActivity(), theme,
                                theme.isSinglePurchase() ? lastClickedProxy.getCurrency() : 0,
                                expired ? theme.getOriginalVirtualCurrency() : currentPrice,
                                currentPrice,
                                hasDiscount ? discount : null, true, discountEndTime, lastClickedProxy.getId());
                        if (expired) {
                            PbnAnalyze.ThemeScreen.logThemeEvent(
                                    ThemeDiscountManager.getInstance().buildDiscountTag(
                                            currentPrice,
                                            theme,
                                            hasDiscount,
                                            discount));
                        } else {
                            PbnAnalyze.ThemeScreen.logThemeEvent(theme.getId());
                        }
                    }
                };
            }
            // Pricing uses the item total and the two counts from the last load.
            ThemeDiscountManager.getInstance().bindPriceAndCountdown(theme, adapter.getItems().size(), purchaseCallback, null, null, skippedCount, unlockedCount);
            if (theme != null) {
                // The click is parked so that a successful purchase can reopen this item through
                // initViews; with a null theme the item opens at once instead.
                pendingPosition = position;
                pendingProxy = entity;
                pendingView = iv;
                pendingTag = tag;
                return;
            }
        }
        // Tags the open with source type 2 before the inherited handler opens it.
        entity.setFromType(2);
        super.onItemClick(position, entity, iv, tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a payment result with this request and result code pair is handled; a missing data
        // intent or a false pay_result is ignored.
        if (data != null && requestCode == 10001
                && resultCode == 1001) {
            boolean success = data.getBooleanExtra("pay_result", false);
            if (success) {
                boolean single = data.getBooleanExtra("is_buy_single_img", false);
                String id = data.getStringExtra("id");
                // A whole-theme purchase marks the theme owned and broadcasts its id; a
                // single-image purchase unlocks only the matching item.
                if (!single) {
                    loadBannerData();
                    EventBus.getDefault().post(new DescriptionHolder(theme.getId()));
                } else if (!TextUtils.isEmpty(id)) {
                    Analytics.trackEventWithParams("theme_buy", "pic", id);
                    for (GalleryItem item : adapter.getItems()) {
                        if (item.entity.getId().equals(id)) {
                            // 解锁
                            item.entity.setAccess(0);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // 更新计数，用于下次购买时计算折扣
                    unlockedCount++;
                    reloadData();
                }
                // 弹窗提示购买成功
                PaySuccessDialog dialog = new PaySuccessDialog(
                        VirtualPayInfo.createThemePayInfo(theme.getId(), theme.getName(),
                                theme.getCurrentVirtualCurrency() > 0 ? theme.getCurrentVirtualCurrency() : theme.getOriginalVirtualCurrency()),
                        single);
                // The dialog shows the current virtual price when it is positive, otherwise the
                // original one. Only a parked click gets a confirm listener, so that the dialog
                // can reopen that item.
                if (pendingProxy != null) {
                    dialog.setConfirmListener(this::initViews);
                }
                dialog.show(getFragmentManager(), "pay_success");

                // 重新检查主题是否已拥有
                loadInitialData();
            }
        }
    }

    private void initViews(View v) {
        // Only the OK button reopens the parked item, but the parked proxy is cleared on any
        // button, so it cannot be reopened twice.
        if (v.getId() == R.id.ok) {
            super.onItemClick(pendingPosition, pendingProxy, pendingView, pendingTag);
        }
        pendingProxy = null;
    }

    // 检查主题是否已拥有，已拥有则解锁全部图
    public void loadInitialData() {
        // Without a theme id there is nothing to check.
        if (theme == null || theme.getId() == null) {
            return;
        }

        // Kept so that onDestroy can dispose a check still in flight.
        themeDisposable = ThemeDiscountManager.getInstance().loadThemeThen(new ThemeDiscountManager.ThemeLoadCallback() {

            @Override
            public void onThemeLoaded(ThemeListData.ThemeListEntity entity) {
                // A null or unowned result leaves every item as it is.
                if (entity == null || !entity.isIs_have()) {
                    return;
                }

                loadBannerData();
                for (GalleryItem galleryItem : adapter.getItems()) {
                    // Items without an entity are skipped.
                    if (galleryItem.entity == null) {
                        continue;
                    }
                    // 解锁
                    galleryItem.entity.setAccess(0);
                }
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new DescriptionHolder(theme.getId()));
            }

            @Override
            public void onLoadFailed() {

            }
        }, theme.getId());
    }

    @Override
    protected void onWorkUpdated(GalleryItem item, String workId, MyWorkEntity entity) {
        // Only works in state 2 are considered.
        if (entity.getState() != 2) {
            return;
        }
        // The theme id falls back from the given id, to the item's theme id, to this screen's
        // theme.
        if (TextUtils.isEmpty(workId)) {
            workId = item.entity.getThemeId();
            Log.i("cml", "imgEntity" + workId);
        }
        if (TextUtils.isEmpty(workId)) {
            workId = theme.getId();
            Log.i("cml", "themeEntity" + workId);
        }
        // The default discount starts only when the theme is not owned and the finished item is a
        // first image that onLoaded stored for a theme.
        if (!TextUtils.isEmpty(workId) && !hasBought && !theme.isIs_have()) {
            if (ColorImageRepository.getInstance().getDatabase().themeDao().findByFirstImgId(item.entity.getId()) != null) {
                // 计算优惠
                ThemeDiscountManager.getInstance().startDefaultDiscount(workId);
            }
        }
    }

    @Override
    protected void runPendingAction() {
        // The dialog's static counts are set before the manager may show it.
        ThemeDiscountDialog.setCounts(skippedCount, unlockedCount, adapter.getItemCount());
        ThemeDiscountManager.getInstance().showThemeDetailIfPending(this, getActivity(), theme);
    }

    @Override
    protected void clearPendingAction(ImgEntity imgEntity) {
        // Reports the last visible position and resets the timer, then records the opened image
        // under classify 9 with this theme as its source.
        int position = getLastVisiblePosition();
        FirstLibTimer.reportAndReset(position);
        // Recording and show tracking happen only when a category is set.
        if (category != null) {
            ImgClassifyEntity entity = new ImgClassifyEntity();
            entity.setUpdateTime(System.currentTimeMillis());
            entity.setImgId(imgEntity.getId());
            entity.setClassify(9);
            entity.setSourceId(theme.getId());
            // Subscribing with no handlers starts the insert without waiting for its result.
            ColorImageRepository.getInstance().insertClassifyAsync(entity).subscribe();
            ColorPageShowAnalyzeHelper.begin(imgEntity.getId(), ColorPageShowAnalyzeHelper.ShowFrom.forTheme(theme.getId()), position);
        }
    }

    public void loadMore() {
        try {
            if (theme != null) {
                PbnAnalyze.ThemeScreen.logThemeAction(theme.getId());
            }
            // Result -1 is Activity.RESULT_OK; the caller receives whether the theme was bought.
            // Exceptions, such as a missing activity, are caught and only printed.
            Intent intent = new Intent();
            intent.putExtra("buy_status", hasBought);
            getActivity().setResult(-1, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int updateLastVisible(int colorInt) {
        // Keeps the hue, cuts the saturation to a tenth (0.8 becomes 0.08) and raises the value
        // component, giving a pale tint of the theme color.
        float[] hsv = new float[3];
        Color.colorToHSV(colorInt, hsv);
        hsv[1] *= 0.1f; // 降低饱和度
        hsv[2] = hsv[2] + ((100.0f - hsv[2]) * 0.9f); // 加高亮度
        return Color.HSVToColor(hsv);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayActivityResumeEvent(NudgeSignal event) {
        reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignInEvent(SignInEvent ev) {
        // Type 8 marks the theme owned, broadcasts its id and unlocks every item, the same as a
        // successful ownership check.
        if (8 == ev.getType()) {
            loadBannerData();
            EventBus.getDefault().post(new DescriptionHolder(theme.getId()));
            // A null item list stops before the unlock loop.
            if (adapter.getItems() == null) {
                return;
            }
            for (GalleryItem galleryItem : adapter.getItems()) {
                if (galleryItem.entity == null) {
                    continue;
                }
                // 解锁
                galleryItem.entity.setAccess(0);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes pending work and releases the listener and receiver registered in
        // startColorAnimation, so that none of them call back into a destroyed fragment.
        if (themeDisposable != null && !themeDisposable.isDisposed()) {
            themeDisposable.dispose();
        }
        if (purchaseDisposable != null && !purchaseDisposable.isDisposed()) {
            purchaseDisposable.dispose();
            purchaseDisposable = null;
        }
        if (userStateListener != null) {
            userStateListener.stopListening();
        }
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(themeReceiver);
        }
    }
}
