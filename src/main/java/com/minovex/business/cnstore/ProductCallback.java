/*
 * Callback that reports a chosen product together with its position.
 */
package com.minovex.business.cnstore;

import com.minovex.business.cnstore.entity.ProductEntity;

public interface ProductCallback {
    void onProductSelected(ProductEntity product, int position);
}
