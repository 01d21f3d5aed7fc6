/*
 * Wraps the fragment_category_list layout: two RecyclerViews, a FixedGifProgressBar and a
 * RelativeLayout root, each held as a final field. Four inflate overloads and two bindView
 * overloads form two chains. The short form adds DataBindingUtil.getDefaultComponent(), and the
 * full form calls DataBindingUtil.inflate or bind with R.layout.fragment_category_list. The
 * concrete subclass receives the views from mapBindings and passes them up through the
 * constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.common.widget.FixedGifProgressBar;

public abstract class FragmentCategoryListBinding extends ViewDataBinding {
    /**
     * One of two lists in the layout. The concrete binding finds it under R.id.left_recycleview in
     * slot 1.
     */
    @NonNull
    public final RecyclerView leftRecycleview;

    @NonNull
    public final FixedGifProgressBar progressBar;

    @NonNull
    public final RecyclerView rightRecycleview;

    /**
     * The outermost RelativeLayout of the layout.
     */
    @NonNull
    public final RelativeLayout root;

    /**
     * localFieldCount is stored by ViewDataBinding. The subclass shown passes 0, so no observable
     * fields are registered.
     */
    protected FragmentCategoryListBinding(DataBindingComponent dataBindingComponent, View view, int localFieldCount, RecyclerView leftRecycleview, FixedGifProgressBar progressBar, RecyclerView rightRecycleview, RelativeLayout root) {
        super(dataBindingComponent, view, localFieldCount);
        this.leftRecycleview = leftRecycleview;
        this.progressBar = progressBar;
        this.rightRecycleview = rightRecycleview;
        this.root = root;
    }

    @NonNull
    public static FragmentCategoryListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With a null viewGroup, attachToParent must be false, in the same way as
        // LayoutInflater.inflate.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCategoryListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable DataBindingComponent dataBindingComponent) {
        // The return value is cast to this abstract type. This only works when the layout id maps
        // to a subclass of it.
        return (FragmentCategoryListBinding) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_category_list, viewGroup, attachToParent, dataBindingComponent);
    }

    @NonNull
    public static FragmentCategoryListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCategoryListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent dataBindingComponent) {
        // The new tree is not attached to any container. The caller adds binding.getRoot() itself.
        return (FragmentCategoryListBinding) DataBindingUtil.inflate(layoutInflater, R.layout.fragment_category_list, null, false, dataBindingComponent);
    }

    public static FragmentCategoryListBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCategoryListBinding bindView(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // bind works on an already-inflated view instead of creating one. The view must come from
        // fragment_category_list.
        return (FragmentCategoryListBinding) bind(dataBindingComponent, view, R.layout.fragment_category_list);
    }
}
