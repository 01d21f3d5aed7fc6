/*
 * Holds typed references to the views of item_home_new_plan_child, including a nested binding for
 * an included image layout. It provides static factories that inflate that layout or attach to a
 * view of it through DataBindingUtil. The constructor registers the nested homeImage binding as
 * contained, so that binding takes part in this one's rebinds. Overloads without a component use
 * the default component, and overloads without a parent inflate detached.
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

public abstract class ItemHomeNewPlanChildBinding extends ViewDataBinding {
  @NonNull
  public final IncludeHomeImageBinding homeImage;

  @NonNull
  public final RubikTextView pickRt;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RubikTextView subtitleRt;

  @NonNull
  public final RubikTextView titleRt;

  /**
   * pickRt, subtitleRt and titleRt are all RubikTextView, so their positional order decides which
   * view each field points at; a reordered call still compiles.
   */
  protected ItemHomeNewPlanChildBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, IncludeHomeImageBinding homeImage, RubikTextView pickRt,
      LinearLayout rootLayout, RubikTextView subtitleRt, RubikTextView titleRt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeImage = homeImage;
    // Makes this binding the container of homeImage, so rebind requests from the included binding
    // go through this one and it runs as part of this binding's pass.
    setContainedBinding(this.homeImage);
    this.pickRt = pickRt;
    this.rootLayout = rootLayout;
    this.subtitleRt = subtitleRt;
    this.titleRt = titleRt;
  }

  @NonNull
  public static ItemHomeNewPlanChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeNewPlanChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return (ItemHomeNewPlanChildBinding) DataBindingUtil.inflate(inflater, R.layout.item_home_new_plan_child, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeNewPlanChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeNewPlanChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent, leaving the root view unattached and without parent layout
    // parameters.
    return (ItemHomeNewPlanChildBinding) DataBindingUtil.inflate(inflater, R.layout.item_home_new_plan_child, null, false, component);
  }

  public static ItemHomeNewPlanChildBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemHomeNewPlanChildBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from item_home_new_plan_child; the cast assumes that layout.
    return (ItemHomeNewPlanChildBinding)bind(component, view, R.layout.item_home_new_plan_child);
  }
}
