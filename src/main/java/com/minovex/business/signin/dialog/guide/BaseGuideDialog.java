/*
 * Base for guide dialogs that inflate a data-binding layout chosen by the subclass, swallow the
 * back key and run two attention animations on views the subclass supplies. startPulse scales the
 * view from getGuideView between full and 80% size, and stopAnimations cancels that pulse and the
 * Lottie view from getLottieView. Both getters are read at call time, so subclasses that switch
 * views between steps stop the old animations before pointing at new ones. dismissGuide stops
 * everything, then closes.
 */
package com.minovex.business.signin.dialog.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.R;
import com.minovex.ui.dialog.BaseDialog;

public abstract class BaseGuideDialog<T extends ViewDataBinding> extends BaseDialog {
	protected T binding;

	private ObjectAnimator scaleXAnimator;
	private ObjectAnimator scaleYAnimator;
	private AnimatorSet    animatorSet;

	public BaseGuideDialog(Context context) {
		super(context, R.style.ColorImgPrepareDialogNoDim);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// binding is assigned here, so subclasses may touch it only after calling super.onCreate.
		binding = DataBindingUtil
				.inflate(LayoutInflater.from(getContext()), getLayoutId(), null, false);
		setContentView(binding.getRoot());
		setCanceledOnTouchOutside(false);

		// Returning true for KEYCODE_BACK consumes it, so back never closes the dialog; other keys
		// fall through.
		setOnKeyListener(BaseGuideDialog::isBackKeyEvent);
	}

	protected void startPulse() {
		// INFINITE with REVERSE swings 1 → 0.8 → 1, one full cycle per 1000 ms, until cancelled.
		scaleXAnimator = ObjectAnimator.ofFloat(getGuideView(), "scaleX", 1, 0.8f);
		scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
		scaleXAnimator.setRepeatMode(ValueAnimator.REVERSE);
		scaleXAnimator.setDuration(500);
		scaleYAnimator = ObjectAnimator.ofFloat(getGuideView(), "scaleY", 1, 0.8f);
		scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
		scaleYAnimator.setRepeatMode(ValueAnimator.REVERSE);
		scaleYAnimator.setDuration(500);
		animatorSet = new AnimatorSet();
		animatorSet.play(scaleXAnimator).with(scaleYAnimator);
		animatorSet.setDuration(500);
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.start();
	}

	protected void stopAnimations() {
		// Guards a stop before any pulse; both scalers are assigned together with the set. Only
		// the latest pulse is referenced.
		if (animatorSet != null) {
			scaleXAnimator.cancel();
			scaleYAnimator.cancel();
			animatorSet.cancel();
		}

		LottieAnimationView lottieView = getLottieView();
		if (lottieView != null) {
			// Listeners are removed first so the cancel below does not notify them.
			lottieView.removeAllAnimatorListeners();
			lottieView.cancelAnimation();
		}
	}

	protected void dismissGuide() {
		stopAnimations();
		dismiss();
	}

	private static boolean isBackKeyEvent(DialogInterface dialogInterface, int code, KeyEvent event) {
		return code == KeyEvent.KEYCODE_BACK;
	}

	protected abstract int getLayoutId();
	protected abstract View getGuideView();
	protected abstract LottieAnimationView getLottieView();
}
