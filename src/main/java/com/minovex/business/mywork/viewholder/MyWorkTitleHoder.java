/*
 * Binds the header row of the my-work list: avatar, name and last-sync tip, an achievement count,
 * a settings button with a one-time dot, and an animated badge bubble. The adapter calls bindData,
 * which refreshes the settings dot, attaches click listeners once, fills the user section through
 * bindFragment and sets the count through onBindPosition. onBind and onUnbind drive the bubble:
 * onBind scales it in and then starts a wobble that repeats without end, held in rotateAnimator,
 * and onUnbind hides the bubble and cancels that animator. The Prefs flag written by the settings
 * click is what updateShadowPoint reads on later binds.
 */
package com.minovex.business.mywork.viewholder;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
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
import com.minovex.business.mywork.login.LoginActivity;
import com.minovex.business.mywork.progress.ProgressPercentView;
import com.minovex.business.setting.SettingActivity;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.library.base.AppUtils;
import com.minovex.library.base.Prefs;
import com.minovex.ui.widget.RubikTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyWorkTitleHoder extends MyWorkBaseHolder {

    /**
     * Shared by all holders; the pattern gives minute resolution, and Locale.US keeps digits and
     * separators fixed whatever the device locale.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    ConstraintLayout rootView;
    ImageView headerBackground;
    ImageView avatarView;
    TextView nameView;
    TextView syncTipView;
    View badgeButton;
    RubikTextView achieveNumView;
    View settingButton;
    View shadowPointView;
    /**
     * Set on the first bindClickListeners call so rebinding does not attach the listeners again.
     */
    boolean clickListenersBound = false;
    View loginedContainer;
    private ImageView badgeBubbleView;
    /**
     * Created lazily by startBubbleAnimation and then reused; null until the bubble has finished
     * its first scale-in.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Wraps the progress banner inside itemView; bindFragment sets its visibility, text and
     * percent from UserInfo2.
     */
    private final ProgressPercentView bannerHolder;


    public MyWorkTitleHoder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.root_view);
        headerBackground = itemView.findViewById(R.id.iv_header_bg);
        avatarView = itemView.findViewById(R.id.iv_header);
        nameView = itemView.findViewById(R.id.tv_name);
        syncTipView = itemView.findViewById(R.id.tv_sync_tip);
        badgeButton = itemView.findViewById(R.id.btn_badge);
        achieveNumView = itemView.findViewById(R.id.achieveNum);
        settingButton = itemView.findViewById(R.id.iv_setting);
        shadowPointView = itemView.findViewById(R.id.shadowPoint);
        loginedContainer = itemView.findViewById(R.id.logined_container);
        badgeBubbleView = itemView.findViewById(R.id.badgeBubble);
        bannerHolder = new ProgressPercentView(itemView);
        // With achievements off, the badge button is removed and the count hidden, because
        // onBindPosition(0) makes achieveNumView INVISIBLE.
        if (!AchieveManager.isEnabled()) {
            badgeButton.setVisibility(View.GONE);
            onBindPosition(0);
        }
        // Keeps the view's current typeface family but forces the bold style for the count.
        achieveNumView.setTypeface(achieveNumView.getTypeface(), Typeface.BOLD);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Only the fragment passed on the first call is captured in the lambdas; later calls with
     * another fragment change nothing.
     */
    void bindClickListeners(Fragment fragment) {
        if (!clickListenersBound) {
            clickListenersBound = true;
            settingButton.setOnClickListener((v) -> onSettingClick(fragment,v));
            badgeButton.setOnClickListener((v) -> onBadgeClick(fragment,v));
        }
    }

    private void onSettingClick(Fragment fragment, View view) {
        // Hiding the dot and storing the flag together means updateShadowPoint keeps it hidden on
        // every later bind, so the dot shows only until the first settings click.
        shadowPointView.setVisibility(View.GONE);
        Prefs.putBoolean("colordraw_shadow_setting_point", true);
        PbnAnalyze.MyWorkScreen.logSettingClick();
        SettingActivity.start(fragment.getActivity(), false);
    }

    private static void onBadgeClick(Fragment fragment, View view) {
        PbnAnalyze.MyWorkScreen.logEmptyEvent();
        AchieveActivity.start(fragment.getActivity(), null,"mywork");

    }

    /**
     * With null data only the settings dot and the listeners are refreshed, and the user section
     * and count keep their previous content; a null userInfo skips bindFragment but still updates
     * the count.
     */
    public void bindData(Fragment fragment, MyWorkAdapter.BindData data) {

        updateShadowPoint();
        bindClickListeners(fragment);
        if(data != null){
            if(data.userInfo != null){
                bindFragment(fragment, data.userInfo);
            }
            Logger.debug("onBindData=",data.count);
            onBindPosition(data.count);
        }
    }


    /**
     * The dot shows only while the settings flag is unset and the shader feature is on: flag false
     * with shader enabled gives VISIBLE, and any other combination gives GONE.
     */
    private void updateShadowPoint() {
        if (!Prefs.getBoolean("colordraw_shadow_setting_point", false) && ShaderTextureHelper.isShaderEnabled()) {
            shadowPointView.setVisibility(View.VISIBLE);
        } else {
            shadowPointView.setVisibility(View.GONE);
        }
    }


    @Override
    public void bindFragment(Fragment fragment, MyWorkAdapter.UserInfo2 userInfo) {
        View.OnClickListener loginClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when no cloud user id is stored, so the listeners left on these views
                // after a later login do nothing once an id exists.
                if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
                    PbnAnalyze.MyWorkScreen.logEmptyEventAlt();
                    LoginActivity.start(fragment.getActivity(), "mywork");
                }
            }
        };

        // The logged-in layout uses a 24dp name with a 6dp top margin; the logged-out branch uses
        // 16dp and 22dp to place its prompt text.
        if (!userInfo.isLoggedOut) {
            loginedContainer.setVisibility(View.VISIBLE);
            headerBackground.setVisibility(View.VISIBLE);
            nameView.setText(userInfo.name);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nameView.getLayoutParams();
            layoutParams.topMargin = AppUtils.dpToPx(fragment.getContext(),6);
            nameView.setLayoutParams(layoutParams);
            // The stored sync time is multiplied by 1000 and passed to Date, so it is read as
            // seconds; zero or a negative value counts as never synced and selects the generic
            // sync message.
            long lastSyncTime = CloudUserStore.getLastSyncTime() * 1000L;
            String tip;
            if (lastSyncTime > 0) {
                // The prefix, a space and a line break put the formatted time on its own second
                // line.
                String title = nameView.getResources().getString(R.string.pbn_myworks_last_sync_prefix);
                title += " ";
                tip = title + "\n" + dateFormat.format(new Date(lastSyncTime));
            } else {
                tip = nameView.getResources().getString(R.string.pbn_cloud_msg_user_data_sync);
            }
            syncTipView.setText(tip);
            nameView.setTextColor(Color.parseColor("#FFFFFF"));
            syncTipView.setTextColor(Color.parseColor("#FFFFFF"));
            // load avatar
            GlideApp.with(fragment)
                    .load(TextUtils.isEmpty(userInfo.avatarUrl) ? userInfo.avatarRes : userInfo.avatarUrl)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(new DrawableImageViewTarget(avatarView) {
                        // These overrides only delegate to DrawableImageViewTarget. The avatar
                        // source is avatarUrl when it is non-empty and avatarRes otherwise, and
                        // both are cropped to a circle.
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                            super.onResourceReady(drawable, transition);
                        }
                    });
        } else {
            // The logged-out layout hides the header background and shows the default avatar with
            // fixed prompt texts; the name, avatar and sync tip views all open login through
            // loginClickListener.
            headerBackground.setVisibility(View.INVISIBLE);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nameView.getLayoutParams();
            layoutParams.topMargin = AppUtils.dpToPx(fragment.getContext(),22);
            nameView.setLayoutParams(layoutParams);
            loginedContainer.setVisibility(View.VISIBLE);
            avatarView.setImageResource(R.drawable.ic_avatar);
            nameView.setText("点击登录");
            nameView.setTextColor(Color.parseColor("#FFFFFF"));
            syncTipView.setText("登录后可以同步数据");
            syncTipView.setTextColor(Color.parseColor("#FFFFFF"));
            nameView.setOnClickListener(loginClickListener);
            avatarView.setOnClickListener(loginClickListener);
            syncTipView.setOnClickListener(loginClickListener);
        }
        // badgeVisibility goes straight to setVisibility, so it must be one of the View visibility
        // constants.
        bannerHolder.completeLayout.setVisibility(userInfo.badgeVisibility);
        // Text and percent are written only when bubbleText is non-empty; otherwise a recycled
        // holder keeps the previous banner text and percent.
        if (!TextUtils.isEmpty(userInfo.bubbleText)) {
            bannerHolder.percentText.setText(userInfo.bubbleText);
            bannerHolder.setPercent(userInfo.bubbleProgress);
        }

    }

    /**
     * Callers pass the achievement count here (data.count, or 0 from the constructor). For
     * example, 3 shows "3", while 0 makes the view INVISIBLE but keeps its layout space.
     */
    @Override
    public void onBindPosition(int position) {
        if (achieveNumView != null){
            achieveNumView.setText(position+"");
            achieveNumView.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }


    /**
     * Hides the bubble and cancels the endless rotation so it stops animating after unbind; the
     * animator object is kept for reuse.
     */
    @Override
    public void onUnbind() {
        badgeBubbleView.setVisibility(View.GONE);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    /**
     * Scales the bubble from 0 to 1 over 400 ms, pivoting on its bottom-right corner (relative
     * pivots 1f, 1f), and starts the wobble only when that scale-in ends.
     */
    @Override
    public void onBind() {
        badgeBubbleView.setVisibility(View.VISIBLE);
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(400);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startBubbleAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        badgeBubbleView.startAnimation(animation);
    }

    /**
     * Builds the rotation animator once; later calls cancel and restart it, so repeated onBind
     * calls do not stack two animators on the bubble.
     */
    private void startBubbleAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        } else {
            // Keyframe fractions of one 2000 ms cycle: the rotation goes 0, +3°, −3°, +3°, 0
            // across the first half, and the remaining keyframes hold 0 so the bubble rests for
            // the second half.
            Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
            Keyframe kf1 = Keyframe.ofFloat(.125f, 3f);
            Keyframe kf2 = Keyframe.ofFloat(.25f, -3f);
            Keyframe kf3 = Keyframe.ofFloat(.375f, 3f);
            Keyframe kf4 = Keyframe.ofFloat(.5f, 0f);

            Keyframe kf5 = Keyframe.ofFloat(.625f, 0f);
            Keyframe kf6 = Keyframe.ofFloat(.75f, 0);
            Keyframe kf7 = Keyframe.ofFloat(.875f, 0);
            Keyframe kf8 = Keyframe.ofFloat(1f, 0f);

            PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(
                    View.ROTATION, kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8);
            rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(badgeBubbleView, pvhRotation);
            // The interpolator reshapes the cycle's fraction before the keyframes are looked up.
            // With 1−(1−t)², fraction 0.5 is reached at t≈0.29, so the wobble ends about 586 ms
            // into each 2000 ms cycle and the bubble is still for the rest.
            rotateAnimator.setInterpolator(new DecelerateInterpolator());
            rotateAnimator.setDuration(2000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        rotateAnimator.start();
    }

}
