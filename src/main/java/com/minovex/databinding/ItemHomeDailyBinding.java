/*
 * Declares the handles for R.layout.item_home_daily: five ImageViews, a RecyclerView, a count text
 * and an included title binding. It also provides static inflate and bindView entry points, each
 * of which ends in DataBindingUtil with that layout id and uses the default component when none is
 * given. The protected constructor stores the handles and registers the title binding as a
 * contained binding, so the title's rebind requests go through this binding.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemHomeDailyBinding extends ViewDataBinding {
  /**
   * userHead1 to userHead5 come from slots 3 to 7, the ids get_gift_user_head_1 to
   * get_gift_user_head_5, in the same order.
   */
  @NonNull
  public final ImageView userHead1;
  @NonNull
  public final ImageView userHead2;
  @NonNull
  public final ImageView userHead3;
  @NonNull
  public final ImageView userHead4;
  @NonNull
  public final ImageView userHead5;
  /**
   * Taken from slot 2, the view with id rl.
   */
  @NonNull
  public final RecyclerView recyclerView;
  /**
   * This is the binding object of the included home_item_title layout, not a view; its views are
   * reached through its own fields.
   */
  @NonNull
  public final HomeItemTitleBinding titleBinding;
  /**
   * Taken from slot 8, the view with id today_get_count.
   */
  @NonNull
  public final RubikTextView todayGetCount;
  // Static methods
  @NonNull
  public static ItemHomeDailyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToParent) {
    // attachToParent is passed through unchanged; when false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeDailyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToParent, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemHomeDailyBinding>inflate(inflater,
        R.layout.item_home_daily, root, attachToParent, bindingComponent);
  }

  @NonNull
  public static ItemHomeDailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and no attaching, the caller must add the returned root to a container.
    return DataBindingUtil.<ItemHomeDailyBinding>inflate(inflater,
        R.layout.item_home_daily, null, false, bindingComponent);
  }

  public static ItemHomeDailyBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemHomeDailyBinding bindView(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Builds a binding for item_home_daily around an existing view from that layout instead of
    // inflating a new one.
    return (ItemHomeDailyBinding) bind(bindingComponent, view, R.layout.item_home_daily);
  }

  protected ItemHomeDailyBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, ImageView userHead1, ImageView userHead2, ImageView userHead3,
      ImageView userHead4, ImageView userHead5, RecyclerView recyclerView,
      HomeItemTitleBinding titleBinding, RubikTextView todayGetCount) {
    // The subclass passes 1 here, and its onFieldChange treats local slot 0 as the title binding.
    super(bindingComponent, root, localFieldCount);
    this.userHead1 = userHead1;
    this.userHead2 = userHead2;
    this.userHead3 = userHead3;
    this.userHead4 = userHead4;
    this.userHead5 = userHead5;
    this.recyclerView = recyclerView;
    this.titleBinding = titleBinding;
    // This runs only after the field is assigned. It makes this binding the container of the title
    // binding, so this binding's executeBindings runs the title's passes.
    setContainedBinding(this.titleBinding);
    this.todayGetCount = todayGetCount;
  }
}
