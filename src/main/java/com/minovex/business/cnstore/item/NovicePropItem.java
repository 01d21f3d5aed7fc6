/*
 * List row for a novice offer product with a time-limited discount. The constructor captures
 * CnStoreEntranceHelper's elapsed time into remainingTime, and both tryPurchase and bindAt test it
 * against a 259200-second window to choose the value sent to the callback and the discount label.
 * Inside the window, bindAt starts a per-second countdown, stored on the view tag and in
 * countdownDisposable and registered in the shared CompositeDisposable. stopCountdown cancels it
 * at the start of each bind, and updateCountdown runs onComplete when it reaches zero.
 */
package com.minovex.business.cnstore.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.business.cnstore.CnStoreEntranceHelper;
import com.minovex.business.cnstore.ProductCallback;
import com.minovex.business.cnstore.entity.ProductEntity;
import com.minovex.common.adapter.ValueProvider;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.databinding.ItemStoreNovicePropBinding;
import com.minovex.library.base.DateUtils2;
import com.minovex.net.retrofit.ResponseTransformers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class NovicePropItem extends ItemBase implements ValueProvider {

    public ProductEntity product;

    private CompositeDisposable disposable;

    private long remainingTime;

    private Disposable countdownDisposable;

    private Runnable onComplete;

    public NovicePropItem(ProductEntity entity, ProductCallback callback, Runnable onComplete, CompositeDisposable compositeDisposable) {
        disposable = compositeDisposable;
        product = entity;
        this.onComplete = onComplete;
        clickListener = v -> tryPurchase(entity, callback, v);
        // Read once at construction. The discount check and the discount label use this value,
        // whenever the item is bound or clicked; the countdown reads the time again on each bind.
        remainingTime = CnStoreEntranceHelper.getElapsedSinceStart();
    }
    /**
     * Exposes the product to adapter code through ValueProvider.
     */
    @Override
    public Object get() {
        return getProduct();
    }

    private void tryPurchase(ProductEntity product, ProductCallback callback, View v) {
        // Owned products ignore clicks. For example, remainingTime 100000 is inside the window, so
        // 25 is passed, while 0, a negative value or 259200 and above pass 50.
        if (!product.have) {
            // 259200 seconds = 3 days of discounted price
            boolean discount = remainingTime > 0L && remainingTime < 259200L;
            int discountVal = discount ? 25 : 50;
            callback.onProductSelected(product, discountVal);
        }
    }

    @Override
    public void bindAt(ViewDataBinding dataBinding, int pos) {
        ItemStoreNovicePropBinding binding = (ItemStoreNovicePropBinding) dataBinding;
        // Runs first so that a view recycled from another item, or rebound as owned, never keeps a
        // countdown writing into it.
        stopCountdown(binding);
        if (product.have) {
            binding.discountText.setVisibility(View.GONE);
            binding.restTimeText.setVisibility(View.GONE);
            binding.oldPriceText.setVisibility(View.GONE);
            binding.priceText.setText(R.string.owned);
            binding.priceText.setBackgroundResource(R.drawable.bg_btn_pink_head_gallery);
            binding.priceText.setTextColor(Color.WHITE);

        } else {
            Context context = dataBinding.getRoot().getContext();

            // ORing the flag adds the strike-through while keeping the view's other paint flags.
            binding.oldPriceText.getPaint().setFlags(binding.oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Integer division drops the remainder, so a price of 685 shows as 68.
            binding.oldPriceText.setText(context.getString(R.string.novice_no_disconut_content) + " ¥ " + product.originalPrice / 10);
            binding.priceText.setText(context.getString(R.string.novice_discount_content) + " ¥ " + product.currentPrice / 10);
            binding.priceText.setBackgroundResource(R.drawable.bg_btn_pink_head);
            binding.priceText.setTextColor(Color.WHITE);

            if (remainingTime > 0L && remainingTime < 259200L) {
                binding.restTimeText.setVisibility(View.VISIBLE);
                binding.discountText.setText("限时特惠2.5折");
                // For example, 59200 seconds since the start give timing 200000. Emissions run
                // 200000, 199999, … down to 0.
                long timing = Math.max(0L, 259200L - CnStoreEntranceHelper.getElapsedSinceStart());
                // counts down once per second until the discount window ends
                Disposable countdown = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .throttleFirst(500L, TimeUnit.MILLISECONDS)
                        .take(1L + timing)
                        .map(aLong -> timing - aLong)
                        .compose(ResponseTransformers.applySchedulers())
                        .subscribe(aLong -> updateCountdown(binding, aLong), throwable -> {
                        });
                // Each bind starts its own countdown and stops the previous one of this item and
                // view. It also stops at zero or when the shared container is disposed.
                binding.restTimeText.setTag(countdown);
                countdownDisposable = countdown;
                disposable.add(countdown);
            } else {
                binding.restTimeText.setVisibility(View.GONE);
                binding.discountText.setText("限时特惠5折");
            }
        }
    }

    /**
     * Disposes both the disposable on the view tag and the one this item last started, because
     * they differ when the view was last bound to another item; delete then drops each one from
     * the shared container so it stops holding them.
     */
    private void stopCountdown(ItemStoreNovicePropBinding binding) {
        for (Object d : new Object[]{binding.restTimeText.getTag(), countdownDisposable}) {
            if (d instanceof Disposable) {
                ((Disposable) d).dispose();
                disposable.delete((Disposable) d);
            }
        }
        binding.restTimeText.setTag(null);
        countdownDisposable = null;
    }

    /**
     * Receives the seconds left, and at 0, the last emission before take completes, runs
     * onComplete. If timing was already 0 at bind, the only emission is 0, so onComplete fires at
     * once.
     */
    private void updateCountdown(ItemStoreNovicePropBinding binding, Long aLong) throws Exception {
        if (binding != null) {
            binding.restTimeText.setText("剩余时间 " +
                    DateUtils2.formatElapsedHms(aLong));
        }
        if (aLong == 0) {
            if (onComplete != null) {
                onComplete.run();
            }
        }

    }

    public ProductEntity getProduct() {
        return product;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_store_novice_prop;
    }
}
