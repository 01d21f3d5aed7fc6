/*
 * Declares typed references to four views of the fragment_test_resource layout — back, spanner,
 * recyclerView and progressBar — and the static methods that inflate the layout or attach to an
 * existing view. Each inflate overload ends in DataBindingUtil.inflate with that layout id. Each
 * bind overload ends in ViewDataBinding.bind. Overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(). A subclass passes the views in through the protected
 * constructor.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.adapter.LoadMoreRecyclerView;
import com.minovex.common.widget.FixedGifProgressBar;

public abstract class FragmentTestResourceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final FixedGifProgressBar progressBar;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  /**
   * Spinner field named spanner to match the view id it is bound from.
   */
  @NonNull
  public final Spinner spanner;

  /**
   * Parameter order must match the order the subclass passes views in. The fields are final and
   * assigned only here.
   */
  protected FragmentTestResourceBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView back, FixedGifProgressBar progressBar,
      LoadMoreRecyclerView recyclerView, Spinner spanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.spanner = spanner;
  }

  @NonNull
  public static FragmentTestResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component registered on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTestResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return (FragmentTestResourceBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_test_resource, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTestResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTestResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent and attachToRoot false, so the view starts detached and without
    // parent layout parameters.
    return (FragmentTestResourceBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_test_resource, null, false, component);
  }

  public static FragmentTestResourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentTestResourceBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated fragment_test_resource layout for the lookup and
    // cast to give this type.
    return (FragmentTestResourceBinding)bind(component, view, R.layout.fragment_test_resource);
  }
}
