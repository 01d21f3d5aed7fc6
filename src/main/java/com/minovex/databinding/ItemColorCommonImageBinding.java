/*
 * Declares the view handles of item_color_common_image: an image, a loading view, three image
 * flags, a text flag, a progress bar, a touch view and a view stub. The constructor stores each
 * view a subclass passes in, and the static inflate and bind overloads route to the runtime with
 * the layout id, which returns the concrete subclass. The class holds no variables, so nothing
 * here is set from data; callers drive the views directly.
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
import androidx.databinding.ViewStubProxy;

import com.minovex.R;
import com.minovex.common.widget.PicLoadingView;
import com.minovex.common.widget.RoundImageView;
import com.minovex.common.widget.SquareShapeConstraintLayout;
import com.minovex.common.widget.TxtProgressBar;
import com.minovex.ui.widget.RubikTextView;

public abstract class ItemColorCommonImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView endBottomFlag;

  @NonNull
  public final RoundImageView image;

  @NonNull
  public final SquareShapeConstraintLayout rootLayout;

  @NonNull
  public final PicLoadingView progressBar;

  @NonNull
  public final ImageView topEndFlag;

  @NonNull
  public final ImageView topStartFlag;

  @NonNull
  public final TxtProgressBar topStartProgressBar;

  @NonNull
  public final RubikTextView topStartTxtFlag;

  /**
   * Typed only as View, so any kind of view at that id in the layout passes the cast.
   */
  @NonNull
  public final View touchView;

  /**
   * Wrapped in a ViewStubProxy because the stub is replaced when inflated; the proxy keeps a
   * reference that stays valid and exposes the inflated view and its binding once they exist.
   */
  @NonNull
  public final ViewStubProxy viewStub;

  /**
   * Arguments arrive in the subclass's order, not layout order; each is stored unchanged in the
   * matching final field.
   */
  protected ItemColorCommonImageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView endBottomFlag, RoundImageView image, SquareShapeConstraintLayout rootLayout,
      PicLoadingView progressBar, ImageView topEndFlag, ImageView topStartFlag,
      TxtProgressBar topStartProgressBar, RubikTextView topStartTxtFlag, View touchView,
      ViewStubProxy viewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endBottomFlag = endBottomFlag;
    this.image = image;
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.topEndFlag = topEndFlag;
    this.topStartFlag = topStartFlag;
    this.topStartProgressBar = topStartProgressBar;
    this.topStartTxtFlag = topStartTxtFlag;
    this.touchView = touchView;
    this.viewStub = viewStub;
  }

  @NonNull
  public static ItemColorCommonImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemColorCommonImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemColorCommonImageBinding>inflate(inflater, R.layout.item_color_common_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemColorCommonImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemColorCommonImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent and attachToRoot false, the layout's root params are not resolved against
    // any container.
    return DataBindingUtil.<ItemColorCommonImageBinding>inflate(inflater, R.layout.item_color_common_image, null, false, component);
  }

  public static ItemColorCommonImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemColorCommonImageBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast holds only when the view came from item_color_common_image; the runtime picks the
    // class from the layout id.
    return (ItemColorCommonImageBinding)bind(component, view, R.layout.item_color_common_image);
  }
}
