/*
 * Pairs a theme name with its discount entity in two public, mutable fields, both set by the
 * constructor.
 */
package com.minovex.common.model;

import com.minovex.business.library.theme.entity.ThemeDiscountEntity;

public class ThemeDiscountHolder {
    public ThemeDiscountEntity discount;
    public String themeName;

    public ThemeDiscountHolder(String themeName, ThemeDiscountEntity discount) {
        this.themeName = themeName;
        this.discount = discount;
    }
}
