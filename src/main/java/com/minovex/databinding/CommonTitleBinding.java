/*
 * Provides typed access to the two views of the common_title layout, a FrameLayout and a
 * RubikTextView, along with inflate and bind factories built on the data binding library. The
 * library creates the concrete subclass, which passes the two views by position to the protected
 * constructor. The shorter overloads fill in DataBindingUtil.getDefaultComponent().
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
 * Holds typed references to the views of R.layout.common_title. Every field is final and set once in
 * the constructor.
 */
public abstract class CommonTitleBinding extends ViewDataBinding {
  /**
   * Despite its name, this field is a FrameLayout and is bound from the back_fl id, not from an id
   * named iv_back.
   */
  @NonNull
  public final android.widget.FrameLayout ivBack;

  /**
   * Bound from the title_rt id. The field name and the id differ, so they are linked only by slot
   * 2 in the subclass.
   */
  @NonNull
  public final com.minovex.ui.widget.RubikTextView tvTitle;

  /**
   * The two parameters have different types, so swapping them does not compile. Their order must
   * still match the slot table in the subclass.
   */
  protected CommonTitleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout ivBack,
      com.minovex.ui.widget.RubikTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // Attaches the tree only when attachToRoot is true. With a null root, the layout's root layout
    // params are not resolved against a parent.
    return DataBindingUtil.<CommonTitleBinding>inflate(inflater, R.layout.common_title, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent and without attaching, so the caller must place getRoot() itself.
    return DataBindingUtil.<CommonTitleBinding>inflate(inflater, R.layout.common_title, null, false, bindingComponent);
  }

  public static CommonTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static CommonTitleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast only holds when the view was inflated from common_title.
    return (CommonTitleBinding) bind(bindingComponent, view, R.layout.common_title);
  }
}
