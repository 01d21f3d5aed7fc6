/*
 * Popup that slides in at the right edge above the tab bar, showing an image, a hint message and
 * an enter arrow, and runs a caller action when tapped. The constructor inflates the layout, fixes
 * the height from a dimension resource and lets the width wrap its content. show places the window
 * relative to the activity's tabLayout view, optionally plays the enter animation, and wires touch
 * feedback and the click. hideWithAnimation plays the matching exit animation before dismissing.
 * show relies on the activity containing a view with id tabLayout, because that view's window
 * position sets the vertical offset.
 */
package com.minovex.business.packs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.R;
import com.minovex.ui.widget.TouchFeedbackListener;

public class JigsawUnlockPopup extends PopupWindow {

    private LinearLayout rootLayout;
    private final int popupWidth;
    private final int popupHeight;
    private ImageView imageView;
    private TextView messageView;
    private ImageView enterView;

    public JigsawUnlockPopup(Context context) {
        super(context);

        Resources r = context.getResources();
        popupWidth = r.getDimensionPixelSize(R.dimen.jigsaw_unlock_pop_width);
        popupHeight = r.getDimensionPixelSize(R.dimen.jigsaw_unlock_pop_height);

        View content = LayoutInflater.from(context).inflate(R.layout.pop_jigsaw_unlock, null);
        setContentView(content);

        // Only the height is fixed, because show uses popupHeight to put the bottom of the popup
        // relative to the tab bar.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(popupHeight);
        // Transparent window background, so only the layout's own background is visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootLayout = content.findViewById(R.id.l_root);
        imageView = content.findViewById(R.id.iv_image);
        messageView = content.findViewById(R.id.tv_msg);
        enterView = content.findViewById(R.id.iv_enter);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void show(Activity activity, boolean useAnim, View anchor, Bitmap image,
                     int background, Runnable action) {
        // Convenience overload that fills in the default unlock hint string.
        show(activity, useAnim, anchor, image, background, action,activity.getString(R.string.pbn_jigsaw_unlock_hint));
    }

    @SuppressLint("ClickableViewAccessibility")
    public void show(Activity activity, boolean useAnim, View anchor, Bitmap image,
                     int background, @NonNull Runnable action,String hintText) {
        View referRoot = activity.findViewById(R.id.tabLayout);
        int[] loc = new int[2];
        referRoot.getLocationInWindow(loc);
        // The top of the popup goes popupHeight above the tab bar's top edge and is then moved
        // down by the s21 dimension so the two overlap. For example, a tab bar at y=1800 with
        // height 200 and s21 of 60 gives y = 1660.
        int y = loc[1] - popupHeight + activity.getResources().getDimensionPixelSize(R.dimen.s21);
        // With TOP|RIGHT gravity, the x offset 0 pins the popup to the right edge and y is
        // measured from the top.
        showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 0, y);

        if (useAnim) {
            Animation enteringAnim = AnimationUtils
                    .loadAnimation(activity, R.anim.anim_activity_slide_enter_right);
            rootLayout.startAnimation(enteringAnim);
        }

        // Without an image, the layout's existing picture and background are left untouched.
        if (image != null){
            imageView.setImageBitmap(image);
            imageView.setBackgroundColor(Color.WHITE);
        }
        messageView.setText(hintText);
        // The touch listener gives press feedback on the enter arrow, while the click listener on
        // the same root runs the action.
        rootLayout.setOnTouchListener(new TouchFeedbackListener(enterView));
        rootLayout.setOnClickListener(view -> invokeAction(action, view));
    }

    private static void invokeAction(Runnable action, View view) {
        action.run();
    }

    public void setBackgroundRes(int resId) {
        rootLayout.setBackgroundResource(resId);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void hideWithAnimation(boolean useAnim, Runnable callback, Activity activity) {
        if (useAnim) {
            Animation exitingAnim = AnimationUtils
                    .loadAnimation(activity, R.anim.anim_activity_slide_exit_right);
            exitingAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Dismissal waits for the exit animation to end so the slide-out stays
                    // visible, and the callback runs after dismissal.
                    dismiss();
                    if (callback != null) {
                        callback.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            rootLayout.startAnimation(exitingAnim);
        } else {
            // Without animation the popup is dismissed at once and the callback is not run.
            dismiss();
        }
    }

}
