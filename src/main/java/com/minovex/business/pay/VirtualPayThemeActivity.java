/*
 * Confirmation screen for spending in-app coins on a whole theme or a single image, which switches
 * to a recharge prompt when the coin balance is too low. start() requires a cloud login unless
 * entry came from an image click, then launches for a result with the pay info, an origin tag, an
 * analytics string and the theme as JSON. onCreate reads those extras and then picks between
 * buying at once, showing the purchase panel and showing the shortage panel. purchase() sends the
 * order; on success it stores the returned rights and coin count and finishes with result 1001. A
 * discount countdown can reset the whole-set price when it expires, and any DescriptionHolder
 * event on the EventBus closes the screen.
 */
package com.minovex.business.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.cnstore.CnStoreEntranceHelper;
import com.minovex.business.cnstore.CurrencyActivity;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.library.theme.themeaction.sql.conversion.ThemeSelectDatabase;
import com.minovex.business.library.theme.themeaction.sql.model.ThemeSelectModel;
import com.minovex.business.library.theme.view.ThemeDiscountManager;
import com.minovex.business.mywork.login.StoreLoginActivity;
import com.minovex.business.pay.entity.VirtualPayInfo;
import com.minovex.business.pay.entity.VirtualPayResult;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.model.DescriptionHolder;
import com.minovex.common.model.NudgeSignal;
import com.minovex.common.widget.LoadingDialog;
import com.minovex.databinding.ActivityVirtualThemeBinding;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VirtualPayThemeActivity extends BaseActivity {
    /**
     * Intent extra keys; ID_KEY and IS_BUY_SINGLE_IMG_KEY also name extras of the result intent
     * built in finishWithResult.
     */
    private static final String VIRTUAL_INFO_KEY = "virtual_info";
    private static final String FROM_KEY = "from";
    private static final String ACT_PUR_RESULT_KEY = "act_pur_result_str";
    public static final String ID_KEY = "id";
    public static final String IS_BUY_SINGLE_IMG_KEY = "is_buy_single_img";
    private static final String THEME_JSON_KEY = "theme_json";
    private String from;
    private String actPurResultStr;
    private Disposable purchaseDisposable;
    private Disposable discountDisposable;
    private VirtualPayInfo virtualPayInfo;
    private ActivityVirtualThemeBinding binding;
    private ThemeListData.ThemeListEntity themeEntity;
    /**
     * True only while the purchase panel is showing; onBackPressed logs a cancel only in that
     * state.
     */
    private boolean isShowingPurchase;
    /**
     * "s_" plus the id for type 0 and "p_" plus the id for type 1; any other type leaves it null.
     */
    private String analyzeKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the DescriptionHolder subscriber is
        // active for the screen's whole life.
        EventBus.getDefault().register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_virtual_theme);
        // Must run before getColorView, which reads virtualPayInfo and from.
        isHostActive();
        getColorView();
    }


    /**
     * A null intent returns early and leaves every field null; otherwise the VIRTUAL_INFO_KEY
     * extra is dereferenced at once, so it must be present.
     */
    private void isHostActive() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        virtualPayInfo = intent.getParcelableExtra(VIRTUAL_INFO_KEY);
        switch (virtualPayInfo.getType()) {
            case 0:
                analyzeKey = "s_" + virtualPayInfo.getId();
                break;
            case 1:
                analyzeKey = "p_" + virtualPayInfo.getId();
                break;
        }
        PbnAnalyze.PurchaseReconfirm.logShow(analyzeKey);
        from = intent.getStringExtra(FROM_KEY);
        actPurResultStr = intent.getStringExtra(ACT_PUR_RESULT_KEY);
        themeEntity = GsonUtil.fromJson(intent.getStringExtra(THEME_JSON_KEY), ThemeListData.ThemeListEntity.class);
    }


    /**
     * Entry from the dialog buys at once or shows the shortage panel: price 30 with 20 coins shows
     * the shortage, with 50 coins it buys getId() as a whole purchase. Entry from the theme list
     * always shows the purchase panel after an image click, leaving the balance check to the
     * buttons; other entries check the balance first.
     */
    private void getColorView() {
        if ("dlg".equals(from)) {
            if (virtualPayInfo.getPrice() > UserRightsManager.INSTANCE.getCurrentCoins()) {
                showCoinShortage();
            } else {
                purchase(virtualPayInfo.getId(), virtualPayInfo.getPrice(), false);
            }
        } else {
            if (virtualPayInfo.isFromClickImg()) {
                showThemePurchase();
            } else {
                if (virtualPayInfo.getPrice() > UserRightsManager.INSTANCE.getCurrentCoins()) {
                    showCoinShortage();
                } else {
                    showThemePurchase();
                }
            }
        }
    }

    /*
     * 显示主题购买
     * */
    private void showThemePurchase() {
        binding.centerLayout.setVisibility(View.VISIBLE);
        binding.bottomLayout.setVisibility(View.GONE);
        isShowingPurchase = true;
        // Requires themeEntity, decoded from THEME_JSON_KEY, to be non-null.
        binding.tvTitle2.setText(themeEntity.getName());
        Analytics.trackEventWithParams("dlg_theme_pur", "show", virtualPayInfo.getThemeId());
        GlideApp.with(this).load(themeEntity.getCover()).placeholder(R.drawable.img_xiannv)
                .error(R.drawable.img_xiannv)
                .into(binding.viewBg);
        //全套图
        binding.tvAll.setText(PriceSpans.buildPriceText(virtualPayInfo.getPrice(), virtualPayInfo.getOriginPrice(), false));
        // The single-image option is hidden for a price of zero or less; passing the same price
        // twice makes buildPriceText draw it without a struck origin price.
        if (virtualPayInfo.getSingleImgPrice() <= 0) {
            binding.tvSingle.setVisibility(View.GONE);
        } else {
            //单张图购买逻辑
            binding.tvSingle.setText(PriceSpans.buildPriceText(virtualPayInfo.getSingleImgPrice(), virtualPayInfo.getSingleImgPrice(), true));
            binding.tvSingle.setVisibility(View.VISIBLE);
        }
        binding.tvAll.setOnClickListener(this::onThemeBuyClick);
        // Like the whole-set button, this requires a cloud login first (request code 10003), but
        // it buys getId() at the single-image price with isSingle true.
        binding.tvSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (virtualPayInfo != null) {
                    if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
                        StoreLoginActivity.startFromActivity(VirtualPayThemeActivity.this, 10003, "buy");
                    } else {
                        if (VirtualPayThemeActivity.this.virtualPayInfo.getSingleImgPrice() > UserRightsManager.INSTANCE.getCurrentCoins()) {
                            showCoinShortage();
                        } else {
                            purchase(VirtualPayThemeActivity.this.virtualPayInfo.getId(), VirtualPayThemeActivity.this.virtualPayInfo.getSingleImgPrice(), true);
                        }
                    }
                    // Tracked on every tap, whichever branch ran.
                    Analytics.trackEventWithParams("dlg_theme_pur", "click_pic_pur", VirtualPayThemeActivity.this.virtualPayInfo.getId());
                }
            }
        });
        binding.frameClose.setOnClickListener(this::onCloseClick);
        refreshDiscount();
    }

    private void onThemeBuyClick(View view) {
        if (virtualPayInfo != null) {
            if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
                StoreLoginActivity.startFromActivity(this, 10003, "buy");
            } else {
                if (virtualPayInfo.getPrice() > UserRightsManager.INSTANCE.getCurrentCoins()) {
                    showCoinShortage();
                } else {
                    // The whole set is bought under the theme id, whereas the dialog path in
                    // getColorView buys under getId().
                    purchase(virtualPayInfo.getThemeId(), virtualPayInfo.getPrice(), false);
                }
            }
            Analytics.trackEventWithParams("dlg_theme_pur", "click_theme_pur", virtualPayInfo.getThemeId());

        }

    }

    private void onCloseClick(View view) {
        onBackPressed();
    }


    /**
     * The countdown is shown only while discount time remains and the price is at least half the
     * origin price: origin 100 with price 50 qualifies, price 40 does not. When it ends, the price
     * falls back to the current price if positive, otherwise to the origin price, and the
     * whole-set label is rebuilt. This runs from both showThemePurchase and onResume, and the
     * previous disposable is handed to startCountdown.
     */
    private void refreshDiscount() {
        long discountRemainingSeconds = ThemeDiscountManager.getInstance().getDiscountRemainingSeconds(virtualPayInfo.getThemeId());
        if (discountRemainingSeconds > 0 && virtualPayInfo.getPrice() >= virtualPayInfo.getOriginPrice() / 2) {
            binding.tvCountDownLabel.setVisibility(View.VISIBLE);
            discountDisposable = ThemeDiscountManager.getInstance()
                    .startCountdown(discountRemainingSeconds, binding.tvCountDown, new Runnable() {
                        @Override
                        public void run() {
                            binding.tvCountDown.setVisibility(View.GONE);
                            binding.tvCountDownLabel.setVisibility(View.GONE);
                            try {
                                virtualPayInfo.setPrice(virtualPayInfo.getCurrentPrice() <= 0 ? virtualPayInfo.getOriginPrice() : virtualPayInfo.getCurrentPrice());
                                binding.tvAll.setText(PriceSpans.buildPriceText(virtualPayInfo.getPrice(), virtualPayInfo.getOriginPrice(), false));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, discountDisposable);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshDiscount();
        // A NudgeSignal is posted on every resume, including the first.
        EventBus.getDefault().post(new NudgeSignal());
    }

    private void showCoinShortage() {
        // Cleared so that leaving from this panel logs no purchase cancel.
        isShowingPurchase = false;
        binding.bottomLayout.setVisibility(View.VISIBLE);
        binding.centerLayout.setVisibility(View.GONE);
        int coinSize = getResources().getDimensionPixelSize(R.dimen.s26);
        int coinMargin = getResources().getDimensionPixelOffset(R.dimen.s22);
        String tip = "您的钻石 @ 余额不足";
        // buildCoinAt turns the "@" in the tip into the coin icon, with width from s26 and height
        // from s22.
        binding.tvTitle.setText(PriceSpans.buildCoinAt(tip, coinSize, coinMargin));
        binding.tvDesc.setText("是否立即前往充值？");
        binding.tvDesc.setVisibility(View.VISIBLE);
        binding.btnPay.setOnClickListener(this::onRechargeClick);
        PbnAnalyze.PurchaseReconfirm.logPurNoMoney(from, actPurResultStr);
        binding.btnPay.setText(R.string.btn_virtual_pay_confirm);
        binding.tempView.setOnClickListener(this::onCancelClick);
        binding.ivClose.setOnClickListener(this::onShortageCloseClick);
    }

    private void onRechargeClick(View view) {
        // Recharge opens with request code 10002 and this screen finishes right away, so it never
        // receives the recharge result.
        CurrencyActivity.start(this, virtualPayInfo, 10002);
        finish();
    }

    private void onCancelClick(View view) {
        onBackPressed();
    }

    private void onShortageCloseClick(View view) {
        onBackPressed();
    }

    /**
     * Every close path in this class ends here, followed by a fade transition.
     */
    @Override
    public void onBackPressed() {
        if (isShowingPurchase) {
            PbnAnalyze.PurchaseReconfirm.logPurCancel(from, actPurResultStr);
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The body always carries resource_id and the install timestamp; price is added only when
     * positive. For the one hard-coded theme id with a saved selection, price is dropped and
     * discount is the selection size minus its image count, e.g. size 20 with 5 images gives 15.
     * Responses are delivered on the main thread.
     */
    private void purchase(String resId, int price, boolean isSingle) {
        PbnAnalyze.PurchaseReconfirm.logEvent(analyzeKey);
        LoadingDialog.show(this);
        JsonObject object = new JsonObject();
        object.addProperty("resource_id", resId);
        object.addProperty("install_timestamp", CnStoreEntranceHelper.getOrInitStartTime());
        if (price > 0) {
            object.addProperty("price", price);
        }
        // 该主题不传价格，改为按总数与已选图片数的差值计算折扣
        if (resId.equals("5e0d6e52d8cc017f896f26a7")) {
            ThemeSelectModel model = ThemeSelectDatabase
                    .getInstance()
                    .getSelectDao().findByThemeId(resId);
            if (model != null && model.getImages() != null) {
                object.remove("price");
                object.addProperty("discount", model.getSize() - model.getImages().size());
            }
        }
        ApiService.instance.createVirtualPay(object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        onPurchaseResponse((BaseResponse) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so onDestroy can cancel a request still in flight.
                        purchaseDisposable = d;
                    }

                    public void onPurchaseResponse(BaseResponse<VirtualPayResult> response) {
                        LoadingDialog.dismissCurrent();
                        // A null response, null data or any status other than "SUCCESS" shows the
                        // failure toast and leaves the screen open.
                        if (response == null || response.data == null || !"SUCCESS".equals(response.data.getStatus())) {
                            ToastUtils.showShortToast(getResources().getString(R.string.pay_result_failed_dumpling));
                        } else {
                            // The server's rights and coin count are stored before the result is
                            // set and the screen finishes.
                            UserRightsManager.INSTANCE.updateRights(response.data.getRights());
                            UserRightsManager.INSTANCE.setCurrentCoins(response.data.getVirtual_currency_count());
                            finishWithResult(isSingle);
                            // The event name is "p_" plus getId() for a single image or "pack_"
                            // plus the theme id for a whole set; the value is the price charged.
                            Analytics.trackEventWithParams("act_cost_money", (isSingle ? "p_" : "pack_") + (isSingle ? virtualPayInfo.getId() : virtualPayInfo.getThemeId()), String.valueOf(price));
                            Prefs.putBoolean("purchase_user", true);

                        }
                    }

                    @Override
                    protected void onFailure(String error) {
                        super.onFailure(error);
                        // On this error path the screen stays open when entry came from the theme
                        // list.
                        PbnAnalyze.PurchaseReconfirm.logPurEvent(from, actPurResultStr);
                        LoadingDialog.dismissCurrent();
                        ToastUtils.showShortToast(getResources().getString(R.string.pay_result_failed));
                        // 从弹窗直接发起购买时需要自己关闭
                        if ("dlg".equals(from)) {
                            onBackPressed();
                        }
                    }
                });

    }

    /**
     * Result code 1001 with the id, pay_result true and the single flag; ID_KEY carries getId()
     * even when the whole set was bought under the theme id.
     */
    private void finishWithResult(boolean isSingle) {
        PbnAnalyze.PurchaseReconfirm.logPurSuccess(from, actPurResultStr);
        Intent intent = new Intent();
        intent.putExtra(ID_KEY, virtualPayInfo.getId());
        intent.putExtra("pay_result", true);
        intent.putExtra(IS_BUY_SINGLE_IMG_KEY, isSingle);
        setResult(1001, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemePurchaseEvent(DescriptionHolder data) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels a pending purchase request and then the discount countdown before the close is
        // logged with analyzeKey.
        if (purchaseDisposable != null && !purchaseDisposable.isDisposed()) {
            purchaseDisposable.dispose();
            purchaseDisposable = null;
        }
        if (discountDisposable != null && !discountDisposable.isDisposed()) {
            discountDisposable.dispose();
            purchaseDisposable = null;
        }
        PbnAnalyze.PurchaseReconfirm.logClose(analyzeKey);
    }

    /**
     * Without an image-click entry and without a cloud login, the login screen opens instead
     * (request code 10003) and a logout event is logged. Otherwise the origin tag is "dlg" or
     * "theme" from isClickDialog, the theme travels as JSON, and the screen starts with request
     * code 10001.
     */
    public static void start(Activity activity, VirtualPayInfo info, String actPurResultStr, ThemeListData.ThemeListEntity themeEntity, boolean isClickDialog) {
        // 非点击图片进入时要求已登录
        if (!info.isFromClickImg() && TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
            StoreLoginActivity.startFromActivity(activity, 10003, "buy");
            PbnAnalyze.PurchaseReconfirm.logPurLogout("theme", actPurResultStr);
        } else {
            Intent intent = new Intent();
            intent.putExtra(VIRTUAL_INFO_KEY, info);
            intent.putExtra(FROM_KEY, isClickDialog ? "dlg" : "theme");
            intent.putExtra(ACT_PUR_RESULT_KEY, actPurResultStr);
            intent.putExtra(THEME_JSON_KEY, GsonUtil.toJson(themeEntity));
            intent.setClass(activity, VirtualPayThemeActivity.class);
            activity.startActivityForResult(intent, 10001);
        }
    }
}
