/*
 * Offers the entry points and view fields for the dialog_home_collection_follow layout: a TextView
 * and a close control typed only as View, so any view class in the layout fits it. Both fields are
 * final and set once by the subclass's constructor. The inflate overloads create the tree through
 * DataBindingUtil, falling back to the default DataBindingComponent, and the bind overloads attach
 * to a view of this layout that already exists.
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
 * Holds typed references to the views of R.layout.dialog_home_collection_follow. Every field is final and set once in
 * the constructor.
 */
public abstract class DialogHomeCollectionFollowBinding extends ViewDataBinding {
  /**
   * Non-null for the life of the binding; assigned once in the constructor.
   */
  @NonNull
  public final android.widget.TextView actionText;

  /**
   * Typed as View, so only View methods such as click listeners are reachable without a cast.
   */
  @NonNull
  public final android.view.View closeButton;

  /**
   * Fields are assigned after the base class is set up, so they read null during the super
   * constructor.
   */
  protected DialogHomeCollectionFollowBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView actionText,
      android.view.View closeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionText = actionText;
    this.closeButton = closeButton;
  }

  @NonNull
  public static DialogHomeCollectionFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogHomeCollectionFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With a non-null root and attachToRoot true the new tree is added to root; with false, root
    // only shapes the layout params.
    return DataBindingUtil.<DialogHomeCollectionFollowBinding>inflate(inflater, R.layout.dialog_home_collection_follow, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogHomeCollectionFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogHomeCollectionFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent and false leave the root detached, with no LayoutParams from its layout_
    // attributes yet.
    return DataBindingUtil.<DialogHomeCollectionFollowBinding>inflate(inflater, R.layout.dialog_home_collection_follow, null, false, bindingComponent);
  }

  public static DialogHomeCollectionFollowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogHomeCollectionFollowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only when the view is the root of this same layout.
    return (DialogHomeCollectionFollowBinding) bind(bindingComponent, view, R.layout.dialog_home_collection_follow);
  }
}
