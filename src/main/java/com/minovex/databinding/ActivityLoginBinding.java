/*
 * Exposes the six named views of the activity_login layout, including the agreement checkbox and
 * two login images, as public fields. It also offers static factories that produce a binding
 * either by inflating the layout or by wrapping an already inflated tree. Every factory ends in
 * DataBindingUtil with R.layout.activity_login, which builds the concrete subclass. Overloads
 * without a component use DataBindingUtil's default one.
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
 * Holds typed references to the views of R.layout.activity_login. Every field is final and set once in
 * the constructor.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View acceptCb;

  @NonNull
  public final android.widget.CheckBox agreeCheckBox;

  @NonNull
  public final android.widget.ImageView loginQq;

  @NonNull
  public final android.widget.ImageView loginWechat;

  @NonNull
  public final android.widget.TextView privacyDesc;

  @NonNull
  public final android.widget.LinearLayout privacyLayout;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, and the subclass
   * passes 0. The six views follow in the slot order the subclass reads them, from acceptCb in
   * slot 1 to privacyLayout in slot 6.
   */
  protected ActivityLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.view.View acceptCb,
      android.widget.CheckBox agreeCheckBox,
      android.widget.ImageView loginQq,
      android.widget.ImageView loginWechat,
      android.widget.TextView privacyDesc,
      android.widget.LinearLayout privacyLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptCb = acceptCb;
    this.agreeCheckBox = agreeCheckBox;
    this.loginQq = loginQq;
    this.loginWechat = loginWechat;
    this.privacyDesc = privacyDesc;
    this.privacyLayout = privacyLayout;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the default component, so only the four-argument overload does the inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is true the inflated tree is added to root. When it is false, root only
    // shapes the layout parameters.
    return DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent and false mean the returned root has no parent and no layout parameters taken
    // from a container.
    return DataBindingUtil.<ActivityLoginBinding>inflate(inflater, R.layout.activity_login, null, false, bindingComponent);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Passes R.layout.activity_login so the binder builds this layout's binding for the view, then
    // casts the result to the abstract type.
    return (ActivityLoginBinding) bind(bindingComponent, view, R.layout.activity_login);
  }
}
