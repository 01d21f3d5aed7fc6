/*
 * Store screen that lists purchasable products and routes each purchase to one of three flows.
 * refresh clears the list, shows a loading row, waits for any running order sync, and then
 * requests products. The reply becomes a header plus one item per product, picked by its novice
 * flag and its number of description lines. Product ids listed in currencyMap are paid with real
 * money through InterModalManager or PayActivity. All other products go through
 * VirtualPayActivity. Each finished purchase shows a PayResultDialog and reloads the list.
 */
package com.minovex.business.cnstore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.cnstore.entity.CurrencyListEntity;
import com.minovex.business.cnstore.entity.ProductEntity;
import com.minovex.business.cnstore.entity.ProductListEntity;
import com.minovex.business.cnstore.item.NovicePropItem;
import com.minovex.business.cnstore.item.PropHeaderItem;
import com.minovex.business.cnstore.item.SinglePropItem;
import com.minovex.business.cnstore.item.TriplePropItem;
import com.minovex.business.mywork.login.StoreLoginActivity;
import com.minovex.business.pay.OrderSyncManager;
import com.minovex.business.pay.PayActivity;
import com.minovex.business.pay.SyncListener;
import com.minovex.business.pay.TipCountManager;
import com.minovex.business.pay.VirtualPayActivity;
import com.minovex.business.pay.entity.VirtualPayInfo;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.cloud.user.UserRightsObserver;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.adapter.ValueProvider;
import com.minovex.common.adapter.item.LoadingItem;
import com.minovex.common.adapter.item.RetryItem;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.intermodal.InterModalManager;
import com.minovex.common.util.AppUtils;
import com.minovex.databinding.ActivityProductStoreBBinding;
import com.minovex.library.base.CustomToast;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.ResponseTransformers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is the ProductCallback for every item it creates, so onProductSelected gets each
 * product tap.
 */
public class ProductStoreActivity extends BaseActivity implements ProductCallback {

    public static final int REQUEST_CODE_PAY = 9001;
    public static final String KEY_LAST_ENTER_TIME = "key_last_enter_time";
    private static final String FROM_KEY = "from";

    /**
     * The annotation has source retention only, so it marks the allowed from values and leaves
     * nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IFrom {
        String FROM_SHOP_ICON = "shop_icon";
        String FROM_BANNER = "banner";
        String FROM_COLORED = "coloring";
        String FROM_LINK = "link";
    }

    private ActivityProductStoreBBinding binding;
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private LoadingItem headerItem;
    private RetryItem errorItem;
    private SyncListener payObserver;
    private String fromSource;
    private UserRightsObserver userRightsObserver;
    /**
     * Maps the fixed product ids filled in by isHostActive to the CurrencyEntity sent to the
     * real-money payment flows; membership in it decides the flow in onProductSelected.
     */
    private Map<String, CurrencyListEntity.CurrencyEntity> currencyMap = new HashMap<>();
    /**
     * Remembers the last tapped product, so getColorView knows which result dialog to show after
     * payment.
     */
    private ProductEntity selectedProduct;

    public static void start(Context context, @IFrom String from) {
        Intent intent = new Intent(context, ProductStoreActivity.class);
        intent.putExtra(FROM_KEY, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle saveInstance) {
        super.onCreate(saveInstance);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_product_store_b);

        fromSource = getIntent().getStringExtra(FROM_KEY);
        PbnAnalyze.ShopActions.logPairEvent("show", fromSource);
        // Records the time the store was last entered under KEY_LAST_ENTER_TIME.
        Prefs.putLong(KEY_LAST_ENTER_TIME, System.currentTimeMillis());

        // This must run before any product can be tapped, since onProductSelected looks up product
        // ids in the map it fills.
        isHostActive();
        bindListeners();
        refresh();
    }

    private void isHostActive() {
        currencyMap.put("5f50534cec88ad7c7b9a5e1b", CurrencyListEntity.CurrencyEntity.create("5f50534cec88ad7c7b9a5e1b", 600, getString(R.string.goods_cny_item_desc1)));
        currencyMap.put("5d70e8175c18e954f31f9a0c", CurrencyListEntity.CurrencyEntity.create("5d70e8175c18e954f31f9a0c", 500, getString(R.string.goods_cny_item_desc2)));
        currencyMap.put("5f505385ec88ad7c7b9a5e1d", CurrencyListEntity.CurrencyEntity.create("5f505385ec88ad7c7b9a5e1d", 6800, getString(R.string.goods_cny_item_desc3)));
    }

    @Override
    public void onProductSelected(ProductEntity product, int discount) {
        if (product == null) {
            return;
        }


        selectedProduct = product;

        // The analytics value adds the discount only below 100. For example, discount 100 gives
        // "s_<id>" and discount 80 gives "s_<id>_80%".
        String value = "";
        if (discount >= 100) {
            value = "s_" + product.id;
        } else {
            value = "s_" + product.id + "_" + discount + "%";
        }

        PbnAnalyze.ShopActions.logValueEvent(value);

        // Ids in currencyMap need a logged-in cloud user and real-money payment; every other
        // product falls through to VirtualPayActivity below.
        if (currencyMap.keySet().contains(product.id)) {

            if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
                StoreLoginActivity.startFromActivity(this, 10003, "buy");
                return;
            }

            if (InterModalManager.getInstance().isAvailable()) {
                CurrencyListEntity.CurrencyEntity goodsInfo = currencyMap.get(product.id);
                // Writes the price into the shared map entry before paying, so each purchase
                // overwrites the previous price; for example, currentPrice 6 gives a price of 60.
                goodsInfo.price = selectedProduct.currentPrice * 10;
                InterModalManager.getInstance().payOrder(this, product.id, goodsInfo.price, product.name, new InterModalManager.PayCallback() {
                    @Override
                    public void onSuccess() {
                        // A successful InterModal payment ends the same way as a paid PayActivity
                        // result, through getColorView.
                        getColorView();
                    }

                    @Override
                    public void onFailure() {
                        CustomToast.makeText(ProductStoreActivity.this, R.string.pay_result_failed, Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            CurrencyListEntity.CurrencyEntity goodsInfo = currencyMap.get(product.id);
            goodsInfo.price = selectedProduct.currentPrice * 10;
            PayActivity.start(this, goodsInfo, REQUEST_CODE_PAY);
            return;
        }
        VirtualPayActivity.startFromActivity(this, VirtualPayInfo.createPayInfo(product.id, product.currentPrice, product.name, product.isNovice), "shop", value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The result needs code 1001 and an "id" extra. The product is then found again among
            // the current adapter items, so a list reloaded in between can still match it.
            case 10001:
                if (resultCode == 1001 && data != null) {
                    String productId = data.getStringExtra("id");
                    if (TextUtils.isEmpty(productId)) {
                        return;
                    }

                    ProductEntity entity = null;
                    for (MultiTypeAdapter.AdapterItem item : adapter.getItems()) {
                        if (!(item instanceof ValueProvider)) {
                            continue;
                        }
                        // The cast assumes every ValueProvider item in this adapter yields a
                        // ProductEntity.
                        ProductEntity info = (ProductEntity) ((ValueProvider) item).get();
                        if (productId.equals(info.id)) {
                            entity = info;
                            break;
                        }
                    }

                    if (entity != null && entity.product != null) {
                        if (entity.isNovice) {
                            PropBuyHelper.sendNoviceBuySuccess();
                            PbnAnalyze.PurchaseReconfirm.logPurGreenhand("shop");
                        }

                        // Each bought product with rights code 4 and a payload records its payload
                        // count as a hint purchase.
                        for (ProductEntity.Product product : entity.product) {
                            if (product.rights == 4) {
                                if (product.payload != null) {
                                    PropBuyHelper.recordHintPurchase(product.payload.numbers);
                                }
                            }
                        }

                        PayResultDialog dialog = new PayResultDialog(entity.id, entity.product, entity.description);
                        dialog.show(getSupportFragmentManager(), "pay_result");

                        // Reloads after showing the dialog, so the list reflects the new purchase
                        // state.
                        refresh();
                    }
                }
                break;
            case 10002:
                // 1002 is the result CurrencyActivity sets after crediting coins, so only an
                // actual top-up updates the balance label.
                if (resultCode == 1002) {
                    binding.currencyCount.setText(String.valueOf(UserRightsManager.INSTANCE.getCurrentCoins()));
                }
                break;
            case 10003:
                // Only result codes 16 or 17 from the login screen trigger a reload.
                if (resultCode == 16 || resultCode == 17) {
                    refresh();
                }
                break;
            case REQUEST_CODE_PAY:
                if (resultCode == RESULT_OK && data != null) {
                    getColorView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the list, then shows the result dialog for the remembered product. Two of the fixed
     * ids also add a fixed tip count, 999 or 20. Nothing after the reload runs if no product was
     * selected.
     */
    private void getColorView() {
        refresh();

        if (selectedProduct == null) {
            return;
        }

        PayResultDialog dialog = new PayResultDialog(selectedProduct.id, selectedProduct.product, selectedProduct.description);
        dialog.show(getSupportFragmentManager(), "pay_result");

        if ("5f505385ec88ad7c7b9a5e1d".equals(selectedProduct.id)) {
            TipCountManager.addTips(999);
        } else if ("5f50534cec88ad7c7b9a5e1b".equals(selectedProduct.id)) {
            TipCountManager.addTips(20);
        }
    }

    @Override
    public void finish() {
        PropBuyHelper.sendNoAdStateChanged();
        PropBuyHelper.sendHintsCountsChanged();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payObserver != null) {
            OrderSyncManager.getInstance().removeListener(payObserver);
        }
        // Unregisters the rights observer added in refresh, whose callback would otherwise reload
        // this finished screen.
        UserRightsManager.INSTANCE.removeObserver(userRightsObserver);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void bindListeners() {
        binding.frameClose.setOnClickListener(this::onBackClick);
        // Tapping the balance opens the top-up screen with request code 10002, whose result
        // updates the label.
        binding.currencyCount.setOnClickListener(this::onCoinsClick);
        setupRecyclerView();
    }

    private void onCoinsClick(View view) {
        PbnAnalyze.ShopActions.logChargeClick(fromSource);
        CurrencyActivity.start(this, null, 10002);
    }

    private void setupRecyclerView() {
        binding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Zeroes the left, top and bottom offsets of every item and keeps whatever right
                // offset is already set.
                outRect.set(0, 0, outRect.right, 0);
            }
        });

        // The loading row is taller than the retry row, and both are taller on tablets.
        int headerHeight = getResources().getDimensionPixelSize(AppUtils.isTablet(this) ? R.dimen.s300 : R.dimen.s270);
        int retryAndLoadingHeight = getResources().getDimensionPixelSize(AppUtils.isTablet(this) ? R.dimen.s250 : R.dimen.s220);

        headerItem = new LoadingItem(headerHeight);
        errorItem = new RetryItem(this::onRetryClick, retryAndLoadingHeight);

        binding.recyclerView.setAdapter(adapter);
    }

    private void onRetryClick(View view) {
        refresh();
    }

    private void refresh() {
        // Clears every item, header included, so the loading row is the only one while a request
        // runs.
        adapter.removeRange(0, adapter.getItemCount());
        adapter.addItem(headerItem);
        adapter.notifyDataSetChanged();

        // Waits for a running order sync so the product list includes just-synced orders. The null
        // check stops repeated refreshes from stacking listeners.
        if (OrderSyncManager.getInstance().isSyncing()) {
            if (payObserver == null) {
                payObserver = new SyncListener() {
                    @Override
                    public void onSyncFinished(boolean success) {
                        OrderSyncManager.getInstance().removeListener(payObserver);
                        payObserver = null;
                        requestProducts();
                    }
                };
                OrderSyncManager.getInstance().addListener(payObserver);
            }
        } else {
            requestProducts();
        }

        if (userRightsObserver == null) {
            // Registered once; any rights change triggers a full reload, not just a balance
            // update.
            userRightsObserver = this::refresh;
            UserRightsManager.INSTANCE.addObserver(userRightsObserver);
        }
    }

    private void requestProducts() {
        // The second argument is a fixed 0. The start time comes from CnStoreEntranceHelper, which
        // sets it on first use.
        disposables.add(ApiService.instance.getVirtualProducts(CnStoreEntranceHelper.getOrInitStartTime(), 0)
                .compose(ResponseTransformers.unwrapData())
                .subscribe(this::onProductsLoaded, this::onProductsError)
        );
    }

    private void onProductsLoaded(ProductListEntity products) throws Exception {
        // Clears the loading row and any old items; a null response or list then leaves the screen
        // empty, with no retry row.
        adapter.clearItems();

        if (products != null && products.list != null) {

            adapter.addItem(new PropHeaderItem(this));
            binding.currencyCount.setText(String.valueOf(UserRightsManager.INSTANCE.getCurrentCoins()));

            for (ProductEntity entity : products.list) {
                if (entity.isNovice) {
                    // Novice items get refresh as a callback and share the activity's disposables
                    // for their own requests.
                    adapter.addItem(new NovicePropItem(entity, this, this::refresh, disposables));
                    continue;
                }
                if (entity.description != null) {
                    // The layout depends on the number of description lines: one line gives a
                    // single item and three give a triple item. A null array or any other count,
                    // such as two, adds nothing.
                    switch (entity.description.length) {
                        case 1:
                            adapter.addItem(new SinglePropItem(entity, this));
                            break;
                        case 3:
                            adapter.addItem(new TriplePropItem(entity, this));
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    private void onProductsError(Throwable throwable) throws Exception {
        adapter.removeItem(headerItem);
        adapter.addItem(errorItem);
        adapter.notifyDataSetChanged();
    }

}
