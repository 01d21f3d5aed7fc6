/*
 * Binds the fragment_category_list_detail layout, which has a FixedGifProgressBar, a
 * LoadMoreRecyclerView and a RelativeLayout root. Callers get an instance from one of two static
 * entry points. They can inflate the layout through DataBindingUtil.inflate, either into a parent
 * or detached. Or they can call bindView on a view that is already inflated, which goes through
 * ViewDataBinding.bind. Overloads without a component pass DataBindingUtil.getDefaultComponent().
 * The abstract constructor stores each view once in a final field.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.adapter.LoadMoreRecyclerView;
import com.minovex.common.widget.FixedGifProgressBar;

public abstract class FragmentCategoryListDetailBinding extends ViewDataBinding {
    @NonNull
    public final FixedGifProgressBar progressBar;

    /**
     * Typed as LoadMoreRecyclerView, so callers can use its API directly without casting.
     */
    @NonNull
    public final LoadMoreRecyclerView recyclerView;

    /**
     * The outermost RelativeLayout. The concrete binding reads it from slot 0.
     */
    @NonNull
    public final RelativeLayout root;

    /**
     * The parameter order is progressBar, recyclerView, root, and a subclass must pass the views
     * in that order.
     */
    protected FragmentCategoryListDetailBinding(DataBindingComponent dataBindingComponent, View view, int localFieldCount, FixedGifProgressBar progressBar, LoadMoreRecyclerView recyclerView, RelativeLayout root) {
        super(dataBindingComponent, view, localFieldCount);
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.root = root;
    }

    @NonNull
    public static FragmentCategoryListDetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Forwards with the default component. Parent handling follows the attachToParent rule of
        // LayoutInflater.inflate.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCategoryListDetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable DataBindingComponent dataBindingComponent) {
        // The cast to this abstract type holds because the layout id selects the matching concrete
        // binding.
        return (FragmentCategoryListDetailBinding) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_category_list_detail, viewGroup, attachToParent, dataBindingComponent);
    }

    @NonNull
    public static FragmentCategoryListDetailBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCategoryListDetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // Inflates detached: no parent is passed, so layout params on the root are not resolved
        // against a container.
        return (FragmentCategoryListDetailBinding) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_category_list_detail, null, false, dataBindingComponent);
    }

    public static FragmentCategoryListDetailBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCategoryListDetailBinding bindView(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Wraps the existing view tree rather than inflating a new one.
        return (FragmentCategoryListDetailBinding) bind(dataBindingComponent, view, R.layout.fragment_category_list_detail);
    }
}
