/*
 * Gives typed access to the single image view of the item_daily_month_normal_img_child layout,
 * along with the static ways to obtain it. The inflate overloads build a new view tree from that
 * layout through DataBindingUtil. The bind overloads attach to a tree that already exists. Each
 * shorter overload only adds the default binding component and forwards to its fuller form. A
 * concrete subclass calls the protected constructor and passes in the image view it found in the
 * tree.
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
 * Holds typed references to the views of R.layout.item_daily_month_normal_img_child. Every field is final and set once in
 * the constructor.
 */
public abstract class ItemDailyMonthNormalImgChildBinding extends ViewDataBinding {
  @NonNull
  public final com.minovex.business.daily.everydayimg.details.view.EverydayImgNormalImageView normalImage;

  /**
   * _localFieldCount goes straight to ViewDataBinding as the number of observable fields the
   * subclass watches; normalImage must already be the view taken from _root's tree.
   */
  protected ItemDailyMonthNormalImgChildBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      com.minovex.business.daily.everydayimg.details.view.EverydayImgNormalImageView normalImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.normalImage = normalImage;
  }

  @NonNull
  public static ItemDailyMonthNormalImgChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true and root is non-null, the new tree is added to root; otherwise root,
   * if given, only supplies layout parameters.
   */
  @NonNull
  public static ItemDailyMonthNormalImgChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemDailyMonthNormalImgChildBinding>inflate(inflater, R.layout.item_daily_month_normal_img_child, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemDailyMonthNormalImgChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a container itself.
   */
  @NonNull
  public static ItemDailyMonthNormalImgChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ItemDailyMonthNormalImgChildBinding>inflate(inflater, R.layout.item_daily_month_normal_img_child, null, false, bindingComponent);
  }

  public static ItemDailyMonthNormalImgChildBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Reuses the views already under view instead of creating new ones; the cast assumes view came
   * from this same layout.
   */
  public static ItemDailyMonthNormalImgChildBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (ItemDailyMonthNormalImgChildBinding) bind(bindingComponent, view, R.layout.item_daily_month_normal_img_child);
  }
}
