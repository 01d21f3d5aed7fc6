/*
 * Drives a header view. It looks up the header's views once. Each bind refreshes the setting dot,
 * applies the skin's images and click handlers on the first call only, and fills in user info and
 * the achievement count from MyWorkAdapter.BindData. Tapping the setting area stores two
 * preference flags that keep the dot hidden and opens SettingActivity; tapping the badge opens
 * AchieveActivity. showBubble and hideBubble run a scale-in followed by an endless shake on the
 * badge bubble, sharing one ObjectAnimator.
 */
package com.minovex.business.mywork.header;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.log.Logger;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.achieve.AchieveActivity;
import com.minovex.business.color.draw.ShaderTextureHelper;
import com.minovex.business.mywork.adapter.MyWorkAdapter;
import com.minovex.business.mywork.progress.ProgressPercentView;
import com.minovex.business.setting.SettingActivity;
import com.minovex.business.userinfo.util.UserInfoUtils;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.common.skin.AnimationConfig;
import com.minovex.common.skin.SkinManager;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.library.base.AppUtils;
import com.minovex.library.base.Prefs;
import com.minovex.ui.widget.RubikTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyWorkHeaderHolder {

    ConstraintLayout rootView;
    ImageView headerBgView;
    ImageView headerView;
    ImageView settingIcon;
    TextView nameView;
    ImageView badgeIcon;
    RubikTextView achieveNumView;
    View settingContainer;
    View shadowPoint;
    View loggedInContainer;
    private ImageView badgeBubble;

    private ObjectAnimator shakeAnimator;

    private final ProgressPercentView infoHolder;
    boolean themeApplied = false;
    /**
     * Read once when the holder is created, so applyTheme uses the skin that was current at that
     * moment.
     */
    private AnimationConfig theme = SkinManager.getInstance().getCurrentSkin();

    public MyWorkHeaderHolder(@NonNull View view) {
        // populate fields
        rootView = view.findViewById(R.id.root_view);
        headerBgView = view.findViewById(R.id.iv_header_bg);
        headerView = view.findViewById(R.id.iv_header);
        settingIcon = view.findViewById(R.id.setting_iv);
        nameView = view.findViewById(R.id.tv_name);
        badgeIcon = view.findViewById(R.id.btn_badge);
        achieveNumView = view.findViewById(R.id.achieveNum);
        settingContainer = view.findViewById(R.id.setting_fl);
        shadowPoint = view.findViewById(R.id.shadowPoint);
        loggedInContainer = view.findViewById(R.id.logined_container);
        badgeBubble = view.findViewById(R.id.badgeBubble);
        infoHolder = new ProgressPercentView(view);

        // init
        if (!AchieveManager.isEnabled()) {
            badgeIcon.setVisibility(View.GONE);
            setAchieveNum(0);
        }

        // Passing the current typeface keeps its family and only adds bold.
        achieveNumView.setTypeface(achieveNumView.getTypeface(), Typeface.BOLD);
    }

    public View getRootView() {
        return rootView;
    }

    void applyTheme(Fragment fragment) {

        // themeApplied makes images and click listeners get set on the first bind only; later
        // binds skip this block.
        if (themeApplied == true) {
            return;
        }

        Resources resources = fragment.getResources();
        themeApplied = true;
        // theme
        badgeBubble.setImageResource(theme.getMyWorkIcons()[1]);
        headerBgView.setImageResource(theme.getMyWorkIcons()[2]);
        badgeIcon.setImageResource(theme.getMyWorkIcons()[3]);
        achieveNumView.setBackgroundResource(theme.getMyWorkIcons()[4]);
        shadowPoint.setBackgroundResource(theme.getMyWorkIcons()[5]);
        settingIcon.setImageResource(theme.getMyWorkIcons()[6]);
        nameView.setTextColor(resources.getColor(theme.getTitleColor()));

        // Both listeners capture the fragment given to the first bind, because later binds never
        // reach this line.
        settingContainer.setOnClickListener(v -> onSettingClick(fragment, v));
        badgeIcon.setOnClickListener(v -> onAchieveClick(fragment, v));

    }

    private void onSettingClick(Fragment fragment, View v) {
        //非阴影
        shadowPoint.setVisibility(View.GONE);

        // Each refresh method shows the dot only while its flag is false. Writing both flags
        // therefore keeps the dot hidden on every later bind.
        Prefs.putBoolean("colordraw_shadow_setting_point", true);

        Prefs.putBoolean("user_info_setting_point", true);

        PbnAnalyze.MyWorkScreen.logSettingClick();

        SettingActivity.start(fragment.getActivity(), false);
    }

    private static void onAchieveClick(Fragment fragment, View v) {
        PbnAnalyze.MyWorkScreen.logEmptyEvent();
        AchieveActivity.start(fragment.getActivity(), null, "mywork");
    }

    /**
     * With data null only the dots and theme are refreshed. The achievement count is set even when
     * userInfo is null.
     */
    public void bind(Fragment fragment, MyWorkAdapter.BindData data) {
        refreshColorPoint();
        refreshShadowPoint();
        applyTheme(fragment);

        if (data != null) {
            if (data.userInfo != null) {
                bindUserInfo(fragment, data.userInfo);
            }

            Logger.debug("onBindData=", data.count);
            setAchieveNum(data.count);
        }
    }

    private void refreshShadowPoint() {
        if (!Prefs.getBoolean("user_info_setting_point", false) &&
                UserInfoUtils.isVersionSupported()) {
            shadowPoint.setVisibility(View.VISIBLE);
        } else {
            //非阴影
            shadowPoint.setVisibility(View.GONE);
        }
    }

    private void refreshColorPoint() {
        if (!Prefs.getBoolean("colordraw_shadow_setting_point", false)
                && ShaderTextureHelper.isShaderEnabled()) {
            shadowPoint.setVisibility(View.VISIBLE);
        } else {
            //非阴影
            shadowPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Minute-precision pattern; Locale.US fixes the digit format whatever the device locale. The
     * instance is static and shared by all holders.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    public void bindUserInfo(Fragment fragment, MyWorkAdapter.UserInfo2 userInfo) {

        View.OnClickListener emptyClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
        // With isLoggedOut false, this branch shows the user's name at 20dp and loads the avatar.
        // With isLoggedOut true, the other branch shows a fixed name at 16dp.
        if (!userInfo.isLoggedOut) {
            loggedInContainer.setVisibility(View.VISIBLE);
            headerBgView.setVisibility(View.VISIBLE);
            nameView.setText(userInfo.name);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams)nameView.getLayoutParams();
            // The cast requires nameView's parent to be a ConstraintLayout. dpToPx turns 10dp into
            // pixels for the device density.
            layoutParams.topMargin = AppUtils.dpToPx(fragment.getContext(), 10);
            nameView.setLayoutParams(layoutParams);

            // The stored time is in seconds; multiplying by 1000L gives the milliseconds that Date
            // expects. Zero or less takes the second branch.
            long syncTime = CloudUserStore.getLastSyncTime()*1000L;
            if (syncTime > 0) {
                String syncPrefix = nameView.getResources().getString(R.string.pbn_myworks_last_sync_prefix) + " ";
                String dateTime = dateFormat.format(new Date(syncTime));
                String syncSuffix =  syncPrefix  + "\n"  + dateTime;
            } else {
                String syncSuffix = nameView.getResources().getString(R.string.pbn_cloud_msg_user_data_sync);
            }

            // Loads the remote avatar when avatarUrl is non-empty, otherwise the avatarRes
            // drawable, cropped to a circle either way.
            GlideApp.with(fragment).load(!TextUtils.isEmpty(userInfo.avatarUrl) ? userInfo.avatarUrl : userInfo.avatarRes)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(new DrawableImageViewTarget(headerView) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            applyResource(resource, transition);
                        }

                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                        }

                        // Forwards to DrawableImageViewTarget's own onResourceReady, so the
                        // drawable lands on headerView as with the default target.
                        public void applyResource(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            super.onResourceReady(resource, transition);
                        }
                    });
        } else {
            headerBgView.setVisibility(View.INVISIBLE);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            loggedInContainer.setVisibility(View.VISIBLE);
            headerView.setImageResource(R.drawable.ic_avatar);
            nameView.setText("描绘好时光");
            // The empty listeners leave the name and avatar clickable, but a tap does nothing in
            // this state.
            nameView.setOnClickListener(emptyClick);
            headerView.setOnClickListener(emptyClick);
        }

        // Applied in both states, so badgeVisibility must be one of the View visibility constants.
        infoHolder.completeLayout.setVisibility(userInfo.badgeVisibility);

        // When bubbleText is empty, the previous text and percent stay as they were.
        if (!TextUtils.isEmpty(userInfo.bubbleText)) {
            infoHolder.percentText.setText(userInfo.bubbleText);
            infoHolder.setPercent(userInfo.bubbleProgress);
        }
    }

    public void setAchieveNum(int num) {
        if (achieveNumView != null) {
            achieveNumView.setText("" + num);
            // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift.
            // Zero and negative counts are hidden.
            achieveNumView.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Cancelling the shared animator stops the endless shake. It stays null until a showBubble
     * scale-in has finished.
     */
    public void hideBubble() {
        badgeBubble.setVisibility(View.GONE);
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
    }

    public void showBubble() {
        badgeBubble.setVisibility(View.VISIBLE);
        // Scales from 0 to full size over 400ms, pivoting on the view's bottom-right corner; the
        // shake starts only when this ends.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(400);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startShakeAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        badgeBubble.startAnimation(animation);
    }

    /**
     * The animator is built once. Later calls cancel it and start it again, so it restarts from
     * its first frame instead of stacking a second animator.
     */
    private void startShakeAnimation() {
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        } else {
            // Keyframe fractions apply to the interpolated fraction. DecelerateInterpolator gives
            // 1-(1-t)^2, so the 0.5 mark, where the ±3 degree swings end, is reached at t≈0.29.
            // That is about 590ms into each 2000ms cycle, leaving the bubble still for the rest.
            PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                    Keyframe.ofFloat(0f, 0f),
                    Keyframe.ofFloat(.125f, 3f),
                    Keyframe.ofFloat(.250f, -3f),
                    Keyframe.ofFloat(.375f, 3f),
                    Keyframe.ofFloat(.500f, 0f),
                    Keyframe.ofFloat(.625f, 0f),
                    Keyframe.ofFloat(.750f, 0f),
                    Keyframe.ofFloat(.875f, 0f),
                    Keyframe.ofFloat(1f, 0f)
            );
            shakeAnimator = ObjectAnimator.ofPropertyValuesHolder(badgeBubble, pvhRotation);
            shakeAnimator.setInterpolator(new DecelerateInterpolator());
            shakeAnimator.setDuration(2000);
            // With infinite repeats, the shake runs until hideBubble cancels it or a later
            // showBubble restarts it.
            shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        shakeAnimator.start();
    }

}
