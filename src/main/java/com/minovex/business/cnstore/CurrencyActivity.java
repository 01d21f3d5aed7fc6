/*
 * Lets the user buy coin packs and credits them to the local balance. The list keeps a
 * CurrencyHeaderItem at index 0. loadCurrencies puts a loading row after it, waits for any running
 * order sync, and then fetches the pack list. The response either fills one CurrencyItem per pack
 * or swaps in a retry row. Tapping a pack asks for login first. It then pays through
 * InterModalManager when that is available, or through PayActivity otherwise. Both paths end in
 * grantCoins, which adds the coins and sets result 1002 for the caller.
 */
package com.minovex.business.cnstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.cnstore.entity.CurrencyListEntity;
import com.minovex.business.cnstore.item.CurrencyHeaderItem;
import com.minovex.business.cnstore.item.CurrencyItem;
import com.minovex.business.mywork.login.StoreLoginActivity;
import com.minovex.business.pay.OrderSyncManager;
import com.minovex.business.pay.PayActivity;
import com.minovex.business.pay.SyncListener;
import com.minovex.business.pay.entity.VirtualPayInfo;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.cloud.user.UserRightsObserver;
import com.minovex.common.adapter.LinearLayoutItemDecoration;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.adapter.item.LoadingItem;
import com.minovex.common.adapter.item.RetryItem;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.intermodal.InterModalManager;
import com.minovex.common.model.SignInEvent;
import com.minovex.common.util.AppUtils;
import com.minovex.databinding.ActivityCurrencyBinding;
import com.minovex.library.base.CustomToast;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.ResponseTransformers;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is the click listener for every CurrencyItem it creates, so onSelected gets each
 * pack tap.
 */
public class CurrencyActivity extends BaseActivity implements CurrencyItem.CurrencyClickListener {

    /**
     * A non-null pay info in this extra marks the screen as opened "passive"; without it the
     * source is "active".
     */
    private static final String KEY_PAY_INFO = "virtual_pay_info";
    private static final int REQUEST_CODE_PAY = 999;

    private ActivityCurrencyBinding binding;
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * loadingItem holds the header row at index 0 that shows the coin balance, while headerItem
     * holds the LoadingItem spinner shown during a fetch.
     */
    private CurrencyHeaderItem loadingItem;
    private RetryItem errorItem;
    private LoadingItem headerItem;
    /**
     * One-shot listener for a running order sync; it is non-null only while a fetch waits for the
     * sync to finish.
     */
    private SyncListener payObserver;

    private String fromSource;
    private UserRightsObserver userRightsObserver;
    private VirtualPayInfo payInfo;

    /**
     * Both start variants launch for a result so the caller can react to result code 1002 from
     * grantCoins.
     */
    public static void start(Activity context, VirtualPayInfo payInfo, int requestCode) {
        Intent intent = new Intent(context, CurrencyActivity.class);
        intent.putExtra(KEY_PAY_INFO, payInfo);
        context.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, VirtualPayInfo payInfo, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CurrencyActivity.class);
        intent.putExtra(KEY_PAY_INFO, payInfo);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle saveInstance) {
        super.onCreate(saveInstance);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_currency);
        payInfo = getIntent().getParcelableExtra(KEY_PAY_INFO);
        loadingItem = new CurrencyHeaderItem();

        PbnAnalyze.ChargeScreen.logShowMoney(UserRightsManager.INSTANCE.getCurrentCoins());
        //noinspection ConstantConditions
        fromSource = (payInfo != null) ? "passive" : "active";
        PbnAnalyze.ChargeScreen.logShow(fromSource);

        initList();

        loadCurrencies();
    }

    /**
     * A user without a cloud id is sent to login with request code 10003; onActivityResult then
     * redraws the balance.
     */
    @Override
    public void onSelected(CurrencyListEntity.CurrencyEntity goodsInfo) {
        if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
            StoreLoginActivity.startFromActivity(this, 10003, "buy");
            return;
        }

        if (InterModalManager.getInstance().isAvailable()) {
            // The order title is a fixed prefix plus the price times 0.1, truncated to int; for
            // example, a price of 600 gives 60 and 65 gives 6.
            InterModalManager.getInstance().payOrder(this, goodsInfo.id, goodsInfo.price, "钻石x" + (int)(goodsInfo.price * 0.1f), new InterModalManager.PayCallback() {
                @Override
                public void onSuccess() {
                    grantCoins(goodsInfo);
                }

                @Override
                public void onFailure() {
                    CustomToast.makeText(CurrencyActivity.this, R.string.pay_result_failed, Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }

        PayActivity.start(this, goodsInfo, REQUEST_CODE_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A paid PayActivity result must carry the bought pack under "goods_info"; without it no
        // coins are granted.
        if (requestCode == REQUEST_CODE_PAY && resultCode == RESULT_OK && data != null) {
            CurrencyListEntity.CurrencyEntity entity = data.getParcelableExtra("goods_info");
            if (entity != null) {
                grantCoins(entity);
            }
        } else if (requestCode == 10003) {
            refreshCoins();
        }
    }

    /**
     * Shared end of both payment paths. It marks the user as a paying user in Prefs, adds
     * entity.numbers to the local coin count and redraws the header row. It then sets result 1002,
     * which ProductStoreActivity checks to update its own balance label.
     */
    private void grantCoins(CurrencyListEntity.CurrencyEntity entity) {
        Prefs.putBoolean("charge_user", true);
        UserRightsManager.INSTANCE.addCurrentCoins(entity.numbers);
        refreshCoins();
        setResult(1002);

        EventBus.getDefault().post(new SignInEvent(10));

        ToastUtils.showShortToast("充值成功");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PbnAnalyze.ChargeScreen.logClose(fromSource);
        if (payObserver != null) {
            OrderSyncManager.getInstance().removeListener(payObserver);
        }
        // Unregisters the rights observer added in loadCurrencies, so a finished activity is no
        // longer redrawn on rights changes.
        UserRightsManager.INSTANCE.removeObserver(userRightsObserver);
    }

    private void initList() {
        binding.frameClose.setOnClickListener(this::onBackClick);
        // The loading and retry rows share one height, taken from a larger dimension on tablets.
        int retryAndLoadingHeight = getResources().getDimensionPixelSize(AppUtils.isTablet(this) ? R.dimen.s220 : R.dimen.s190);
        headerItem = new LoadingItem(retryAndLoadingHeight);
        errorItem = new RetryItem(this::onRetryClick, retryAndLoadingHeight);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.addItemDecoration(new LinearLayoutItemDecoration(this, false, getResources().getDimensionPixelOffset(R.dimen.s4)));

        // Index 0 is reserved for this header row; loadCurrencies clears only what comes after it.
        adapter.addItem(loadingItem);
        binding.recyclerView.setAdapter(adapter);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRetryClick(View view) {
        loadCurrencies();
    }

    private void loadCurrencies() {
        // The coin balance stays hidden until a list loads successfully; an error leaves it
        // hidden.
        loadingItem.setShowCoins(false);
        // Removes every row after index 0 and keeps the header, so a retry starts from just the
        // header plus the spinner.
        adapter.removeRange(1, adapter.getItemCount() - 1);
        adapter.addItem(headerItem);
        adapter.notifyDataSetChanged();

        // Fetching during an order sync could show stale data, so the fetch waits for the sync.
        // The null check keeps repeated retries from registering a second listener.
        if (OrderSyncManager.getInstance().isSyncing()) {
            if (payObserver == null) {
                payObserver = new SyncListener() {
                    @Override
                    public void onSyncFinished(boolean success) {
                        // The listener unregisters itself and clears the field before fetching, so
                        // the next loadCurrencies can register a fresh one.
                        OrderSyncManager.getInstance().removeListener(payObserver);
                        payObserver = null;
                        fetchCurrencyList();
                    }
                };
                OrderSyncManager.getInstance().addListener(payObserver);
            }
        } else {
            fetchCurrencyList();
        }

        // Registered once for the life of the activity; any rights change redraws only the balance
        // row, not the list.
        if (userRightsObserver == null) {
            userRightsObserver = this::refreshCoins;
            UserRightsManager.INSTANCE.addObserver(userRightsObserver);
        }
    }

    private void refreshCoins() {
        adapter.updateItem(loadingItem);
    }

    private void fetchCurrencyList() {
        // Added to the base activity's disposables, so the request belongs to the activity's
        // subscription set.
        disposables.add(ApiService.instance.getVirtualCurrencies()
                .compose(ResponseTransformers.unwrapData())
                .subscribe(this::onCurrencyListLoaded, this::onCurrencyListError)
        );
    }

    private void onCurrencyListLoaded(CurrencyListEntity currencyListEntity) throws Exception {
        adapter.removeItem(headerItem);

        // A null response or list leaves only the header with the balance hidden and shows no
        // retry row.
        if (currencyListEntity != null && currencyListEntity.list != null) {
            loadingItem.setShowCoins(true);
            for (CurrencyListEntity.CurrencyEntity entity : currencyListEntity.list) {
                adapter.addItem(new CurrencyItem(entity, fromSource, this));
            }
        }

        adapter.notifyDataSetChanged();
    }

    private void onCurrencyListError(Throwable throwable) throws Exception {
        adapter.removeItem(headerItem);
        adapter.addItem(errorItem);
        adapter.notifyDataSetChanged();
    }

}
