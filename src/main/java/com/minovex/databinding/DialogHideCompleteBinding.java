/*
 * Offers the entry points and view fields for the dialog_hide_complete layout: two TextView
 * buttons and an ImageView, final and set once when the subclass constructs the binding. The
 * inflate overloads build the tree through DataBindingUtil, with the default DataBindingComponent
 * when none is passed, and the bind overloads attach to a tree that already exists. Callers then
 * use the fields directly, for instance to set click listeners on the two buttons.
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
 * Holds typed references to the views of R.layout.dialog_hide_complete. Every field is final and set once in
 * the constructor.
 */
public abstract class DialogHideCompleteBinding extends ViewDataBinding {
  /**
   * Set from the view with id cancel_button; non-null for the life of the binding.
   */
  @NonNull
  public final android.widget.TextView cancelButton;

  /**
   * Set from the view with id gif_image.
   */
  @NonNull
  public final android.widget.ImageView gifImage;

  @NonNull
  public final android.widget.TextView okButton;

  /**
   * cancelButton and okButton share the TextView type, so swapping them in a call would compile
   * but bind each field to the other view.
   */
  protected DialogHideCompleteBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView cancelButton,
      android.widget.ImageView gifImage,
      android.widget.TextView okButton) {
    // The base class is set up first; the three fields stay null until the assignments below.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.gifImage = gifImage;
    this.okButton = okButton;
  }

  @NonNull
  public static DialogHideCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogHideCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With a non-null root and attachToRoot true the tree is added to root; with false, root only
    // supplies layout params.
    return DataBindingUtil.<DialogHideCompleteBinding>inflate(inflater, R.layout.dialog_hide_complete, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogHideCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogHideCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the root stays detached and its layout_ attributes get no
    // LayoutParams yet.
    return DataBindingUtil.<DialogHideCompleteBinding>inflate(inflater, R.layout.dialog_hide_complete, null, false, bindingComponent);
  }

  public static DialogHideCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogHideCompleteBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only when the view is the root of this same layout.
    return (DialogHideCompleteBinding) bind(bindingComponent, view, R.layout.dialog_hide_complete);
  }
}
