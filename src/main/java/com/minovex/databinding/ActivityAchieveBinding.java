/*
 * Binds the activity_achieve layout to typed references for its back image, its RecyclerView and
 * its root ConstraintLayout. The inflate overloads and bindView all resolve to DataBindingUtil or
 * bind with that layout id, and the shorter overloads only add the default DataBindingComponent.
 * The result is cast to this abstract type, and ActivityAchieveBindingImpl is the concrete class
 * that fills the fields from its bindings array.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;

public abstract class ActivityAchieveBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Views arrive already located, and ActivityAchieveBindingImpl passes 0 for the local field
   * count because it observes no fields.
   */
  protected ActivityAchieveBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView backView, RecyclerView recycleView,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backView = backView;
    this.recycleView = recycleView;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ActivityAchieveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root still supplies layout parameters, but the inflated tree is not
   * added to it.
   */
  @NonNull
  public static ActivityAchieveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ActivityAchieveBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_achieve, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAchieveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and without attaching, so the caller must add the root view
   * itself.
   */
  @NonNull
  public static ActivityAchieveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ActivityAchieveBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_achieve, null, false, component);
  }

  public static ActivityAchieveBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from activity_achieve instead of inflating a new one.
   */
  public static ActivityAchieveBinding bindView(@NonNull View view,
      @Nullable DataBindingComponent component) {
    return (ActivityAchieveBinding)bind(component, view, R.layout.activity_achieve);
  }
}
