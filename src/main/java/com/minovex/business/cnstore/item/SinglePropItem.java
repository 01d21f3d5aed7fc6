/*
 * List row for a single store product. The constructor installs a click handler that requests a
 * purchase, and bindAt sets the tag image from a fixed product id or from the product's first
 * image URL. The product is exposed through ValueProvider.
 */
package com.minovex.business.cnstore.item;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.business.cnstore.ProductCallback;
import com.minovex.business.cnstore.entity.ProductEntity;
import com.minovex.common.adapter.ValueProvider;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.databinding.ItemStoreSinglePropBinding;

public class SinglePropItem extends ItemBase implements ValueProvider {

    public ProductEntity product;

    public SinglePropItem(ProductEntity entity, ProductCallback callback) {
        product = entity;
        clickListener = v -> tryPurchase(entity, callback, v);
    }

    /**
     * Clicks on owned products do nothing, and any other product is handed to the callback with
     * 100.
     */
    private static void tryPurchase(ProductEntity product, ProductCallback callback, View v) {
        if (!PropItemUtil.isOwn(product)) {
            callback.onProductSelected(product, 100);
        }
    }

    @Override
    public void bindAt(ViewDataBinding dataBinding, int pos) {
        ItemStoreSinglePropBinding binding = (ItemStoreSinglePropBinding) dataBinding;

        // Four known ids use bundled drawables and never reach the image load. If no id matches
        // and images is null or empty, tagImage is left as it was.
        if ("5d70ef115c18e954f31f9a14".equals(product.id)) {
            binding.tagImage.setBackgroundResource(R.drawable.item_store_hint_small);
        } else if ("5dc16887ada3720d4cc869ba".equals(product.id)) {
            binding.tagImage.setBackgroundResource(R.drawable.item_store_noad_small);

        } else if ("5f5052ffec88ad7c7b9a5e1a".equals(product.id)) {
            binding.tagImage.setBackgroundResource(R.drawable.item_store_skin_small);
        } else if ("5d70e8175c18e954f31f9a0c".equals(product.id)) {
            binding.tagImage.setBackgroundResource(R.drawable.item_store_removeads_small);
        } else if (product.images != null && product.images.size() > 0) {
            // The image is fetched fresh on each bind, skipping both the memory and the disk
            // cache, and ic_img_fail is shown if loading fails.
            GlideApp.with(binding.tagImage.getContext())
                    .asBitmap()
                    .load(product.images.get(0))
                    .priority(Priority.HIGH)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.ic_img_fail)
                    .into(new BitmapImageViewTarget(binding.tagImage));
        }
    }

    public ProductEntity getProduct() {
        return product;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_store_single_prop;
    }


    @Override
    public Object get() {
        return getProduct();
    }

}
