/*
 * Binding entry points for R.layout.layout_share_achieve, which exposes an ImageView and three
 * TextViews. The concrete subclass locates those views and passes them to the protected
 * constructor. The inflate overloads build a new tree and the bind overloads wrap an existing one.
 * Each short overload substitutes DataBindingUtil.getDefaultComponent() before forwarding.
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
 * Holds typed references to the views of R.layout.layout_share_achieve. Every field is final and set once in
 * the constructor.
 */
public abstract class LayoutShareAchieveBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView achieveLevelText;

  @NonNull
  public final android.widget.TextView achieveNameText;

  @NonNull
  public final android.widget.ImageView badgeImage;

  @NonNull
  public final android.widget.TextView levelText;

  /**
   * Parameter order must match the order in which the subclass passes the views. Every view but
   * badgeImage is a TextView, so swapping two of them would still compile yet wire the wrong ids.
   */
  protected LayoutShareAchieveBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView achieveLevelText,
      android.widget.TextView achieveNameText,
      android.widget.ImageView badgeImage,
      android.widget.TextView levelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.achieveLevelText = achieveLevelText;
    this.achieveNameText = achieveNameText;
    this.badgeImage = badgeImage;
    this.levelText = levelText;
  }

  @NonNull
  public static LayoutShareAchieveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root may be null; the inflated tree is added to root only when attachToRoot is true.
   */
  @NonNull
  public static LayoutShareAchieveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutShareAchieveBinding>inflate(inflater, R.layout.layout_share_achieve, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutShareAchieveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is used, so the caller attaches getRoot() to a container itself.
   */
  @NonNull
  public static LayoutShareAchieveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<LayoutShareAchieveBinding>inflate(inflater, R.layout.layout_share_achieve, null, false, bindingComponent);
  }

  public static LayoutShareAchieveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view should be the root of a tree inflated from layout_share_achieve; the result is cast to
   * this type.
   */
  public static LayoutShareAchieveBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (LayoutShareAchieveBinding) bind(bindingComponent, view, R.layout.layout_share_achieve);
  }
}
