package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.business.main.UserAgeCheckBox;
import com.minovex.ui.widget.DialogCardView;
import com.minovex.ui.widget.RubikTextView;

public abstract class DialogUserAgeBinding extends ViewDataBinding {
  @NonNull
  public final DialogCardView card;

  @NonNull
  public final LinearLayout cbLayout1;

  @NonNull
  public final LinearLayout cbLayout2;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final RubikTextView desc1;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final UserAgeCheckBox item1Cb;

  @NonNull
  public final UserAgeCheckBox item2Cb;

  @NonNull
  public final UserAgeCheckBox item3Cb;

  @NonNull
  public final UserAgeCheckBox item4Cb;

  @NonNull
  public final RubikTextView okBtn;

  /**
   * Despite its name, this is a ConstraintLayout inside the layout (slot 2 in the concrete class),
   * not the binding's root view. The root is container, which getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Filled from slot 0 by the concrete class, so this LinearLayout is the top of the inflated
   * tree.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RubikTextView title;

  /**
   * _localFieldCount sizes observable tracking in ViewDataBinding. The four UserAgeCheckBox
   * parameters share a type, so passing them out of order still compiles but silently swaps which
   * checkbox each itemNCb field refers to.
   */
  protected DialogUserAgeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      DialogCardView card, LinearLayout cbLayout1, LinearLayout cbLayout2, ImageView closeIv,
      RubikTextView desc1, ImageView icon, UserAgeCheckBox item1Cb, UserAgeCheckBox item2Cb,
      UserAgeCheckBox item3Cb, UserAgeCheckBox item4Cb, RubikTextView okBtn,
      ConstraintLayout root, LinearLayout container, RubikTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.cbLayout1 = cbLayout1;
    this.cbLayout2 = cbLayout2;
    this.closeIv = closeIv;
    this.desc1 = desc1;
    this.icon = icon;
    this.item1Cb = item1Cb;
    this.item2Cb = item2Cb;
    this.item3Cb = item3Cb;
    this.item4Cb = item4Cb;
    this.okBtn = okBtn;
    this.root = root;
    this.container = container;
    this.title = title;
  }

  @NonNull
  public static DialogUserAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogUserAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true and a non-null root, the inflated tree is added to root. Otherwise
    // root only resolves the layout params of the top view.
    return DataBindingUtil.<DialogUserAgeBinding>inflate(inflater, R.layout.dialog_user_age, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUserAgeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the caller attaches the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogUserAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Null parent and attachToRoot false: the returned binding's root is detached until the caller
    // adds it somewhere.
    return DataBindingUtil.<DialogUserAgeBinding>inflate(inflater, R.layout.dialog_user_age, null, false, component);
  }

  public static DialogUserAgeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogUserAgeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must come from dialog_user_age, because the result is cast to this binding type.
    return (DialogUserAgeBinding)bind(component, view, R.layout.dialog_user_age);
  }
}
