/*
 * Holds typed references to the views of the activity_setting_fragment layout, plus the binding of
 * an included common_title layout, and provides the inflate and bind entry points for it. Each
 * inflate overload ends in DataBindingUtil.inflate with that layout id, and each bind overload
 * wraps an already inflated view. The forms without a component pass
 * DataBindingUtil.getDefaultComponent() along. The constructor is called only through a subclass
 * such as ActivitySettingFragmentBindingImpl; it assigns every field once and links the nested
 * commonTitle binding to this one. Most fields are FrameLayout rows with an ImageView and
 * sometimes a SwitchCompat or text view, and nothing in these classes sets their content.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.ui.widget.RubikTextView;

public abstract class ActivitySettingFragmentBinding extends ViewDataBinding {

  /**
   * Filled from the constructor parameter ShadowIv; the capitalized parameter names follow the ids
   * R.id.ShadowIv and R.id.ShadowSelectIv in the implementation's id map.
   */
  @NonNull
  public final ImageView shadowIv;

  @NonNull
  public final ImageView shadowSelectIv;

  /**
   * Typed as plain View, like longTouchRedPoint, shadowPoint and userInformationPoint, so only
   * View methods are available on it without a cast.
   */
  @NonNull
  public final View cleanCachePoint;

  @NonNull
  public final FrameLayout clearCache;

  @NonNull
  public final RubikTextView clearCacheTv;

  /**
   * This is the binding object of the included common_title layout, not a view; the title's own
   * views are reached through its fields.
   */
  @NonNull
  public final CommonTitleBinding commonTitle;

  /**
   * Each FrameLayout field from here to itemWxGroup is filled from its own slot of the bindings
   * array; itemSkin takes the last mapped slot, 61.
   */
  @NonNull
  public final FrameLayout itemAchieve;

  @NonNull
  public final FrameLayout itemCommunityFollow;

  @NonNull
  public final FrameLayout itemDebug;

  @NonNull
  public final FrameLayout itemDebugAd;

  @NonNull
  public final FrameLayout itemDebugShow;

  @NonNull
  public final FrameLayout itemFeedBack;

  @NonNull
  public final FrameLayout itemHidden;

  @NonNull
  public final FrameLayout itemLongTouch;

  @NonNull
  public final FrameLayout itemPermission;

  @NonNull
  public final FrameLayout itemPolicy;

  @NonNull
  public final FrameLayout itemQQ;

  @NonNull
  public final FrameLayout itemRateUs;

  /**
   * Filled from the parameter itemRunAs4_4Item, whose name differs from the field's; the
   * implementation passes slot 56 for it.
   */
  @NonNull
  public final FrameLayout itemRunAs4_4;

  @NonNull
  public final FrameLayout itemShadowFl;

  @NonNull
  public final FrameLayout itemSkin;

  @NonNull
  public final FrameLayout itemSounds;

  @NonNull
  public final FrameLayout itemTermsOfUse;

  @NonNull
  public final FrameLayout itemUserInformation;

  @NonNull
  public final FrameLayout itemVibrate;

  @NonNull
  public final FrameLayout itemWxGroup;

  @NonNull
  public final ImageView ivAchieve;

  /**
   * ivClear takes slot 29, next to clearCache at 28; there is no itemClear field.
   */
  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivCommunityFollow;

  @NonNull
  public final ImageView ivDebug;

  @NonNull
  public final ImageView ivDebugAd;

  @NonNull
  public final ImageView ivDebugShow;

  @NonNull
  public final ImageView ivFeedBack;

  @NonNull
  public final ImageView ivHidden;

  @NonNull
  public final ImageView ivLongTouch;

  @NonNull
  public final ImageView ivPermission;

  @NonNull
  public final ImageView ivPolicy;

  @NonNull
  public final ImageView ivQQ;

  @NonNull
  public final ImageView ivRateUs;

  @NonNull
  public final ImageView ivRunAs4_4;

  @NonNull
  public final ImageView ivSounds;

  @NonNull
  public final ImageView ivTermsOfUse;

  @NonNull
  public final ImageView ivVibrate;

  @NonNull
  public final ImageView ivWxGroup;

  @NonNull
  public final View longTouchRedPoint;

  @NonNull
  public final RubikTextView longTouchTitle;

  @NonNull
  public final View shadowPoint;

  @NonNull
  public final RubikTextView shadowTv;

  /**
   * The eight SwitchCompat fields only hold the switch views; nothing in these classes reads or
   * sets their checked state.
   */
  @NonNull
  public final SwitchCompat swAchieve;

  @NonNull
  public final SwitchCompat swDebugAd;

  @NonNull
  public final SwitchCompat swDebugShow;

  @NonNull
  public final SwitchCompat swHidden;

  @NonNull
  public final SwitchCompat swLongTouch;

  @NonNull
  public final SwitchCompat swRunAs4_4;

  @NonNull
  public final SwitchCompat swSounds;

  @NonNull
  public final SwitchCompat swVibrate;

  @NonNull
  public final RubikTextView tvLogout;

  @NonNull
  public final ImageView userInformationIv;

  @NonNull
  public final View userInformationPoint;

  @NonNull
  public final RubikTextView userInformationTv;

  /**
   * Text view with id version, mapped to slot 60.
   */
  @NonNull
  public final RubikTextView version;

  /**
   * Parameters are positional and must stay in the order the implementation's casts use. Swapping
   * two of the same type, such as two FrameLayout rows, compiles and runs but puts the views in
   * the wrong fields.
   */
  protected ActivitySettingFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ShadowIv, ImageView ShadowSelectIv, View cleanCachePoint,
      FrameLayout clearCache, RubikTextView clearCacheTv, CommonTitleBinding commonTitle,
      FrameLayout itemAchieve, FrameLayout itemCommunityFollow, FrameLayout itemDebug,
      FrameLayout itemDebugAd, FrameLayout itemDebugShow, FrameLayout itemFeedBack,
      FrameLayout itemHidden, FrameLayout itemLongTouch, FrameLayout itemPermission,
      FrameLayout itemPolicy, FrameLayout itemQQ, FrameLayout itemRateUs,
      FrameLayout itemRunAs4_4Item, FrameLayout itemShadowFl, FrameLayout itemSkin, FrameLayout itemSounds,
      FrameLayout itemTermsOfUse, FrameLayout itemUserInformation, FrameLayout itemVibrate,
      FrameLayout itemWxGroup, ImageView ivAchieve, ImageView ivClear, ImageView ivCommunityFollow,
      ImageView ivDebug, ImageView ivDebugAd, ImageView ivDebugShow, ImageView ivFeedBack,
      ImageView ivHidden, ImageView ivLongTouch, ImageView ivPermission, ImageView ivPolicy,
      ImageView ivQQ, ImageView ivRateUs, ImageView ivRunAs4_4, ImageView ivSounds,
      ImageView ivTermsOfUse, ImageView ivVibrate, ImageView ivWxGroup, View longTouchRedPoint,
      RubikTextView longTouchTitle, View shadowPoint, RubikTextView shadowTv,
      SwitchCompat swAchieve, SwitchCompat swDebugAd, SwitchCompat swDebugShow,
      SwitchCompat swHidden, SwitchCompat swLongTouch, SwitchCompat swRunAs4_4,
      SwitchCompat swSounds, SwitchCompat swVibrate, RubikTextView tvLogout,
      ImageView userInformationIv, View userInformationPoint, RubikTextView userInformationTv,
      RubikTextView version) {
    // _localFieldCount sizes the base class's table of observed local fields; the implementation
    // passes 1, for commonTitle.
    super(_bindingComponent, _root, _localFieldCount);
    this.shadowIv = ShadowIv;
    this.shadowSelectIv = ShadowSelectIv;
    this.cleanCachePoint = cleanCachePoint;
    this.clearCache = clearCache;
    this.clearCacheTv = clearCacheTv;
    this.commonTitle = commonTitle;
    // setContainedBinding makes this binding the container of commonTitle, so the title's rebind
    // requests are routed through this binding, which runs them in its own pass with
    // executeBindingsOn.
    setContainedBinding(this.commonTitle);
    this.itemAchieve = itemAchieve;
    this.itemCommunityFollow = itemCommunityFollow;
    this.itemDebug = itemDebug;
    this.itemDebugAd = itemDebugAd;
    this.itemDebugShow = itemDebugShow;
    this.itemFeedBack = itemFeedBack;
    this.itemHidden = itemHidden;
    this.itemLongTouch = itemLongTouch;
    this.itemPermission = itemPermission;
    this.itemPolicy = itemPolicy;
    this.itemQQ = itemQQ;
    this.itemRateUs = itemRateUs;
    this.itemRunAs4_4 = itemRunAs4_4Item;
    this.itemShadowFl = itemShadowFl;
    this.itemSkin = itemSkin;
    this.itemSounds = itemSounds;
    this.itemTermsOfUse = itemTermsOfUse;
    this.itemUserInformation = itemUserInformation;
    this.itemVibrate = itemVibrate;
    this.itemWxGroup = itemWxGroup;
    this.ivAchieve = ivAchieve;
    this.ivClear = ivClear;
    this.ivCommunityFollow = ivCommunityFollow;
    this.ivDebug = ivDebug;
    this.ivDebugAd = ivDebugAd;
    this.ivDebugShow = ivDebugShow;
    this.ivFeedBack = ivFeedBack;
    this.ivHidden = ivHidden;
    this.ivLongTouch = ivLongTouch;
    this.ivPermission = ivPermission;
    this.ivPolicy = ivPolicy;
    this.ivQQ = ivQQ;
    this.ivRateUs = ivRateUs;
    this.ivRunAs4_4 = ivRunAs4_4;
    this.ivSounds = ivSounds;
    this.ivTermsOfUse = ivTermsOfUse;
    this.ivVibrate = ivVibrate;
    this.ivWxGroup = ivWxGroup;
    this.longTouchRedPoint = longTouchRedPoint;
    this.longTouchTitle = longTouchTitle;
    this.shadowPoint = shadowPoint;
    this.shadowTv = shadowTv;
    this.swAchieve = swAchieve;
    this.swDebugAd = swDebugAd;
    this.swDebugShow = swDebugShow;
    this.swHidden = swHidden;
    this.swLongTouch = swLongTouch;
    this.swRunAs4_4 = swRunAs4_4;
    this.swSounds = swSounds;
    this.swVibrate = swVibrate;
    this.tvLogout = tvLogout;
    this.userInformationIv = userInformationIv;
    this.userInformationPoint = userInformationPoint;
    this.userInformationTv = userInformationTv;
    this.version = version;
  }

  /**
   * With attachToRoot false the parent only supplies layout parameters for the root LinearLayout.
   */
  @NonNull
  public static ActivitySettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivitySettingFragmentBinding>inflate(inflater, R.layout.activity_setting_fragment, root, attachToRoot, component);
  }

  /**
   * Same as a null parent with attachToRoot false: the returned root has no parent.
   */
  @NonNull
  public static ActivitySettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivitySettingFragmentBinding>inflate(inflater, R.layout.activity_setting_fragment, null, false, component);
  }

  public static ActivitySettingFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivitySettingFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The view must have been inflated from activity_setting_fragment; the layout id picks the
    // binding class, which is why the cast to this type holds.
    return (ActivitySettingFragmentBinding)bind(component, view, R.layout.activity_setting_fragment);
  }
}
