/*
 * Shows a confirmation screen for buying an item with the in-app coin balance. The two static
 * starters send users without a cloud user id to login with request code 10003; otherwise they
 * pass the item info, source and result string as extras and start this screen for result with
 * request code 10001. onCreate reads the extras, then compares the price with the current balance
 * to show either a recharge prompt or a buy prompt. Confirming posts a virtual-pay request; on
 * success the returned rights and coin count are stored and the screen finishes with the item id
 * as its result.
 */
package com.minovex.business.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.cnstore.CnStoreEntranceHelper;
import com.minovex.business.cnstore.CurrencyActivity;
import com.minovex.business.library.theme.themeaction.sql.conversion.ThemeSelectDatabase;
import com.minovex.business.library.theme.themeaction.sql.model.ThemeSelectModel;
import com.minovex.business.mywork.login.StoreLoginActivity;
import com.minovex.business.pay.entity.VirtualPayInfo;
import com.minovex.business.pay.entity.VirtualPayResult;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.common.base.BaseActivity;
import com.minovex.databinding.ActivityVirtualBinding;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VirtualPayActivity extends BaseActivity {
    /**
     * Keys shared by the start methods and initData; EXTRA_ID is public and also names the id
     * extra in the result intent.
     */
    private static final String EXTRA_VIRTUAL_INFO = "virtual_info";
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_PAY_RESULT_STR = "act_pur_result_str";
    public static final String EXTRA_ID = "id";

    /**
     * When a user is signed in but payInfo is null, nothing is launched.
     */
    public static void startFromActivity(Activity activity, final VirtualPayInfo payInfo, String from, String actPurResultStr) {
        if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
            StoreLoginActivity.startFromActivity(activity, 10003, "buy");
            PbnAnalyze.PurchaseReconfirm.logPurLogout(from, actPurResultStr);
        } else {
            if (payInfo != null) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_VIRTUAL_INFO, payInfo);
                intent.putExtra(EXTRA_FROM, from);
                intent.putExtra(EXTRA_PAY_RESULT_STR, actPurResultStr);
                intent.setClass(activity, VirtualPayActivity.class);
                activity.startActivityForResult(intent, 10001);
            }
        }
    }


    public static void startFromFragment(Fragment fragment, final VirtualPayInfo payInfo, String from, String actPurResultStr) {
        // A detached fragment has no context to build the intent, so the call returns without
        // opening login or logging anything.
        if (fragment.getContext()==null){
            return;
        }
        if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
            StoreLoginActivity.startBuyFromFragment(fragment, 10003);
            PbnAnalyze.PurchaseReconfirm.logPurLogout(from, actPurResultStr);
        } else {
            if (payInfo != null) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_VIRTUAL_INFO, payInfo);
                intent.putExtra(EXTRA_FROM, from);
                intent.putExtra(EXTRA_PAY_RESULT_STR, actPurResultStr);
                intent.setClass(fragment.getContext(), VirtualPayActivity.class);
                fragment.startActivityForResult(intent, 10001);
            }
        }
    }

    private Disposable disposable;
    /**
     * True when the balance covers the price; only then does leaving the screen log a purchase
     * cancel.
     */
    private boolean canAfford;
    private String fromSource;
    private String skuKey;
    private VirtualPayInfo payInfo;
    private ActivityVirtualBinding binding;
    private String purResultStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_virtual);
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the purchase request keeps its callbacks from touching the binding or the
        // result after destroy.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        PbnAnalyze.PurchaseReconfirm.logClose(skuKey);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            payInfo = intent.getParcelableExtra(EXTRA_VIRTUAL_INFO);
            // Type 0 gives s_ plus the id and type 1 gives p_ plus the id (id abc with type 1
            // gives p_abc). Any other type leaves skuKey null, which is still passed to the
            // analytics calls.
            switch (payInfo.getType()) {
                case 0:
                    skuKey = "s_" + payInfo.getId();
                    break;
                case 1:
                    skuKey = "p_" + payInfo.getId();
                    break;
                default:
                    break;
            }
            PbnAnalyze.PurchaseReconfirm.logShow(skuKey);
            fromSource = intent.getStringExtra(EXTRA_FROM);
            purResultStr = intent.getStringExtra(EXTRA_PAY_RESULT_STR);
        }
    }

    private void initViews() {
        binding.ivClose.setOnClickListener(this::onBackClick);
        if (payInfo != null) {
            // The comparison is strictly greater, so a price equal to the balance counts as
            // affordable. When the balance falls short, the button opens recharge instead of
            // buying.
            if (payInfo.getPrice() > UserRightsManager.INSTANCE.getCurrentCoins()) {
                canAfford = false;
                binding.tvTitle.setText(PriceSpans.buildCoinAt("您的钻石 @ 余额不足",
                        getResources().getDimensionPixelSize(R.dimen.s26),
                        getResources().getDimensionPixelOffset(R.dimen.s22)));
                binding.tvSubTitle.setText("是否立即前往充值？");
                binding.tvSubTitle.setVisibility(View.VISIBLE);
                binding.btnConfirm.setOnClickListener(this::onRechargeClick);
                PbnAnalyze.PurchaseReconfirm.logPurNoMoney(fromSource, purResultStr);
                binding.btnConfirm.setText(R.string.btn_virtual_pay_confirm);
            } else {
                canAfford = true;
                String number = String.valueOf(payInfo.getPrice());
                binding.tvSubTitle.setVisibility(View.GONE);
                binding.tvTitle.setText(PriceSpans.buildHighlightedCoin(
                        this,
                        getString(R.string.pbn_theme_buy_hint, number, payInfo.getName()),
                        number,
                        getResources().getDimensionPixelSize(R.dimen.s26),
                        getResources().getDimensionPixelSize(R.dimen.s26)));
                binding.btnConfirm.setOnClickListener(this::onConfirmClick);
                binding.btnConfirm.setText(R.string.pbn_common_btn_ok);
            }
        }
        binding.bgView.setOnClickListener(this::onBackgroundClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onRechargeClick(View view) {
        // Request code 10002 is used, and this screen finishes without setting a result.
        CurrencyActivity.start(this, payInfo, 10002);
        finish();
    }

    private void onConfirmClick(View view) {
        if (payInfo != null) {
            // The user id is checked again here because the start methods only check it at launch.
            if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
                StoreLoginActivity.startFromActivity(this, 10003, "buy");
            } else {
                // A visible loading view means a purchase is still pending, so extra taps don't
                // send a second order.
                if (binding.loadingView.getVisibility() == View.VISIBLE) {
                    return;
                }
                purchase(payInfo.getId(), payInfo.getDiscount());
            }
        }
    }

    private void onBackgroundClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The back key, the close icon and the background tap all end here; the fade pair replaces
        // the default close animation.
        if (canAfford) {
            PbnAnalyze.PurchaseReconfirm.logPurCancel(fromSource, purResultStr);
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void purchase(String skuId, float discount) {
        PbnAnalyze.PurchaseReconfirm.logEvent(skuKey);
        // Loading stays visible until one of the two callbacks hides it, and it also serves as the
        // double-tap guard in onConfirmClick.
        binding.loadingView.setVisibility(View.VISIBLE);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("skuId", skuId);
        jsonObject.addProperty("install_timestamp", CnStoreEntranceHelper.getOrInitStartTime());

        // Discount is sent only when positive, and as an int when it has no fraction: 8.0 is sent
        // as 8, 8.5 as 8.5.
        if (discount > 0) {
            int temp = (int) discount;
            if (discount == (float) temp) {
                jsonObject.addProperty("discount", temp);
            } else {
                jsonObject.addProperty("discount", discount);
            }


        }

        if (skuId.equals("5e0d6e52d8cc017f896f26a7")) {                                         // 本地解锁全部，图片数量 的 去掉 数量
            // The discount is replaced by size minus the number of stored images; for example,
            // size 20 with 5 images sends 15. If no model or image list is found, the earlier
            // discount stays.
            ThemeSelectModel model = ThemeSelectDatabase.getInstance().getSelectDao().findByThemeId(skuId);
            if (model != null && model.getImages() != null) {
                jsonObject.remove("discount");
                jsonObject.addProperty("discount", model.getSize() - model.getImages().size());
            }
        }

        ApiService.instance.createVirtualPay(jsonObject)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object baseResponse) {
                        onResponse((BaseResponse) baseResponse);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so onDestroy can dispose the request while it is in flight.
                        disposable = d;
                    }

                    public void onResponse(BaseResponse<VirtualPayResult> baseResponse) {
                        binding.loadingView.setVisibility(View.GONE);
                        // A null reply, null data or any status other than SUCCESS counts as
                        // failure and shows a toast. On success, rights and coin count are taken
                        // from the server reply before the activity finishes.
                        if (baseResponse == null
                                || baseResponse.data == null
                                || !"SUCCESS".equals(baseResponse.data.getStatus())) {
                            ToastUtils.showShortToast(getResources().getString(R.string.pay_result_failed));
                        } else {
                            UserRightsManager.INSTANCE.updateRights(baseResponse.data.getRights());
                            UserRightsManager.INSTANCE.setCurrentCoins(baseResponse.data.getVirtual_currency_count());
                            finishWithResult();
                            PbnAnalyze.ChargeActions.logCostMoney(skuKey, String.valueOf(payInfo.getPrice()));
                            Prefs.putBoolean("purchase_user", true);
                        }
                    }

                    @Override
                    protected void onFailure(String errMsg) {
                        super.onFailure(errMsg);
                        PbnAnalyze.PurchaseReconfirm.logPurEvent(fromSource, purResultStr);
                        binding.loadingView.setVisibility(View.GONE);
                        ToastUtils.showShortToast(getResources().getString(R.string.pay_result_failed));
                    }
                });
    }

    private void finishWithResult() {
        PbnAnalyze.PurchaseReconfirm.logPurSuccess(fromSource, purResultStr);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ID, payInfo.getId());
        intent.putExtra("pay_result", true);
        // RESULT_FIRST_USER is 1, so the result code is 1 + 1000 = 1001, with the item id under
        // EXTRA_ID and pay_result set to true.
        setResult(Activity.RESULT_FIRST_USER + 1000, intent);
        finish();
    }
    
    /**
     * Groups the accepted source strings as a StringDef; with SOURCE retention, the annotation
     * exists only for compile-time checks.
     */
    @StringDef({From.THEME, From.SKIN, From.SHOP, From.DIALOG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface From {
        String THEME = "theme";
        String SKIN = "skin";
        String SHOP = "shop";
        String DIALOG = "dlg";
    }
}
