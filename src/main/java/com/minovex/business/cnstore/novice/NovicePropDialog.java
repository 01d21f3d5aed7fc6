/*
 * A dialog fragment that offers a single virtual product. When the activity is created it requests
 * products using the entrance start time and dismisses itself on an error, an empty list or an
 * owned product. Otherwise it fills in the title, description and prices. While the elapsed time
 * captured at construction is below DURATION_SECONDS, it shows a discounted label and a one-second
 * countdown that reloads the product at zero. A buy click leads to login, to InterModalManager
 * payment or to PayActivity, and onActivityResult handles each request code. The product shown
 * last is kept in prop for the pay-result dialogs.
 */
package com.minovex.business.cnstore.novice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.cnstore.CnStoreEntranceHelper;
import com.minovex.business.cnstore.PayResultDialog;
import com.minovex.business.cnstore.PropBuyHelper;
import com.minovex.business.cnstore.entity.CurrencyListEntity;
import com.minovex.business.cnstore.entity.ProductEntity;
import com.minovex.business.cnstore.entity.ProductListEntity;
import com.minovex.business.mywork.login.StoreLoginActivity;
import com.minovex.business.pay.PayActivity;
import com.minovex.business.pay.TipCountManager;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.common.intermodal.InterModalManager;
import com.minovex.databinding.DialogNovicePropBinding;
import com.minovex.library.base.CustomToast;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.ResponseTransformers;
import com.minovex.ui.dialog.BaseDialogFragment;
import com.minovex.ui.dialog.DialogTaskPool;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Show novice prop to user
 * ui show:
 * load data
 *  |- load fail dimiss
 *  |- show data open
 *     |- open: show close button only, show countdown if time in 3 days
 *     |- close : dismiss
 */
public class NovicePropDialog extends BaseDialogFragment<DialogNovicePropBinding> {

    /**
     * Captured once, when the instance is built, and compared against DURATION_SECONDS. A reload
     * reuses this value rather than a fresh one.
     */
    private long  noviceStartTime;
    /**
     * Held separately from the shared disposables so that a second showProduct call can dispose
     * the running timer before it starts another.
     */
    private Disposable countdownDisposable;
    /**
     * Stays null until showProduct accepts a product. onActivityResult and both pay-result dialogs
     * read it.
     */
    private ProductEntity prop;

    {
        // last show police
        Prefs.putBoolean(NoviceDialogHelper.SHOWN_KEY, true);
        // This initializer runs for every new instance, so SHOWN_KEY is set to true even when the
        // dialog later dismisses because loading failed.
        noviceStartTime = CnStoreEntranceHelper.getElapsedSinceStart();
    }


    @Override
    protected boolean shouldSkipLifecycleRegistration() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_novice_prop;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touches outside the dialog cannot close it, so it closes only through the close button,
        // a purchase or a load outcome.
        getDialog().setCanceledOnTouchOutside(false);
        loadProduct();
    }

    private void loadProduct() {
        long startTime = CnStoreEntranceHelper.getOrInitStartTime();
        // The subscription goes into the base class's disposables so it is cleared with the
        // dialog's other work.
        Disposable disposable = ApiService.instance.getVirtualProducts(startTime, 1)
                .compose(ResponseTransformers.unwrapData())
                .subscribe(this::onProductsLoaded, this::onLoadError);
        disposables.add(disposable);
    }

    private void onProductsLoaded(ProductListEntity entity) throws Exception {
        // The response can arrive after the fragment has detached. Returning here avoids touching
        // binding.
        if (isDetached()) {
            return;
        }
        // A null entity, a null list or an empty list all dismiss the dialog. Otherwise only the
        // first product is used, and the show event is logged before showProduct checks ownership.
        if (entity == null || entity.list == null || entity.list.isEmpty()) {
            dismissAllowingStateLoss();
        } else {
            PbnAnalyze.ShopActions.logGreenhandShow();
            showProduct(entity.list.get(0));
        }
    }

    private void onLoadError(Throwable throwable) throws Exception {
        dismissAllowingStateLoss();
    }

    private void showProduct(ProductEntity productEntity) {
        // A product the user already has dismisses the dialog, which leaves prop at its earlier
        // value.
        if (productEntity.have) {
            dismissAllowingStateLoss();
            return;
        }
        prop = productEntity;
        binding.title.setText(productEntity.name);

        binding.progressBar.setVisibility(View.GONE);

        binding.descContainer.setVisibility(View.VISIBLE);
        binding.discount.setVisibility(View.VISIBLE);
        binding.price.setVisibility(View.VISIBLE);
        binding.oldPrice.setVisibility(View.VISIBLE);
        // The description is set only when there are exactly three entries. Each entry, including
        // the last, ends with a newline.
        if (productEntity.description != null && productEntity.description.length == 3) {
            StringBuilder builder = new StringBuilder();
            builder.append(productEntity.description[0]).append("\n");
            builder.append(productEntity.description[1]).append("\n");
            builder.append(productEntity.description[2]).append("\n");
            binding.desc.setText(builder);
        }

        Resources r = getContext().getResources();
        // Both prices are shown as the stored value divided by 10, so a stored 60 appears as 6
        // after the currency sign.
        binding.price.setText(new StringBuilder(r.getString(R.string.novice_discount_content)).append(" ¥ ")
                .append(productEntity.currentPrice / 10));
        binding.oldPrice.setText(new StringBuilder(r.getString(R.string.novice_no_disconut_content)).append(" ¥ ")
                .append(productEntity.originalPrice / 10));
        binding.price.setOnClickListener(v -> onBuyClick(productEntity, v));
        View.OnClickListener dismiss = v -> onCloseClick(v);
        binding.ivClose2.setOnClickListener(dismiss);

        // The flag is OR'd into the existing paint flags, so the strike-through is added without
        // clearing other flags.
        binding.oldPrice.getPaint().setFlags(binding.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The countdown is shown only while 0 ≤ noviceStartTime < 259200 (3×24×3600). For example,
        // noviceStartTime 259000 gives delta 200.
        if (noviceStartTime >= 0 && noviceStartTime < NoviceDialogHelper.DURATION_SECONDS) {
            binding.restTime.setVisibility(View.VISIBLE);

            binding.discount.setText(r.getString(R.string.novice_discount, NoviceDialogHelper.DISCOUNT_TEXT));
            final long s = NoviceDialogHelper.DURATION_SECONDS;
            long delta = s - noviceStartTime;
            if (countdownDisposable != null) {
                countdownDisposable.dispose();
            }

            // interval emits 0, 1, 2… starting immediately. take(delta+1) stops after the tick
            // where the remaining time reaches 0. throttleFirst drops only emissions that arrive
            // within 500 ms of the previous one, which one-second ticks normally avoid.
            countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .take(delta + 1)
                    .map(t -> calcRemaining(delta, t))
                    .compose(ResponseTransformers.applySchedulers())
                    .subscribe(this::updateCountdown, NovicePropDialog::ignoreError);
            disposables.add(countdownDisposable);

        } else {
            binding.restTime.setVisibility(View.GONE);
            // Outside the window the discount text uses NORMAL_DISCOUNT_TEXT and no countdown
            // runs.
            binding.discount.setText(r.getString(R.string.novice_discount, NoviceDialogHelper.NORMAL_DISCOUNT_TEXT));
        }
    }

    private void onBuyClick(ProductEntity entity, View v) {
        // The click is logged before the context check, so it is counted even when the fragment is
        // already detached.
        PbnAnalyze.ShopActions.logGreenhandEvent();
        if (getContext() == null) {
            return;
        }
        // With no cloud user id the login screen opens with request code 10003. onActivityResult
        // reloads products when it returns 16 or 17.
        if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
            StoreLoginActivity.startBuyFromFragment(this, 10003);
            PbnAnalyze.PurchaseReconfirm.logPurLogout("dlg", "s_" + entity.id);
            return;
        }

        if (InterModalManager.getInstance().isAvailable()) {
            InterModalManager.getInstance().payOrder(getContext(),
                    entity.id,
                    600,
                    entity.name,
                    new InterModalManager.PayCallback() {
                        @Override
                        public void onSuccess() {
                            onPaySuccess();
                        }

                        @Override
                        public void onFailure() {
                            // A failed payment only shows a toast, and the dialog stays open for
                            // another attempt.
                            CustomToast.makeText(getContext(), R.string.pay_result_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            // old pay
            PayActivity.start(
                    this,
                    CurrencyListEntity.CurrencyEntity.create("5f50534cec88ad7c7b9a5e1b", 600,
                            getString(R.string.goods_cny_item_desc1)),
                    9001);
        }

    }

    private void onCloseClick(View v) {
        // The dialog is dismissed first and the close event logged afterwards.
        dismiss();
        PbnAnalyze.ShopActions.logGreenhandClose();
    }

    private static Long calcRemaining(long total, Long v) throws Exception {
        // Converts a tick index into seconds left. With total 200, tick 0 gives 200 and tick 200
        // gives 0.
        return total - v;
    }

    private void updateCountdown(Long element) throws Exception {
        // Timer ticks can still arrive after the view's binding has been cleared, so the text is
        // updated only while it exists.
        if (binding != null) {
            //剩余时间 hh:mm:ss"
            binding.restTime.setText("剩余时间 " + DateUtils2.formatElapsedHms(element));
        }

        // On the final tick the product list is requested again, and showProduct then rebuilds the
        // views.
        if (element == 0) {
            // load new product
            loadProduct();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1001 for request 10001 counts as a purchase. Hints are recorded, success is sent
        // and logged, the dialog dismisses, and the result dialog is queued at HIGH priority.
        if (requestCode == 10001 && resultCode == 1001) {
            if (prop == null || prop.product == null) {
                return;
            }
            for (ProductEntity.Product product : prop.product) {
                // Only products with rights equal to 4 and a non-null payload add to the recorded
                // hint count.
                if (product.rights == 4) {
                    if (product.payload != null) {
                        PropBuyHelper.recordHintPurchase(product.payload.numbers);
                    }
                }
            }
            PropBuyHelper.sendNoviceBuySuccess();
            PbnAnalyze.PurchaseReconfirm.logPurGreenhand("dlg");
            dismiss();
            DialogTaskPool.getInstance().show(this::showPayResultAfterProp,
                    DialogTaskPool.Priority.HIGH,
                    null,
                    getFragmentManager());
        } else if (requestCode == 10003 &&
                (resultCode == 17 || resultCode == 16)) {
            loadProduct();
        } else if (requestCode == 9001 && resultCode == Activity.RESULT_OK && data != null) {
            // The older PayActivity path counts as paid only with RESULT_OK and a non-null data
            // intent.
            onPaySuccess();
        }
    }

    private void showPayResultAfterProp(Context context, FragmentManager manager) {
        // Relies on prop having been set by showProduct before the queued task runs.
        new PayResultDialog(prop.id, prop.product, prop.description).show(manager, "pay_result");

    }

    private void onPaySuccess() {
        // After paying, the product is reloaded and 20 tips are added before the result dialog is
        // queued.
        loadProduct();
        TipCountManager.addTips(20);
        DialogTaskPool.getInstance().show(this::showPayResult,
                DialogTaskPool.Priority.HIGH,
                null,
                getFragmentManager());
    }

    private void showPayResult(Context context, FragmentManager manager) {
        new PayResultDialog(prop.id, prop.product, prop.description).show(manager, "pay_result");
    }

    /**
     * Passing even an empty error consumer keeps RxJava from raising
     * OnErrorNotImplementedException when the countdown fails.
     */
    private static void ignoreError(Throwable throwable) throws Exception {
    }
}
