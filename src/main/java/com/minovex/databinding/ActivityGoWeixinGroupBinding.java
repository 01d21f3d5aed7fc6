/*
 * Declares the typed handle for the activity_go_weixin_group layout: three text views, two image
 * views, the root LinearLayout and the binding of an included title layout, each as a public final
 * field. The static inflate overloads route to DataBindingUtil.inflate with this layout id, using
 * the default component when none is given. The bind overloads wrap a view that is already
 * inflated.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class ActivityGoWeixinGroupBinding extends ViewDataBinding {
  @NonNull
  public final RubikTextView content3Tv;

  @NonNull
  public final RubikTextView content4Tv;

  @NonNull
  public final ImageView copyIv;

  /**
   * A nested binding for the included title layout rather than a plain view; its own views are
   * reached through it.
   */
  @NonNull
  public final CommonTitleBinding commonTitle;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView saveIv;

  @NonNull
  public final RubikTextView title;

  protected ActivityGoWeixinGroupBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RubikTextView content3Tv, RubikTextView content4Tv, ImageView copyIv,
      CommonTitleBinding commonTitle, LinearLayout rootLayout, ImageView saveIv,
      RubikTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content3Tv = content3Tv;
    this.content4Tv = content4Tv;
    this.copyIv = copyIv;
    this.commonTitle = commonTitle;
    // Links the included binding to this one, so rebinds of the title are driven from this parent.
    // It runs right after the field is assigned, so the link exists before the subclass
    // constructor continues.
    setContainedBinding(this.commonTitle);
    this.rootLayout = rootLayout;
    this.saveIv = saveIv;
    this.title = title;
  }

  @NonNull
  public static ActivityGoWeixinGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGoWeixinGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only supplies layout parameters and the view is returned
    // unattached.
    return (ActivityGoWeixinGroupBinding) DataBindingUtil.inflate(inflater, R.layout.activity_go_weixin_group, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGoWeixinGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGoWeixinGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ActivityGoWeixinGroupBinding) DataBindingUtil.inflate(inflater, R.layout.activity_go_weixin_group, null, false, component);
  }

  public static ActivityGoWeixinGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityGoWeixinGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast holds only for a view inflated from activity_go_weixin_group.
    return (ActivityGoWeixinGroupBinding)bind(component, view, R.layout.activity_go_weixin_group);
  }
}
