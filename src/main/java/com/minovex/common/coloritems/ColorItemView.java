/*
 * Contract for list items: reset state, expose root view and data binding.
 */
package com.minovex.common.coloritems;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public interface ColorItemView {

    void resetState();

    View getContentView();

    ViewDataBinding getBinding();
}
