/*
 * Guide that highlights a welfare entrance, either the sign-in entrance or the task entrance,
 * chosen by type. For sign-in it records that the guide was shown and, after layout, plays an
 * intro. In the intro a large entrance image under a rotating light flies to the real entrance and
 * shrinks to its size, and then the entrance is revealed. For the task type the entrance is
 * revealed at once. Revealing posts event 1, shows the entrance, tip, ring and pointer, and starts
 * the pulse. Tapping the entrance posts event 2 and closes.
 */
package com.minovex.business.signin.dialog.guide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.R;
import com.minovex.business.signin.core.SignInManager;
import com.minovex.business.signin.core.SignInPrefs;
import com.minovex.common.model.SignInEvent;
import com.minovex.databinding.DialogWelfareEntranceGuideBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelfareEntranceGuide extends BaseGuideDialog<DialogWelfareEntranceGuideBinding> {

    public final static int TYPE_SIGN_IN_ENTRANCE = 1;
    public final static int TYPE_TASK_ENTRANCE = 2;

    /**
     * Values other than the two constants show the bare layout, with no tip text or entrance.
     */
    private int type;


    public WelfareEntranceGuide(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (TYPE_SIGN_IN_ENTRANCE == type) {
            SignInManager.trackGuideEvent("main_action", "show_enter");
            // The shown flag is stored on creation, before any user action.
            SignInPrefs.setRabbitThemeGuideShown();
            binding.tipsRt.setText(R.string.sign_in_entrance_guide_tips);
            // Deferred because playEntranceAnimation reads view sizes and positions, which are
            // only set once layout has run.
            binding.root.post(this::playEntranceAnimation);
        } else if (TYPE_TASK_ENTRANCE == type) {
            SignInPrefs.setTaskGuideShown();
            binding.tipsRt.setText(R.string.task_entrance_guide_tips);
            showEntrance();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    protected View getGuideView() {
        return binding.pointerFl;
    }

    @Override
    protected LottieAnimationView getLottieView() {
        return binding.ringLav;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_welfare_entrance_guide;
    }

    private void playEntranceAnimation() {
        binding.entranceLightIv.setVisibility(View.VISIBLE);
        binding.entranceLargeIv.setVisibility(View.VISIBLE);

        // Shrinks the large image to the entrance size; for example, an entrance 120 px wide and a
        // large image 480 px wide give scaleX 0.25.
        float scaleX = (float) binding.signInEntrance.getWidth() / binding.entranceLargeIv.getWidth();
        float scaleY = (float) binding.signInEntrance.getHeight() / binding.entranceLargeIv.getHeight();

        // Centres are half the size plus the left or top edge; the translation is the difference
        // between the two centres. A large centre at 540 and an entrance centre at 900 give
        // translationX 360.
        int largeViewCX = (binding.entranceLargeIv.getRight() - binding.entranceLargeIv.getLeft()) / 2
                + binding.entranceLargeIv.getLeft();
        int largeViewCY = (binding.entranceLargeIv.getBottom() - binding.entranceLargeIv.getTop()) / 2
                + binding.entranceLargeIv.getTop();

        int c0ViewCX = (binding.signInEntrance.getRight() - binding.signInEntrance.getLeft()) / 2
                + binding.signInEntrance.getLeft();
        int c0ViewCY = (binding.signInEntrance.getBottom() - binding.signInEntrance.getTop()) / 2
                + binding.signInEntrance.getTop();

        // The light turns half a turn over 1500 ms, while the move, fade and shrink below are
        // delayed by 1500 ms so they follow it.
        binding.entranceLightIv.animate().rotation(180f).setDuration(1500).start();
        binding.entranceLightIv.animate().setStartDelay(1500).translationX(c0ViewCX - largeViewCX)
                .translationY(c0ViewCY - largeViewCY).setDuration(600).start();
        binding.entranceLightIv.animate().setStartDelay(1500).alpha(0f).setDuration(200).start();
        binding.entranceLargeIv.animate().setStartDelay(1500).translationX(c0ViewCX - largeViewCX)
                .translationY(c0ViewCY - largeViewCY).scaleX(scaleX).scaleY(scaleY).setDuration(600)
                .withEndAction(this::onEntranceAnimationEnd).start();
    }

    private void onEntranceAnimationEnd() {
        SignInManager.trackGuideEvent("guide", "start");
        showEntrance();
        binding.entranceLightIv.setVisibility(View.GONE);
        binding.entranceLargeIv.setVisibility(View.GONE);
    }

    private void showEntrance() {
        // Event 1 is posted on each reveal; the event 12 handler also posts it.
        EventBus.getDefault().post(new SignInEvent(1));
        binding.signInEntrance.setVisibility(View.VISIBLE);
        binding.redPointIv.setVisibility(View.VISIBLE);
        binding.tipFl.setVisibility(View.VISIBLE);
        binding.ringLav.setVisibility(View.VISIBLE);
        binding.ringLav.setRepeatCount(ValueAnimator.INFINITE);
        binding.ringLav.playAnimation();
        binding.pointerFl.setVisibility(View.VISIBLE);
        startPulse();
        binding.signInEntrance.setOnClickListener(this::onEntranceClick);
    }

    private void onEntranceClick(View v) {
        if (TYPE_SIGN_IN_ENTRANCE == type) {
            // Only the sign-in entrance changes the dialog state on tap.
            SignInManager.setDialogState(2);
        }
        EventBus.getDefault().post(new SignInEvent(2));
        dismissGuide();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignInEvent(SignInEvent signInEvent) {
        // Only type 12 is handled: it posts event 1, sets state 4 and closes.
        if (12 == signInEvent.getType()) {
            EventBus.getDefault().post(new SignInEvent(1));
            SignInManager.setDialogState(4);
            dismissGuide();
        }
    }

}
