/*
 * Declares the typed view handles of R.layout.activity_pay and the static entry points that create
 * them. Each inflate overload ends in DataBindingUtil.inflate with the layout id, which builds the
 * concrete binding, and bind wraps a view already inflated from that layout. Overloads without a
 * DataBindingComponent argument pass DataBindingUtil.getDefaultComponent(); the others forward the
 * given one, null included.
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
 * Holds typed references to the views of R.layout.activity_pay. Every field is final and set once in
 * the constructor.
 */
public abstract class ActivityPayBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View alipayType;

  @NonNull
  public final android.widget.ImageView backIcon;

  @NonNull
  public final android.widget.TextView goodsName;

  @NonNull
  public final android.view.View loading;

  @NonNull
  public final android.widget.TextView payBtn;

  @NonNull
  public final android.widget.TextView price;

  @NonNull
  public final android.view.View wechatType;

  protected ActivityPayBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.view.View alipayType,
      android.widget.ImageView backIcon,
      android.widget.TextView goodsName,
      android.view.View loading,
      android.widget.TextView payBtn,
      android.widget.TextView price,
      android.view.View wechatType) {
    // The base class takes the root and the count of observed local fields, and the view fields
    // are then set from the already cast arguments.
    super(_bindingComponent, _root, _localFieldCount);
    this.alipayType = alipayType;
    this.backIcon = backIcon;
    this.goodsName = goodsName;
    this.loading = loading;
    this.payBtn = payBtn;
    this.price = price;
    this.wechatType = wechatType;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates into root only when attachToRoot is true; otherwise root only supplies layout
    // params for the top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ActivityPayBinding>inflate(inflater, R.layout.activity_pay, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent and false, so the view is returned unattached and its XML layout params
    // are dropped.
    return DataBindingUtil.<ActivityPayBinding>inflate(inflater, R.layout.activity_pay, null, false, bindingComponent);
  }

  public static ActivityPayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityPayBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Delegates to ViewDataBinding's lookup by layout id; the view is expected to be the root of
    // an R.layout.activity_pay inflation.
    return (ActivityPayBinding) bind(bindingComponent, view, R.layout.activity_pay);
  }
}
