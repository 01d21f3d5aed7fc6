/*
 * Declares the handles for R.layout.item_home_follow_child: an included image binding, the root
 * LinearLayout and a title text. Static inflate and bindView entry points all end in
 * DataBindingUtil with that layout id, using the default component when none is given. The
 * protected constructor stores the handles and registers the image binding as a contained binding,
 * so its passes run from this binding.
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

public abstract class ItemHomeFollowChildBinding extends ViewDataBinding {
  /**
   * This is the binding of the included include_home_image layout, from slot 1, not a view; its
   * views are reached through its own fields.
   */
  @NonNull
  public final IncludeHomeImageBinding includeImage;
  /**
   * The layout's root view, from slot 0.
   */
  @NonNull
  public final LinearLayout rootLayout;
  /**
   * Taken from slot 2, the view with id title_rt.
   */
  @NonNull
  public final RubikTextView titleText;
  // Static methods
  @NonNull
  public static ItemHomeFollowChildBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToParent) {
    // attachToParent is passed through unchanged; when false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeFollowChildBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root, boolean attachToParent,
                                                   @Nullable DataBindingComponent bindingComponent) {
    return (ItemHomeFollowChildBinding) DataBindingUtil
        .<ItemHomeFollowChildBinding>inflate(inflater, R.layout.item_home_follow_child, root,
            attachToParent, bindingComponent);
  }

  @NonNull
  public static ItemHomeFollowChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeFollowChildBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and false, the returned root is not attached and the caller must add it.
    return (ItemHomeFollowChildBinding) DataBindingUtil
        .<ItemHomeFollowChildBinding>inflate(inflater, R.layout.item_home_follow_child, null, false,
            bindingComponent);
  }

  public static ItemHomeFollowChildBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemHomeFollowChildBinding bindView(@NonNull View view,
                                                    @Nullable DataBindingComponent bindingComponent) {
    // Builds a binding for item_home_follow_child around a view already inflated from that layout.
    return (ItemHomeFollowChildBinding) bind(bindingComponent, view, R.layout.item_home_follow_child);
  }

  protected ItemHomeFollowChildBinding(DataBindingComponent bindingComponent, View root,
                                       int localFieldCount, IncludeHomeImageBinding includeImage,
                                       LinearLayout rootLayout, RubikTextView titleText) {
    // The subclass passes 1, and its onFieldChange treats local slot 0 as the image binding.
    super(bindingComponent, root, localFieldCount);
    this.includeImage = includeImage;
    // Registered right after assignment, so the image binding's passes run from this binding's
    // executeBindings.
    setContainedBinding(this.includeImage);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }
}
