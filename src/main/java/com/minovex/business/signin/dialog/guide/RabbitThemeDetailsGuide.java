/*
 * Single-step guide that pulses a pointer and loops a ring over a claim-theme area. Tapping that
 * area hides it, stops the animations, shows a tip frame, sets dialog state 4 and posts event 8,
 * while the dialog stays open. The close image records a tracking event and closes. While shown
 * the dialog is subscribed to EventBus, and event type 7 closes it the same way.
 */
package com.minovex.business.signin.dialog.guide;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.R;
import com.minovex.business.signin.core.SignInManager;
import com.minovex.common.model.SignInEvent;
import com.minovex.databinding.DialogRabbitThemeDetialsGuideBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RabbitThemeDetailsGuide extends BaseGuideDialog<DialogRabbitThemeDetialsGuideBinding> {

	public RabbitThemeDetailsGuide(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_rabbit_theme_detials_guide;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus rejects a second registration of the same subscriber, so registration is
		// checked first.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		binding.closeImage.setOnClickListener(this::onDoneClick);
		binding.ringAnimation.setRepeatCount(ValueAnimator.INFINITE);
		binding.ringAnimation.playAnimation();
		startPulse();

		binding.getThemeLayout.setOnClickListener(this::onFinishClick);
	}

	private void onDoneClick(View v) {
		SignInManager.trackGuideEvent("guide", "finish");
		dismissGuide();
	}


	private void onFinishClick(View v) {
		// The hidden pointer and ring are the views the base animations target, so stopAnimations
		// halts both.
		binding.getThemeLayout.setVisibility(View.GONE);
		binding.pointerImage.setVisibility(View.GONE);
		binding.ringAnimation.setVisibility(View.GONE);
		stopAnimations();
		binding.rootLayout.setBackground(null);
		binding.tipFrame.setVisibility(View.VISIBLE);
		SignInManager.setDialogState(4);
		EventBus.getDefault().post(new SignInEvent(8));
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Unregistering on every dismiss path stops events reaching a closed dialog.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected View getGuideView() {
		return binding.pointerImage;
	}

	@Override
	protected LottieAnimationView getLottieView() {
		return binding.ringAnimation;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSignInEvent(SignInEvent signInEvent) {
		// Only type 7 is handled; every other type is ignored.
		if (7 == signInEvent.getType()) {
			SignInManager.setDialogState(4);
			dismissGuide();
			EventBus.getDefault().post(new SignInEvent(8));
		}
	}

}
