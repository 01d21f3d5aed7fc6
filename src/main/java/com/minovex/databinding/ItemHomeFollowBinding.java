/*
 * Declares the handles for R.layout.item_home_follow: a RecyclerView, the root LinearLayout and an
 * included title binding. The static inflate and bindView entry points all end in DataBindingUtil
 * with that layout id, and overloads without a component use
 * DataBindingUtil.getDefaultComponent(). The protected constructor stores the three handles and
 * registers the title as a contained binding.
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
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;

public abstract class ItemHomeFollowBinding extends ViewDataBinding {
  /**
   * Taken from slot 2, the view with id rl.
   */
  @NonNull
  public final RecyclerView recyclerView;
  /**
   * The layout's root view, from slot 0.
   */
  @NonNull
  public final LinearLayout rootLayout;
  /**
   * This is the binding of the included home_item_title layout, from slot 1, not a view.
   */
  @NonNull
  public final HomeItemTitleBinding titleBinding;
  // Static methods
  @NonNull
  public static ItemHomeFollowBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToParent) {
    // attachToParent is passed through unchanged; when false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeFollowBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToParent,
                                              @Nullable DataBindingComponent bindingComponent) {
    return (ItemHomeFollowBinding) DataBindingUtil
        .<ItemHomeFollowBinding>inflate(inflater, R.layout.item_home_follow, root, attachToParent,
            bindingComponent);
  }

  @NonNull
  public static ItemHomeFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeFollowBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and false, the returned root is not attached and the caller must add it.
    return (ItemHomeFollowBinding) DataBindingUtil
        .<ItemHomeFollowBinding>inflate(inflater, R.layout.item_home_follow, null, false, bindingComponent);
  }

  public static ItemHomeFollowBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemHomeFollowBinding bindView(@NonNull View view,
                                               @Nullable DataBindingComponent bindingComponent) {
    // Builds a binding for item_home_follow around a view already inflated from that layout.
    return (ItemHomeFollowBinding) bind(bindingComponent, view, R.layout.item_home_follow);
  }

  protected ItemHomeFollowBinding(DataBindingComponent bindingComponent, View root,
                                  int localFieldCount, RecyclerView recyclerView, LinearLayout rootLayout,
                                  HomeItemTitleBinding titleBinding) {
    // The subclass passes 1, reserving one observed-field slot that its onFieldChange treats as
    // the title binding.
    super(bindingComponent, root, localFieldCount);
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.titleBinding = titleBinding;
    // This runs only after the field is set. It makes this binding the title's container, so the
    // title's binding passes run from this binding's executeBindings.
    setContainedBinding(this.titleBinding);
  }
}
