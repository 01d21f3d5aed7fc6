/*
 * List row for a store product in the item_store_triple_prop layout. bindAt shows either an owned
 * label or the price, clicks on unowned products go to the callback with 100, and ValueProvider
 * exposes the product.
 */
package com.minovex.business.cnstore.item;

import android.graphics.Color;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.business.cnstore.ProductCallback;
import com.minovex.business.cnstore.entity.ProductEntity;
import com.minovex.common.adapter.ValueProvider;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.databinding.ItemStoreTriplePropBinding;

public class TriplePropItem extends ItemBase implements ValueProvider {

    public ProductEntity product;

    public TriplePropItem(ProductEntity entity, ProductCallback callback) {
        product = entity;
        clickListener = v -> tryPurchase(entity, callback, v);
    }

    @Override
    public Object get() {
        return getProduct();
    }

    private static void tryPurchase(ProductEntity product, ProductCallback callback, View v) {
        // Owned products ignore clicks, matching the owned label that bindAt shows.
        if (!product.have) {
            callback.onProductSelected(product, 100);
        }
    }

    @Override
    public void bindAt(ViewDataBinding dataBinding, int pos) {
        ItemStoreTriplePropBinding binding = (ItemStoreTriplePropBinding) dataBinding;
        // Both branches set text, background and color, so a recycled view never keeps the other
        // state.
        if (product.have) {
            binding.price.setText(R.string.owned);
            binding.price.setBackgroundResource(R.drawable.bg_btn_pink_head_gallery);
            binding.price.setTextColor(Color.WHITE);
        } else {
            // Integer division truncates, so a currentPrice of 1999 shows as ¥ 199.
            binding.price.setText("¥ " + product.currentPrice / 10);
            binding.price.setBackgroundResource(R.drawable.bg_btn_pink_head);
            binding.price.setTextColor(Color.WHITE);
        }
    }

    public ProductEntity getProduct() {
        return product;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_store_triple_prop;
    }

}
