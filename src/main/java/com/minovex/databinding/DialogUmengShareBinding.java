/*
 * Holds typed references to the views of the R.layout.dialog_umeng_share layout, so callers reach
 * them as fields instead of searching the tree by id. The inflate overloads inflate that layout
 * through DataBindingUtil, which builds the concrete binding and fills these fields from the views
 * it finds. The bind overloads attach a binding to a view that was already inflated from the same
 * layout. Overloads that take no component use DataBindingUtil.getDefaultComponent(). Every field
 * is final and assigned once in the constructor, so it points at the same view for the whole life
 * of the binding.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.widget.PicLoadingView;

public abstract class DialogUmengShareBinding extends ViewDataBinding {
  @NonNull
  public final HorizontalScrollView actionSl;

  @NonNull
  public final ImageView bgIv;

  /**
   * Declared as a plain View rather than an ImageView, so only View methods are available on it
   * without a cast.
   */
  @NonNull
  public final View bgMaskIv;

  @NonNull
  public final ConstraintLayout bottomCl;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final ConstraintLayout contentCl;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final ImageView imageIv;

  @NonNull
  public final RelativeLayout infoRl;

  @NonNull
  public final TextView nameTv;

  /**
   * Uses the app's own PicLoadingView type, not the platform ProgressBar, so its API is whatever
   * that class defines.
   */
  @NonNull
  public final PicLoadingView progressBar;

  @NonNull
  public final ImageView qqIv;

  @NonNull
  public final LinearLayout qqLl;

  @NonNull
  public final ImageView qzoneIv;

  @NonNull
  public final LinearLayout qzoneLl;

  @NonNull
  public final ImageView saveIv;

  @NonNull
  public final LinearLayout saveLl;

  @NonNull
  public final NestedScrollView scrollNsv;

  @NonNull
  public final TextView subtitleTv;

  @NonNull
  public final LinearLayout titleLl;

  @NonNull
  public final LinearLayout videoLl;

  @NonNull
  public final ImageView videoShareIv;

  @NonNull
  public final ImageView wechatCircleIv;

  @NonNull
  public final LinearLayout wechatCircleLl;

  @NonNull
  public final ImageView wechatIv;

  @NonNull
  public final LinearLayout wechatLl;

  /**
   * _localFieldCount sizes the observable tracking in ViewDataBinding, and the subclass passes 0
   * for it. Many parameters share a type (ImageView, LinearLayout), so passing two of them in
   * swapped order still compiles but binds each field to the wrong view.
   */
  protected DialogUmengShareBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      HorizontalScrollView actionSl, ImageView bgIv, View bgMaskIv, ConstraintLayout bottomCl,
      TextView cancelTv, ConstraintLayout contentCl, ImageView iconIv, ImageView imageIv,
      RelativeLayout infoRl, TextView nameTv, PicLoadingView progressBar, ImageView qqIv,
      LinearLayout qqLl, ImageView qzoneIv, LinearLayout qzoneLl, ImageView saveIv,
      LinearLayout saveLl, NestedScrollView scrollNsv, TextView subtitleTv, LinearLayout titleLl,
      LinearLayout videoLl, ImageView videoShareIv, ImageView wechatCircleIv,
      LinearLayout wechatCircleLl, ImageView wechatIv, LinearLayout wechatLl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionSl = actionSl;
    this.bgIv = bgIv;
    this.bgMaskIv = bgMaskIv;
    this.bottomCl = bottomCl;
    this.cancelTv = cancelTv;
    this.contentCl = contentCl;
    this.iconIv = iconIv;
    this.imageIv = imageIv;
    this.infoRl = infoRl;
    this.nameTv = nameTv;
    this.progressBar = progressBar;
    this.qqIv = qqIv;
    this.qqLl = qqLl;
    this.qzoneIv = qzoneIv;
    this.qzoneLl = qzoneLl;
    this.saveIv = saveIv;
    this.saveLl = saveLl;
    this.scrollNsv = scrollNsv;
    this.subtitleTv = subtitleTv;
    this.titleLl = titleLl;
    this.videoLl = videoLl;
    this.videoShareIv = videoShareIv;
    this.wechatCircleIv = wechatCircleIv;
    this.wechatCircleLl = wechatCircleLl;
    this.wechatIv = wechatIv;
    this.wechatLl = wechatLl;
  }

  @NonNull
  public static DialogUmengShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form, supplying the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogUmengShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When attachToRoot is true and root is non-null, the inflated view is added to root. In
    // either case root supplies the parent for resolving the layout's own layout params.
    return DataBindingUtil.<DialogUmengShareBinding>inflate(inflater, R.layout.dialog_umeng_share, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUmengShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the layout's root layout params are not resolved against
    // any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogUmengShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passes a null parent and attachToRoot false. The caller must add the returned binding's root
    // view to a container itself, for example a dialog's content.
    return DataBindingUtil.<DialogUmengShareBinding>inflate(inflater, R.layout.dialog_umeng_share, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from dialog_umeng_share, because the cast in the
   * other overload assumes that layout.
   */
  public static DialogUmengShareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogUmengShareBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast is needed because the inherited static bind returns the general ViewDataBinding
    // type.
    return (DialogUmengShareBinding)bind(component, view, R.layout.dialog_umeng_share);
  }
}
