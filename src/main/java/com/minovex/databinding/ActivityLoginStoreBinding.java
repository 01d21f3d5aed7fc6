/*
 * Gives the nine named views of the activity_login_store layout as typed public fields. These
 * include the close button, two login text views, two tag views and the agreement checkbox. Static
 * inflate overloads create the view tree from R.layout.activity_login_store through
 * DataBindingUtil, and bind wraps a tree that already exists. Both routes produce the concrete
 * subclass, whose constructor passes the found views to the protected constructor here.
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
 * Holds typed references to the views of R.layout.activity_login_store. Every field is final and set once in
 * the constructor.
 */
public abstract class ActivityLoginStoreBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox agreeCheckBox;

  @NonNull
  public final android.widget.ImageView closeBtn;

  @NonNull
  public final android.widget.TextView loginQq;

  @NonNull
  public final android.widget.TextView loginTip;

  @NonNull
  public final android.widget.TextView loginWechat;

  @NonNull
  public final android.widget.TextView privacyDesc;

  @NonNull
  public final android.view.View qqLastTag;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.view.View wechatLastTag;

  /**
   * Parameters come in the same order as the subclass's slots, from 1 for agreeCheckBox to 9 for
   * wechatLastTag. Adding a view means changing both lists together, or fields receive the wrong
   * views.
   */
  protected ActivityLoginStoreBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.CheckBox agreeCheckBox,
      android.widget.ImageView closeBtn,
      android.widget.TextView loginQq,
      android.widget.TextView loginTip,
      android.widget.TextView loginWechat,
      android.widget.TextView privacyDesc,
      android.view.View qqLastTag,
      android.widget.TextView titleText,
      android.view.View wechatLastTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeCheckBox = agreeCheckBox;
    this.closeBtn = closeBtn;
    this.loginQq = loginQq;
    this.loginTip = loginTip;
    this.loginWechat = loginWechat;
    this.privacyDesc = privacyDesc;
    this.qqLastTag = qqLastTag;
    this.titleText = titleText;
    this.wechatLastTag = wechatLastTag;
  }

  @NonNull
  public static ActivityLoginStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and defers to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root contributes only layout parameters and the new tree stays
    // detached from it.
    return DataBindingUtil.<ActivityLoginStoreBinding>inflate(inflater, R.layout.activity_login_store, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityLoginStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the two-argument overload, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLoginStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent the root view gets no container layout parameters, and the caller must
    // add it to a hierarchy itself.
    return DataBindingUtil.<ActivityLoginStoreBinding>inflate(inflater, R.layout.activity_login_store, null, false, bindingComponent);
  }

  public static ActivityLoginStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLoginStoreBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The layout id selects this layout's binding for the given view, and the cast narrows the
    // result to this type.
    return (ActivityLoginStoreBinding) bind(bindingComponent, view, R.layout.activity_login_store);
  }
}
