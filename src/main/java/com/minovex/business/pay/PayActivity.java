/*
 * Checkout screen for one currency pack that lets the user choose Alipay or WeChat Pay and pay. It
 * reads the goods from the intent, shows the price and name, and on pay asks PayViewModel to
 * create an order. The view model answers through LiveData with a builder for the chosen platform,
 * which this activity completes with itself and a PayCallback and passes to PayService. The
 * callback either reports a network error or asks the view model to verify the order, and the
 * result string arrives in handlePayResult. handlePayResult finishes with RESULT_OK and the goods
 * on success, or shows a toast otherwise.
 */
package com.minovex.business.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.cnstore.entity.CurrencyListEntity.CurrencyEntity;
import com.minovex.common.base.BaseActivity;
import com.minovex.databinding.ActivityPayBinding;
import com.minovex.debug.main.DebugHelper;
import com.minovex.debug.toggle.DebugSwitch;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.ToastUtils;
import com.minovex.pay.PayCallback;
import com.minovex.pay.PayService;
import com.minovex.pay.alipay.AliPay;
import com.minovex.pay.wepay.WechatPay;

/**
 * Pay Activity
 *
 */
public class PayActivity extends BaseActivity {

    private int payType; // 1 ali, 2 wechat
    private WechatPay wechatPay;
    /**
     * The goods being bought, read from the GOODS_INFO extra. The price is kept in hundredths and
     * scaled by 0.01 for display and analytics.
     */
    private CurrencyEntity goods;

    public static final String GOODS_INFO = "goods_info";
    public static final String PAY_RESULT = "pay_result";

    /**
     * Both start overloads launch for a result; the caller gets RESULT_OK, with PAY_RESULT true
     * and the goods, only after a successful payment.
     */
    public static void start(Activity activity, CurrencyEntity currencyEntity, int requestCode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(GOODS_INFO, currencyEntity);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, CurrencyEntity currencyEntity, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), PayActivity.class);
        intent.putExtra(GOODS_INFO, currencyEntity);
        fragment.startActivityForResult(intent, requestCode);
    }

    private ActivityPayBinding binding;
    private PayViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay);
        viewModel = ViewModelProviders.of(this).get(PayViewModel.class);
        if (getIntent() != null) {
            goods = getIntent().getParcelableExtra(GOODS_INFO);
        }
        observeViewModel();
        setupViews();
    }

    @Override
    protected void onAppForeground() {
        super.onAppForeground();
        if (viewModel != null) {
            // Asks the view model to resume pending order verification whenever the app returns to
            // the foreground.
            viewModel.resumePendingVerify(0, true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back event is logged only when there were goods to pay for.
        if (goods != null) {
            PbnAnalyze.ChargeActions.logEvent();
        }
    }

    private void setupViews() {
        binding.backIcon.setOnClickListener(this::onBackClick);
        // Alipay is preselected: payType starts at 0, so aliType passes its early-return check and
        // sets it to 1.
        aliType(binding.alipayType);
        if (goods != null) {
            // For example, a price of 600 passes 6.0 to the pay_price pattern.
            binding.price.setText(String.format(getResources().getString(R.string.pay_price), 0.01 * goods.price));
            if (goods.desc != null) {
                binding.goodsName.setText(goods.desc);
            } else {
                // Without a description, the name is a fixed prefix followed by the number of
                // units.
                binding.goodsName.setText("钻石x" + goods.numbers);
            }
            // The button label and the price pattern are joined first, and the combined string is
            // then formatted with the same scaled price.
            binding.payBtn.setText(String.format(getResources().getString(R.string.pay_bottom_content) + getResources().getString(R.string.pay_price), 0.01 * goods.price));
        }
        PbnAnalyze.ChargeActions.logShow();
        binding.payBtn.setOnClickListener(this::onPayClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onPayClick(View view) {
        pay(view);
    }

    private void observeViewModel() {
        viewModel.wechatPayResult.observe(this, this::startWechatPay);
        viewModel.aliPayResult.observe(this, this::startAliPay);
        viewModel.payResult.observe(this, this::handlePayResult);
        viewModel.closeEvent.observe(this, this::resetPayButton);
    }

    private void startWechatPay(WechatPay.WechatPayBuilder wechatPayBuilder) {
        // Any earlier WechatPay instance is released before a new one is built, so at most one is
        // held.
        if (wechatPay != null) {
            wechatPay.release();
            wechatPay = null;
        }

        wechatPay = wechatPayBuilder.withActivity(this).withCallback(new PayCallback() {
            @Override
            public void onResult(String result, int amount) {


                // The network is checked again before verification; without it, the result goes
                // through the same LiveData as NET_ERROR.
                if (!NetworkUtils.isNetworkAvailable(PayActivity.this)) {
                    viewModel.payResult.setValue("NET_ERROR");
                } else if(DebugSwitch.isEnabled()){
                    String delayStr = DebugHelper.resolveServerUrl(PbnApplicationLike.getInstance(),"/pay");
                    int delay = 0;
                    if(!TextUtils.isEmpty(delayStr)){
                        delay = Integer.valueOf(delayStr);
                        ToastUtils.showShortToast(delayStr);
                    }
                    binding.payBtn.postDelayed(() -> verifyAfterDelay(result, amount),delay);


                } else {
                    // The third argument of verifyOrder matches payType: 2 here for WeChat, 1 in
                    // the Alipay callback.
                    viewModel.verifyOrder(result, amount, 2, true);
                }

            }

            private void verifyAfterDelay(String result, int amount) {
                viewModel.verifyOrder(result, amount, 2, true);

            }

            @Override
            public void onUnavailable() {
                // The platform app is unavailable, so the loading state set in pay is undone and
                // the user can choose again.
                binding.payBtn.setEnabled(true);
                binding.loading.setVisibility(View.GONE);
                ToastUtils.showShortToast(getResources().getString(R.string.pay_no_install_wechat));
            }


        }).build();
        PayService.getInstance().payWithWechat(wechatPay);
    }

    private void startAliPay(AliPay.AliPayBuilder aliPayBuilder) {
        // Mirrors the WeChat callback with payment type 1. The AliPay object stays local rather
        // than being kept in a field.
        AliPay aliPay = aliPayBuilder.withActivity(this).withCallback(new PayCallback() {
            @Override
            public void onResult(String result, int amount) {
                if (!NetworkUtils.isNetworkAvailable(PayActivity.this)) {
                    viewModel.payResult.setValue("NET_ERROR");
                } else if(DebugSwitch.isEnabled()) {
                    String delayStr = DebugHelper.resolveServerUrl(PbnApplicationLike.getInstance(), "/pay");
                    int delay = 0;
                    if (!TextUtils.isEmpty(delayStr)) {
                        delay = Integer.valueOf(delayStr);
                        ToastUtils.showShortToast(delayStr);
                    }
                    binding.payBtn.postDelayed(() -> verifyAfterDelay(result, amount), delay);
                } else {
                    viewModel.verifyOrder(result, amount, 1, true);
                }
            }

            private void verifyAfterDelay(String result, int amount) {
                viewModel.verifyOrder(result, amount, 1, true);
            }

            @Override
            public void onUnavailable() {
                binding.payBtn.setEnabled(true);
                binding.loading.setVisibility(View.GONE);
                ToastUtils.showShortToast(getResources().getString(R.string.pay_no_install_alipay));
            }
        }).build();
        PayService.getInstance().payWithAli(aliPay);
    }

    private void handlePayResult(String result) {
        // Every result ends the loading state first, whatever its value.
        binding.loading.setVisibility(View.GONE);
        binding.payBtn.setEnabled(true);
        if ("SUCCESS".equals(result)) {
            // On success the goods go back to the caller with PAY_RESULT true and the screen
            // closes.
            PbnAnalyze.ChargeActions.logChargeSuccess(String.valueOf(goods.price * 0.01));
            Intent intent = new Intent();
            intent.putExtra(PAY_RESULT, true);
            intent.putExtra(GOODS_INFO, goods);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if ("FAILURE".equals(result)) {
                ToastUtils.showShortToast(getResources().getString(R.string.pay_result_failed));
            } else if ("NET_ERROR".equals(result)) {
                ToastUtils.showShortToast(getResources().getString(R.string.pay_result_net_error));
            } else if ("API_ERROR".equals(result)) {
                ToastUtils.showShortToast(getResources().getString(R.string.pay_result_api_error));
            } else if ("PAYING".equals(result)) {
                ToastUtils.showShortToast(getResources().getString(R.string.pay_result_paying));
            } else if ("NOTPAY".equals(result)) {
                ToastUtils.showShortToast(getResources().getString(R.string.pay_result_not_pay));
            } else if ("PAY_CANCEL".equals(result)) {
                ToastUtils.showShortToast(getResources().getString(R.string.pay_result_cancel));
                PbnAnalyze.ChargeActions.logChargeCancel(String.valueOf(goods.price * 0.01));
            } else if ("PLATFORM_ERROR".equals(result)) {
                ToastUtils.showShortToast(getResources().getString(R.string.pay_result_platform_error));
            } else if ("UNKNOWN_ERROR".equals(result)) {
                ToastUtils.showShortToast(getResources().getString(R.string.pay_result_unknown));
            } else {
                ToastUtils.showShortToast(getResources().getString(R.string.pay_result_failed));
            }

            // Cancellation is logged separately above, so every other non-success result is logged
            // as a failure.
            if (!"PAY_CANCEL".equals(result)) {
                PbnAnalyze.ChargeActions.logChargeFail(String.valueOf(goods.price * 0.01));
            }
        }
    }

    private void resetPayButton(Boolean aBoolean) {
        // Close events only restore the button; the Boolean value is not read.
        binding.loading.setVisibility(View.GONE);
        binding.payBtn.setEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void wechatType(View view) {
        // Tapping the method that is already selected does nothing; otherwise payType and both
        // selection highlights switch together.
        if (payType == 2) {
            return;
        }
        payType = 2;

        binding.alipayType.setSelected(false);
        binding.wechatType.setSelected(true);
    }

    public void aliType(View view) {
        if (payType == 1) {
            return;
        }
        payType = 1;
        binding.alipayType.setSelected(true);
        binding.wechatType.setSelected(false);
    }

    public void pay(View view) {
        // When offline, no order is created; NET_ERROR is routed through handlePayResult instead.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            viewModel.payResult.setValue("NET_ERROR");
            return;
        }

        if (payType == 1) { // alipay
            PbnAnalyze.ChargeActions.logAlipayClick();
        } else if (payType == 2) { // wechat
            PbnAnalyze.ChargeActions.logWechatClick();
        }
        PbnAnalyze.ChargeActions.logChargeStart(String.valueOf(goods.price * 0.01));
        binding.loading.setVisibility(View.VISIBLE);
        viewModel.pay(payType, goods.id);
        // The button stays disabled until a result, a close event or an unavailable callback
        // re-enables it, so a second order can't be started meanwhile.
        binding.payBtn.setEnabled(false);


    }
}
