/*
 * Holds the currencyCount text, frameClose view and recyclerView of
 * R.layout.activity_product_store_b and offers factories to create them. Every inflate overload
 * funnels into DataBindingUtil.inflate with that layout id, and every bind overload into
 * ViewDataBinding's bind. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(); the others forward the given one, null included.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;

/**
 * Holds typed references to the views of R.layout.activity_product_store_b. Every field is final and set once in
 * the constructor.
 */
public abstract class ActivityProductStoreBBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView currencyCount;

  @NonNull
  public final android.view.View frameClose;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  protected ActivityProductStoreBBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView currencyCount,
      android.view.View frameClose,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    // _localFieldCount tells the base class how many observable local fields to track; the
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.currencyCount = currencyCount;
    this.frameClose = frameClose;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ActivityProductStoreBBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityProductStoreBBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // root may be null, and attachToRoot then has nothing to attach to.
    return DataBindingUtil.<ActivityProductStoreBBinding>inflate(inflater, R.layout.activity_product_store_b, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityProductStoreBBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves to the component-taking overload below, not to DataBindingUtil directly.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityProductStoreBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Same as passing a null parent with attachToRoot false.
    return DataBindingUtil.<ActivityProductStoreBBinding>inflate(inflater, R.layout.activity_product_store_b, null, false, bindingComponent);
  }

  public static ActivityProductStoreBBinding bind(@NonNull View view) {
    // Uses the default component; the view must be the root inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityProductStoreBBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (ActivityProductStoreBBinding) bind(bindingComponent, view, R.layout.activity_product_store_b);
  }
}
