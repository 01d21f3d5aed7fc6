/*
 * Exposes the views of the activity_user_info layout as typed, non-null fields, and offers static
 * factories that either inflate that layout or attach to a view that is already inflated. Each
 * factory ends in the data binding library, which builds the concrete subclass and passes its
 * views to the protected constructor in a fixed order. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(), so they behave like the longer forms called with whatever
 * default is registered.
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
 * Holds typed references to the views of R.layout.activity_user_info. Every field is final and set once in
 * the constructor.
 */
public abstract class ActivityUserInfoBinding extends ViewDataBinding {
  /**
   * View with id birth_layout, taken from slot 1 of the subclass's bindings array.
   */
  @NonNull
  public final android.view.View birthLayout;

  @NonNull
  public final android.widget.TextView birthText;

  /**
   * View with id gender_layout, from slot 3. It is typed as a plain View, so layout-specific
   * methods need a cast.
   */
  @NonNull
  public final android.view.View genderLayout;

  @NonNull
  public final android.widget.TextView genderText;

  /**
   * The view parameters are positional. birthText and genderText are both TextView, so passing
   * them in swapped order still compiles and silently swaps the two fields, and the same holds for
   * the two layouts.
   */
  protected ActivityUserInfoBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.view.View birthLayout,
      android.widget.TextView birthText,
      android.view.View genderLayout,
      android.widget.TextView genderText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.birthLayout = birthLayout;
    this.birthText = birthText;
    this.genderLayout = genderLayout;
    this.genderText = genderText;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // The layout is attached to root only when attachToRoot is true. A non-null root still lets
    // the inflater read the layout's root layout params against that parent.
    return DataBindingUtil.<ActivityUserInfoBinding>inflate(inflater, R.layout.activity_user_info, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent and false, so the returned tree is detached and the caller must add
    // getRoot() to a container itself.
    return DataBindingUtil.<ActivityUserInfoBinding>inflate(inflater, R.layout.activity_user_info, null, false, bindingComponent);
  }

  public static ActivityUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityUserInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast only succeeds if the view was inflated from activity_user_info.
    return (ActivityUserInfoBinding) bind(bindingComponent, view, R.layout.activity_user_info);
  }
}
