/*
 * Multi-step sign-in walkthrough shown in one dialog. Steps run in order: sign-in button, dimmed
 * success panel, theme-tab highlight, then theme-item highlight when the sign-in mode is 1, or
 * closing when it is 2. Each step stops the previous animations, removes the previous step's
 * layout from contentFrame, points targetView and lottieView at its own views through
 * setGuideViews, and restarts the pulse. GuideCallback reports the sign-in tap and the end of the
 * success step. EventBus events 12, 7 and 6 close the dialog or jump straight to the item step.
 */
package com.minovex.business.signin.dialog.guide;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.business.signin.core.SignInManager;
import com.minovex.common.model.SignInEvent;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.databinding.DialogGetRabbitThemeGuideBinding;
import com.minovex.device.NotchHelper;
import com.minovex.ui.widget.UserGuideView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RabbitThemeGuide extends BaseGuideDialog<DialogGetRabbitThemeGuideBinding> {
	/**
	 * Ids given to the highlight areas and matched in their click callbacks.
	 */
	private static final String TAB_GUIDE_NAME  = "guide_name_theme_tab";
	private static final String ITEM_GUIDE_NAME = "guide_name_theme_item";

	public interface GuideCallback {
		void onSignInClicked();
		void onGuideStepDone();
	}

	/**
	 * May be null; every call is checked.
	 */
	private GuideCallback listener;

	/**
	 * Views of the current step, returned to the base animation methods; null until showSignInStep
	 * runs.
	 */
	private View              targetView;
	private LottieAnimationView lottieView;
	private int               screenWidth;
	private int               tabHeight;
	private Resources         resources;
	/**
	 * Stays 0 unless a notched screen reports status-bar overlap; it only shifts the tab and item
	 * steps, which run after the sign-in tap.
	 */
	private int               topOffset;

	public RabbitThemeGuide(Activity context, GuideCallback listener) {
		super(context);
		this.listener = listener;
		resources = context.getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		// Tab height follows the test mode: s54 in test mode, s46 otherwise.
		tabHeight = AbTestHelper.getInstance().isTestMode() ?
			resources.getDimensionPixelSize(R.dimen.s54)
			: resources.getDimensionPixelSize(R.dimen.s46);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.dialog_get_rabbit_theme_guide;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if (NotchHelper.isNotchScreen()) {
			// Posted to a later main-thread pass, once contentFrame is attached, rather than
			// checked during onCreate.
			binding.contentFrame.post(this::updateTopOffset);
		}
		showSignInStep();
	}

	private void updateTopOffset() {
		if (NotchHelper.isStatusBarOverlap(binding.contentFrame)) {
			topOffset = NotchHelper.getStatusBarHeight();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	private void showSignInStep() {
		binding.contentFrame.setBackgroundColor(Color.TRANSPARENT);
		binding.btnBinding.rootLayout.setVisibility(View.VISIBLE);
		setGuideViews(binding.btnBinding.pointerIv, binding.btnBinding.ringLav);
		binding.btnBinding.ringLav.setRepeatCount(ValueAnimator.INFINITE);
		binding.btnBinding.ringLav.playAnimation();
		startPulse();

		binding.btnBinding.signInTv.setOnClickListener(this::onSignInClick);
	}

	private void onSignInClick(View v) {
		SignInManager.trackGuideEvent("main_action", "signin");
		// Server time is passed in seconds; for example, 5,000 ms becomes 5.
		SignInManager.signInToday(UserTimestamp.getServerTimeMillis() / 1000);
		if (listener != null) {
			listener.onSignInClicked();
		}
		showThemeTabStep();
	}

	private void showThemeTabStep() {
		// The stop must come before setGuideViews, since it cancels whatever lottieView currently
		// points at.
		stopAnimations();

		binding.contentFrame.setBackgroundColor(resources.getColor(R.color.color_90000000));
		// The step layout is removed, not hidden, so earlier steps cannot reappear.
		binding.contentFrame.removeView(binding.btnBinding.rootLayout);
		binding.successBinding.guideLayout.setVisibility(View.VISIBLE);
		setGuideViews(binding.successBinding.guideImage, binding.successBinding.lottie);
		binding.successBinding.lottie.setRepeatCount(ValueAnimator.INFINITE);
		binding.successBinding.lottie.playAnimation();
		startPulse();

		binding.successBinding.nextButton.setOnClickListener(this::onThemeTabStepClick);
	}


	private void onThemeTabStepClick(View v) {
		if (listener != null) {
			listener.onGuideStepDone();
		}
		showThemeTabGuide();
	}

	private void showThemeTabGuide() {
		EventBus.getDefault().post(new SignInEvent(3));

		stopAnimations();

		binding.contentFrame.setBackgroundColor(Color.TRANSPARENT);
		binding.contentFrame.removeView(binding.successBinding.guideLayout);
		binding.themeTabBinding.guideLayout.setVisibility(View.VISIBLE);

		setGuideViews(binding.themeTabBinding.guideImage, binding.themeTabBinding.lottie);
		// diff is positive only when tabHeight comes from s54. If s54 were 162 px and s46 138 px,
		// diff is 24 and the ring moves down by topOffset + 12 to stay centred in the taller tab.
		// Otherwise it moves by topOffset alone.
		int diff = tabHeight - resources.getDimensionPixelSize(R.dimen.s46);
		binding.themeTabBinding.lottie.setTranslationY(topOffset + (diff > 0 ? diff / 2f : 0));
		// The pointer sits a third of the tab height below the top offset.
		binding.themeTabBinding.guideImage.setTranslationY(topOffset + tabHeight / 3f);
		binding.themeTabBinding.lottie.setRepeatCount(ValueAnimator.INFINITE);
		binding.themeTabBinding.lottie.playAnimation();
		startPulse();

		UserGuideView.GuideArea area = new UserGuideView.GuideArea(
			1, TAB_GUIDE_NAME
		);
		// Highlight is a full-width strip covering the tab bar, starting below any status-bar
		// overlap.
		area.setBounds(new Rect(0, topOffset, screenWidth, tabHeight + topOffset));
		binding.themeTabBinding.guideArea.addGuideArea(area);
		binding.themeTabBinding.guideArea.setOnGuideAreaClickListener(this::onThemeTabGuideArea);
	}

	/**
	 * The next step runs whatever id is reported; event 4 is posted only for the tab area.
	 */
	private void onThemeTabGuideArea(int x, int y, String id) {
		if (TAB_GUIDE_NAME.equals(id)) {
			EventBus.getDefault().post(new SignInEvent(4));
		}
		showNextGuideStep();
	}

	private void showNextGuideStep() {
		stopAnimations();

		binding.contentFrame.setBackgroundColor(Color.TRANSPARENT);
		binding.contentFrame.removeView(binding.themeTabBinding.guideLayout);
		binding.itemBinding.rootLayout.setVisibility(View.VISIBLE);

		// Any other mode leaves the item layout visible with no step started and the dialog open.
		switch (SignInManager.getMode()) {
			case 1:
				showThemeItemGuide();
				break;
			case 2:
				dismissGuide();
				break;
		}
	}

	private void showThemeItemGuide() {
		SignInManager.trackGuideEvent("guide", "theme");

		binding.itemBinding.rootLayout.setClickable(false);
		binding.itemBinding.imageView.setVisibility(View.VISIBLE);
		binding.itemBinding.lottieView.setVisibility(View.VISIBLE);
		binding.itemBinding.textView.setVisibility(View.VISIBLE);

		setGuideViews(binding.itemBinding.imageView, binding.itemBinding.lottieView);
		// The item area spans from tabHeight + topOffset + s3 to tabHeight + topOffset + s152. The
		// ring (−s47) and pointer (−s23) sit just above its bottom edge, and the text (+s20) just
		// below it.
		binding.itemBinding.lottieView.setTranslationY(
				tabHeight + topOffset + resources.getDimensionPixelSize(R.dimen.s152)
						- resources.getDimensionPixelSize(R.dimen.s47));
		binding.itemBinding.imageView.setTranslationY(
				tabHeight + topOffset + resources.getDimensionPixelSize(R.dimen.s152)
						- resources.getDimensionPixelSize(R.dimen.s23));
		binding.itemBinding.textView.setTranslationY(
				tabHeight + resources.getDimensionPixelSize(R.dimen.s152) + topOffset + resources.getDimensionPixelSize(R.dimen.s20));
		binding.itemBinding.lottieView.setRepeatCount(ValueAnimator.INFINITE);
		binding.itemBinding.lottieView.playAnimation();
		startPulse();

		UserGuideView.GuideArea area = new UserGuideView.GuideArea(
			1, ITEM_GUIDE_NAME
		);
		// The area is inset s16 from each side of the screen and rounded by s4.
		area.setBounds(
				new Rect(resources.getDimensionPixelSize(R.dimen.s16),
						tabHeight + topOffset + resources.getDimensionPixelSize(R.dimen.s3),
						screenWidth - resources.getDimensionPixelSize(R.dimen.s16),
						tabHeight + resources.getDimensionPixelSize(R.dimen.s152) + topOffset)
		);

		area.setCornerRadius(resources.getDimensionPixelSize(R.dimen.s4));
		binding.itemBinding.guideView.addGuideArea(area);
		binding.itemBinding.guideView.setOnGuideAreaClickListener(this::onThemeItemGuideArea);
	}

	private void onThemeItemGuideArea(int x, int y, String id) {
		// Taps reported with another id are ignored and the dialog stays open.
		if (ITEM_GUIDE_NAME.equals(id)) {
			EventBus.getDefault().post(new SignInEvent(5));
			dismissGuide();
		}
	}


	@Override
	protected View getGuideView() {
		return targetView;
	}

	@Override
	protected LottieAnimationView getLottieView() {
		return lottieView;
	}

	/**
	 * Must run before startPulse and before stopAnimations is expected to reach these views.
	 */
	private void setGuideViews(ImageView imageView, LottieAnimationView lottie) {
		targetView = imageView;
		lottieView = lottie;
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSignInEvent(SignInEvent signInEvent) {
		// Case 12 sets state 4, posts event 9 and closes. Case 7 sets state 4 and closes without
		// posting. Case 6 skips to the item step from any step; removing a layout that is already
		// gone does nothing.
		switch (signInEvent.getType()) {
			case 12:
				SignInManager.setDialogState(4);
				EventBus.getDefault().post(new SignInEvent(9));
				dismissGuide();
				break;
			case 6:
				stopAnimations();
				binding.contentFrame.setBackgroundColor(Color.TRANSPARENT);
				binding.contentFrame.removeView(binding.btnBinding.rootLayout);
				binding.contentFrame.removeView(binding.successBinding.guideLayout);
				binding.contentFrame.removeView(binding.themeTabBinding.guideLayout);
				binding.itemBinding.rootLayout.setVisibility(View.VISIBLE);
				showThemeItemGuide();
				break;
			case 7:
				SignInManager.setDialogState(4);
				dismissGuide();
				break;
		}
	}
}
