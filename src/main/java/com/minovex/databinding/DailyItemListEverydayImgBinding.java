/*
 * Exposes five views of daily_item_list_everyday_img: a content LinearLayout, a loading view, a
 * RecyclerView, and two ViewStubs wrapped in ViewStubProxy objects. The layout holds no nested
 * binding, so the constructor only stores fields. All inflate and bind overloads resolve to
 * R.layout.daily_item_list_everyday_img through DataBindingUtil, and fall back to the default
 * DataBindingComponent when none is given.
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
 * Holds typed references to the views of R.layout.daily_item_list_everyday_img. Every field is final and set once in
 * the constructor.
 */
public abstract class DailyItemListEverydayImgBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout contentLayout;

  @NonNull
  public final android.view.View loadingView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * A proxy, not the inflated view. The stub stays unexpanded until it is inflated through the
   * proxy's ViewStub. After that, the proxy gives the inflated root and, for a data-binding
   * layout, its binding.
   */
  @NonNull
  public final androidx.databinding.ViewStubProxy titleStub;

  /**
   * Works the same way as titleStub, for its own ViewStub.
   */
  @NonNull
  public final androidx.databinding.ViewStubProxy tomorrowStub;

  /**
   * DailyItemListEverydayImgBindingImpl builds both proxies itself before calling this and passes
   * 0 as the observed field count.
   */
  protected DailyItemListEverydayImgBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout contentLayout,
      android.view.View loadingView,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      androidx.databinding.ViewStubProxy titleStub,
      androidx.databinding.ViewStubProxy tomorrowStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.titleStub = titleStub;
    this.tomorrowStub = tomorrowStub;
  }

  @NonNull
  public static DailyItemListEverydayImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemListEverydayImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, the view is not added to root, though root shapes its layout
    // parameters.
    return DataBindingUtil.<DailyItemListEverydayImgBinding>inflate(inflater, R.layout.daily_item_list_everyday_img, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DailyItemListEverydayImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DailyItemListEverydayImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // There is no parent, so the caller must place the returned root in a container.
    return DataBindingUtil.<DailyItemListEverydayImgBinding>inflate(inflater, R.layout.daily_item_list_everyday_img, null, false, bindingComponent);
  }

  public static DailyItemListEverydayImgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DailyItemListEverydayImgBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view's layout is R.layout.daily_item_list_everyday_img.
    return (DailyItemListEverydayImgBinding) bind(bindingComponent, view, R.layout.daily_item_list_everyday_img);
  }
}
