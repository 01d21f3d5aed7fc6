/*
 * Gives typed access to the three identified views of layout home_item_title: a LinearLayout and
 * two text views. All inflate overloads end in DataBindingUtil.inflate with that layout id. The
 * bind overloads wrap a view already inflated from it. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(), so callers who don't care get the app-wide default.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class HomeItemTitleBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout moreFl;

  @NonNull
  public final RubikTextView seeAllTv;

  @NonNull
  public final RubikTextView titleTv;

  /**
   * Keeps the views a subclass has found in the layout; the fields are final and non-null, so they
   * stay fixed for the binding's life.
   */
  protected HomeItemTitleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout moreFl, RubikTextView seeAllTv, RubikTextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moreFl = moreFl;
    this.seeAllTv = seeAllTv;
    this.titleTv = titleTv;
  }

  @NonNull
  public static HomeItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true the inflated view is added to root; otherwise root only supplies
   * layout params.
   */
  @NonNull
  public static HomeItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (HomeItemTitleBinding) DataBindingUtil.inflate(inflater, R.layout.home_item_title, root, attachToRoot,
        component);
  }

  @NonNull
  public static HomeItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses a null parent and attachToRoot false, so the caller must attach the returned root view to
   * a hierarchy itself.
   */
  @NonNull
  public static HomeItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (HomeItemTitleBinding) DataBindingUtil.inflate(inflater, R.layout.home_item_title, null, false,
        component);
  }

  /**
   * Expects a view inflated from home_item_title and returns the binding for it, creating one from
   * the layout id when none exists yet.
   */
  public static HomeItemTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HomeItemTitleBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (HomeItemTitleBinding)bind(bindingComponent, view, R.layout.home_item_title);
  }
}
