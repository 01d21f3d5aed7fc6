/*
 * Holds typed references for the activity_shadow_setting layout: the binding of an included
 * common_title layout, an icon view and a RecyclerView. The inflate overloads end in
 * DataBindingUtil.inflate with that layout id, and the bind overloads wrap an already inflated
 * view. The forms without a component pass DataBindingUtil.getDefaultComponent() along.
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

public abstract class ActivityShadowSettingBinding extends ViewDataBinding {

  @NonNull
  public final CommonTitleBinding commonTitle;

  @NonNull
  public final ImageView ivShadowIcon;

  @NonNull
  public final RecyclerView shadowRecyclerView;

  /**
   * Parameters are positional and must match the order in which a subclass passes its views.
   */
  protected ActivityShadowSettingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CommonTitleBinding commonTitle, ImageView ivShadowIcon,
      RecyclerView shadowRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonTitle = commonTitle;
    // Makes this binding the container of commonTitle, so the title's rebind requests are routed
    // through this binding.
    setContainedBinding(this.commonTitle);
    this.ivShadowIcon = ivShadowIcon;
    this.shadowRecyclerView = shadowRecyclerView;
  }

  @NonNull
  public static ActivityShadowSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShadowSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // With attachToRoot false the parent only supplies layout parameters.
    return DataBindingUtil.<ActivityShadowSettingBinding>inflate(inflater, R.layout.activity_shadow_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShadowSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityShadowSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent and no attach: the returned root has no parent.
    return DataBindingUtil.<ActivityShadowSettingBinding>inflate(inflater, R.layout.activity_shadow_setting, null, false, component);
  }

  public static ActivityShadowSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityShadowSettingBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must come from activity_shadow_setting; the layout id picks the binding class,
    // which is what makes this cast hold.
    return (ActivityShadowSettingBinding)bind(component, view, R.layout.activity_shadow_setting);
  }
}
