/*
 * Shows the flip-card reveal that follows the base layout's flash animation. onFlashEnd plays a
 * staged sequence: the card scales to a fixed square, then the title, title background, receive
 * button and subtitle are placed around the card and animated in. After that come stars, stopping
 * the ray effect and a looping float. Delayed tasks and the float animator are kept in fields so
 * onFinish can cancel them before it resets the flash view and returns to the origin. The receive
 * button acts only once, and only after its fade-in has ended.
 */
package com.minovex.business.library.theme.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.library.theme.themeaction.dialog.FlipCardDialog;

public class ThemeFlipCardView extends ThemeFlashLayout {

    private ImageView titleImage;
    private Button receiveButton;
    private ImageView subTitleImage;
    private ImageView titleBgImage;
    private int variant; // 变体类型，为 2 时使用第二套图片
    private ObjectAnimator floatAnimator;
    private boolean animating;
    private Runnable stopRayTask;
    private Runnable floatTask;

    public ThemeFlipCardView(Context context, FlipCardDialog actionDialog, int variant) {
        super(context, actionDialog);
        this.variant = variant;
        // Screen size becomes the layout size; onFlashEnd uses the height to center the card
        // vertically.
        width = FlipCardDialog.getScreenWidth(getContext());
        height = FlipCardDialog.getScreenHeight(getContext());
    }

    @Override
    protected void onFlashEnd() {
        themeFlashView.setup(frontBitmap, backBitmap, getContentPadding(), "lottie_square_ray.json");
        themeFlashView.startFlash();
        themeFlashView.setBorder(R.drawable.ic_theme_bg_pink);

        // Top edge of a vertically centered cover. For example, height 2000 and coverHeight 800
        // give 600. The title, button and subtitle are all placed from this value.
        final float coverTop = (height - coverHeight) / 2f;
        final float scaleSize = getResources().getDimension(R.dimen.s347);
        // Separate factors for each axis map both cover sides to s347, so the card ends up square
        // whatever its aspect ratio.
        themeFlashView.animate().scaleX(scaleSize / coverWidth).scaleY(scaleSize / coverHeight)
                .setDuration(350).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The titles are placed only after the scale ends, s160 above the cover's top,
                // minus the content offset.
                titleImage.setTranslationY(coverTop - getResources().getDimension(R.dimen.s160) - getContentLayoutOffset());
                titleBgImage.setTranslationY(coverTop - getResources().getDimension(R.dimen.s160) - getContentLayoutOffset());

                titleImage.animate().scaleX(1).scaleY(1).setDuration(300).start();

                // The title background grows in height first with its width held at 0.8, then
                // widens to full size in a second, linear step.
                titleBgImage.animate().scaleX(0.8f).scaleY(1).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        titleBgImage.animate().scaleX(1).setInterpolator(new LinearInterpolator()).setDuration(300).start();
                        // Both Runnables are stored so onFinish can remove them if the user leaves
                        // before they fire. The ray stops after 500 ms and floating starts after
                        // 1500 ms.
                        postDelayed(stopRayTask = this::stopRay, 500);
                        postDelayed(floatTask = this::startFloat, 1500);
                    }

                    private void stopRay() {
                        themeFlashView.reset();
                    }

                    private void startFloat() {
                        startFloating();
                    }
                }).start();

                postDelayed(this::showStars, 100);
            }

            private void showStars() {
                ThemeFlipCardView.this.showStars();
            }
        }).start();

        // The button sits s130 below the cover's bottom edge, and the subtitle s100 below it.
        receiveButton.setTranslationY(coverHeight + coverTop + getResources().getDimension(R.dimen.s130) - getContentLayoutOffset());
        receiveButton.animate().alpha(1).setStartDelay(100)
                .setDuration(600).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Until this fade-in ends, taps on the button are ignored.
                finished = true;
            }
        }).start();

        subTitleImage.setTranslationY(coverTop + coverHeight + getResources().getDimension(R.dimen.s100) - getContentLayoutOffset());
        subTitleImage.animate().alpha(1).setStartDelay(400).setDuration(400).start();

        receiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // animating never resets, so the click logs and finishes only once.
                if (finished && !animating) {
                    animating = true;
                    // 根据 variant 记录不同的埋点
                    if (variant == FlipCardDialog.STYLE_GIRL) {
                        PbnAnalyze.FreeThemeScreen.logGetPicGetIt();
                    } else {
                        PbnAnalyze.PeachScreen.logDialogGetIt();
                    }
                    dialog.fadeBackground(false);
                    onFinish();
                }
            }
        });
    }

    private void startFloating() {
        int floatDistance = (int) getResources().getDimension(R.dimen.s5);
        // First drifts down by s5 over 1200 ms, then hands that new position to the loop.
        ThemeFlipCardView.this.themeFlashView.animate().translationY(ThemeFlipCardView.this.themeFlashView.getTranslationY() + floatDistance)
                .withEndAction(() -> ThemeFlipCardView.this.startFloatLoop(floatDistance)).setDuration(1200).start();
    }

    private void startFloatLoop(int floatDistance) {
        // Starts from the drifted position and moves up by the same distance. With infinite
        // reverse repeats, the card bobs between the drifted and the original position, 2000 ms
        // each way.
        floatAnimator = ObjectAnimator.ofFloat(
                ThemeFlipCardView.this.themeFlashView,
                "translationY",
                ThemeFlipCardView.this.themeFlashView.getTranslationY(),
                ThemeFlipCardView.this.themeFlashView.getTranslationY() - floatDistance
        );
        floatAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        floatAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        floatAnimator.setDuration(2000);
        floatAnimator.start();
    }

    @Override
    protected int getCircleImageResId() {
        return R.drawable.ic_theme_pink_circie;
    }

    @Override
    public ViewGroup createContainer(Context context) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.view_square_flip_card, null, false);
        titleImage = view.findViewById(R.id.titleImg);
        receiveButton = view.findViewById(R.id.btnReceive);
        subTitleImage = view.findViewById(R.id.subTitleImg);
        titleBgImage = view.findViewById(R.id.titleImgBg);

        // Only STYLE_PEACH swaps in the second image set; every other variant keeps the layout's
        // images.
        if (variant == FlipCardDialog.STYLE_PEACH) {
            titleImage.setImageResource(R.drawable.ic_theme_pink_tip_title2);
            receiveButton.setBackgroundResource(R.drawable.ic_theme_pink_receive2);
            subTitleImage.setImageResource(R.drawable.ic_theme_pink_receive_tip2);
        }
        return view;
    }

    @Override
    public void onFinish() {
        titleImage.setVisibility(GONE);
        receiveButton.setVisibility(GONE);
        subTitleImage.setVisibility(GONE);
        titleBgImage.setVisibility(GONE);

        // Pending tasks are removed and the animator is cancelled before the reset, so a late ray
        // stop or float cannot act on the reset view.
        removeCallbacks(stopRayTask);
        removeCallbacks(floatTask);
        if (floatAnimator != null) {
            floatAnimator.cancel();
            floatAnimator = null;
        }

        themeFlashView.reset();
        returnToOrigin();
    }

    @Override
    protected int getContentPadding() {
        return (int) getResources().getDimension(R.dimen.s25);
    }

    @Override
    protected int getContentLayoutOffset() {
        return (int) getResources().getDimension(R.dimen.s30);
    }
}
