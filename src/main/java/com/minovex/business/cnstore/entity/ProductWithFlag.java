/*
 * Pairs a `ProductIds` value with a selected flag; both fields stay public and mutable after
 * construction.
 */
package com.minovex.business.cnstore.entity;

public class ProductWithFlag {

    public ProductIds product;
    public boolean selected;

    public ProductWithFlag(ProductIds product, boolean selected) {
        this.product = product;
        this.selected = selected;
    }
}
