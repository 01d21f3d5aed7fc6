/*
 * Shows one skin, chosen by the id in the launching intent, and either applies it or sells it. An
 * unlocked skin gets an apply button that is disabled while that skin is already in use. A locked
 * skin starts with a disabled grey button while the product list loads, which then becomes a
 * priced purchase button that opens VirtualPayActivity. Applying stores the id in SkinManager,
 * announces the change and closes the screen. onActivityResult checks the button again after
 * payment results.
 */
package com.minovex.business.skin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.cnstore.entity.ProductEntity;
import com.minovex.business.cnstore.entity.ProductListEntity;
import com.minovex.business.pay.PriceSpans;
import com.minovex.business.pay.VirtualPayActivity;
import com.minovex.business.pay.entity.VirtualPayInfo;
import com.minovex.common.model.WaveSignal;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.skin.AnimationConfig;
import com.minovex.common.skin.SkinManager;
import com.minovex.databinding.ActivitySkinSettingBinding;
import com.minovex.library.base.ToastUtils;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.ResponseTransformers;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class SkinSettingActivity extends BaseActivity {

    String tag = SkinSettingActivity.class.getSimpleName();
    private AnimationConfig selectedSkin;
    private ActivitySkinSettingBinding binding;
    private ProductEntity product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the skin id cannot be resolved, the screen closes before any view is set up, so later
        // code treats selectedSkin as non-null.
        if (!readSkinFromIntent()) {
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_skin_setting);
        binding.icon.setImageResource(selectedSkin.getPreviewImage());

        binding.cancel.setOnClickListener(this::onCancelClick);

        binding.settingSkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSkin.isUnlocked()) {
                    // The button is disabled first so that a second tap cannot apply the skin
                    // again before the activity finishes.
                    binding.settingSkin.setEnabled(false);
                    SkinManager.getInstance().setSkinId(selectedSkin.getId());
                    Intent intent = new Intent();
                    // The skin is announced twice: by a local broadcast with action CHANGE_SKIN
                    // and by an EventBus post of a WaveSignal, which MainActivity takes as the skin change.
                    intent.setAction("CHANGE_SKIN");
                    LocalBroadcastManager.getInstance(PbnApplicationLike.getInstance()).sendBroadcast(intent);
                    EventBus.getDefault().post(new WaveSignal());
                    ToastUtils.showShortToast(getResources().getString(R.string.pbn_skin_setting_success));
                    finish();
                    PbnAnalyze.ViewSkinScreen.logSetSkinClick(selectedSkin.getName());
                } else {
                    // The price is unknown until onProductLoaded sets product, so taps before that
                    // do nothing.
                    if (product == null) {
                        return;
                    }
                    // The payment screen gets the product id, price and name, along with the
                    // strings skin and s_ plus the product id.
                    VirtualPayActivity.startFromActivity(SkinSettingActivity.this,
                            VirtualPayInfo.createPayInfo(product.id, product.currentPrice,
                                    product.name), "skin", "s_" + product.id);
                    PbnAnalyze.ViewSkinScreen.logPurchaseClick(selectedSkin.getName());
                }
            }
        });
        if (selectedSkin.isUnlocked()) {
            updateApplyButton();
        } else {
            loadSkinProduct();
        }
        PbnAnalyze.ViewSkinScreen.logShow();
    }


    private void onCancelClick(View v) {
        onBackPressed();
    }

    private void updateApplyButton() {
        // Called only for unlocked skins. The skin in use gets a disabled button with the in-use
        // text; any other gets an enabled button with the set-this text.
        if (SkinManager.getInstance().getCurrentSkin().getId().equals(selectedSkin.getId())) {
            binding.settingSkin.setEnabled(false);
            binding.settingSkin.setText(getResources().getString(R.string.pbn_skin_in_use));
        } else {
            binding.settingSkin.setEnabled(true);
            binding.settingSkin.setText(getResources().getString(R.string.pbn_skin_setting_this));
        }
    }

    private void loadSkinProduct() {
        // The button stays disabled and grey until a product arrives, and stays that way on an
        // error or an empty list.
        binding.settingSkin.setEnabled(false);
        binding.settingSkin.setBackgroundResource(R.drawable.bg_btn_gray);
        Disposable disposable = ApiService.instance
                .getVirtualProducts(0L, 2)
                .compose(ResponseTransformers.unwrapData())
                .subscribe(this::onProductLoaded, throwable -> ignoreError(throwable));
        // Added to the disposables collection inherited from BaseActivity.
        disposables.add(disposable);
    }

    private void onProductLoaded(ProductListEntity response) throws Exception {
        // The response can arrive after the user has left the screen, so the binding is not
        // touched once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) return;
        if (response != null && response.list != null && !response.list.isEmpty()) {
            // Only the first product of the list is used as the skin's price. The padding is
            // zeroed after the price text is set.
            product = response.list.get(0);
            binding.settingSkin.setEnabled(true);
            binding.settingSkin.setBackgroundResource(R.drawable.bg_btn_blue_round);
            binding.settingSkin.setText(PriceSpans.buildPriceWithSuffix("购买皮肤", product.currentPrice,
                    getResources().getDimensionPixelOffset(R.dimen.s26), getResources().getDimensionPixelOffset(R.dimen.s26)));
            binding.settingSkin.setPadding(0, 0, 0, 0);
        }


    }

    private boolean readSkinFromIntent() {
        // Returns false when there is no intent or when SkinManager returns no skin for the id
        // extra.
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        selectedSkin = SkinManager.getInstance().getSkin(intent.getStringExtra(SkinListActivity.KEY_SKIN_BEAN));
        return selectedSkin != null;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10001 with result 1001 refreshes the button directly. Request 10003 with result
        // 16 or 17 refreshes it only if the skin is now unlocked, because updateApplyButton
        // assumes an unlocked skin.
        if (requestCode == 10001 && resultCode == 1001) {
            updateApplyButton();
        } else if (requestCode == 10003 &&
                (resultCode == 17 || resultCode == 16)) {
            if (selectedSkin.isUnlocked()) {
                updateApplyButton();
            }
        }
    }

    // 商品加载失败时不做处理
    private static void ignoreError(Throwable throwable) throws Exception {}
}
