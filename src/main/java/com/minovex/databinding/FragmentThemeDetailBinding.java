/*
 * Exposes the views of the fragment_theme_detail layout as typed, non-null fields and offers
 * static ways to create them. Every inflate overload ends in DataBindingUtil.inflate with
 * R.layout.fragment_theme_detail. Both bind overloads wrap a view tree already inflated from that
 * layout. Either path yields a subclass instance whose constructor fills every field once, and the
 * fields are final, so they keep pointing at those views. Overloads without a DataBindingComponent
 * pass DataBindingUtil.getDefaultComponent().
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.minovex.R;
import com.minovex.common.widget.FixedGifProgressBar;
import com.minovex.ui.widget.RubikTextView;

public abstract class FragmentThemeDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView gaosiThumbnailIv;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final View headerMaskView;

  @NonNull
  public final ProgressBar loadingMoreProgress;

  @NonNull
  public final FixedGifProgressBar progressBar;

  @NonNull
  public final FrameLayout recyclerContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout rootLayout;

  /**
   * Holds a proxy around a ViewStub, not a real view, so the stub's content exists only after it
   * is inflated; read its root or binding through the proxy and expect null before that.
   */
  @NonNull
  public final ViewStubProxy stubChallenge;

  @NonNull
  public final TextView themeDescTv;

  @NonNull
  public final LinearLayout themeLinkLl;

  @NonNull
  public final TextView themeTagTv;

  @NonNull
  public final ImageView themeThumbnailIv;

  @NonNull
  public final RubikTextView themeTitleTv;

  /**
   * Stores the views a subclass has already found in the layout; _localFieldCount tells
   * ViewDataBinding how many observable objects it must track for this binding.
   */
  protected FragmentThemeDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView backIv, ImageView gaosiThumbnailIv,
      RelativeLayout headerLayout, View headerMaskView, ProgressBar loadingMoreProgress,
      FixedGifProgressBar progressBar, FrameLayout recyclerContainer, RecyclerView recyclerView,
      FrameLayout rootLayout, ViewStubProxy stubChallenge, TextView themeDescTv,
      LinearLayout themeLinkLl, TextView themeTagTv, ImageView themeThumbnailIv,
      RubikTextView themeTitleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.backIv = backIv;
    this.gaosiThumbnailIv = gaosiThumbnailIv;
    this.headerLayout = headerLayout;
    this.headerMaskView = headerMaskView;
    this.loadingMoreProgress = loadingMoreProgress;
    this.progressBar = progressBar;
    this.recyclerContainer = recyclerContainer;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.stubChallenge = stubChallenge;
    this.themeDescTv = themeDescTv;
    this.themeLinkLl = themeLinkLl;
    this.themeTagTv = themeTagTv;
    this.themeThumbnailIv = themeThumbnailIv;
    this.themeTitleTv = themeTitleTv;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the caller must add the returned
   * root view itself; with true, the view is added to root during inflation.
   */
  @NonNull
  public static FragmentThemeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentThemeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast holds because the layout id selects which binding class the library builds.
    return (FragmentThemeDetailBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_theme_detail, root,
        attachToRoot, component);
  }

  @NonNull
  public static FragmentThemeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToRoot false, so the returned root view has no parent and no
   * layout params from one until the caller adds it to a hierarchy.
   */
  @NonNull
  public static FragmentThemeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (FragmentThemeDetailBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_theme_detail, null,
        false, component);
  }

  /**
   * Meant for a view already inflated from fragment_theme_detail; the library returns the binding
   * for that view, building one from the layout id when needed.
   */
  public static FragmentThemeDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentThemeDetailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentThemeDetailBinding)bind(bindingComponent, view, R.layout.fragment_theme_detail);
  }
}
