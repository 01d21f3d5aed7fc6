/*
 * Plays the card-flip effect inside a FlipCardDialog. It takes the tapped cover image, places a
 * ThemeFlashView at the cover's exact window position, flips it by squashing its width, and at the
 * same time slides it to the screen centre. Subclasses supply the container layout, the circle
 * image, the padding and the end-of-flash behaviour. They can later call showStars for the burst
 * effect and returnToOrigin to animate the card back to the cover position and close the dialog.
 * The create factory always builds a ThemeFlipCardView.
 */
package com.minovex.business.library.theme.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minovex.R;
import com.minovex.business.library.theme.themeaction.dialog.FlipCardDialog;
import com.minovex.common.util.AnimatorAdapter;

public abstract class ThemeFlashLayout extends RelativeLayout {
    protected int coverWidth;
    protected int coverHeight;
    protected FlipCardDialog dialog;
    protected Bitmap frontBitmap;
    protected Bitmap backBitmap;
    protected ViewGroup viewGroup;
    protected ThemeFlashView themeFlashView;
    protected int width;
    protected int height;
    protected boolean flipped;
    protected boolean finished;

    /**
     * The cover's window position, saved in startFlip so returnToOrigin can animate back to it.
     */
    private float translationX;
    private float translationY;

    private ImageView circleView;
    private ImageView starView;


    /**
     * Screen size is read once at construction and used for centring and star placement.
     */
    public ThemeFlashLayout(Context context, FlipCardDialog dialog) {
        super(context);
        this.dialog = dialog;
        width = FlipCardDialog.getScreenWidth(getContext());
        height = FlipCardDialog.getScreenHeight(getContext());
    }

    /**
     * 主题卡牌翻转过程
     */
    public void startFlip(View v, Bitmap frontBitmap, Bitmap backBitmap) {
        this.frontBitmap = frontBitmap;
        this.backBitmap = backBitmap;
        boolean isImgView = v instanceof ImageView;
        // An ImageView is used as the cover itself and its drawable must be a BitmapDrawable. Any
        // other view must contain iv_cover, and the whole view is captured as the image.
        ImageView cover = isImgView ? (ImageView) v : (ImageView) v.findViewById(R.id.iv_cover);
        coverWidth = cover.getWidth();
        coverHeight = cover.getHeight();

        viewGroup = createContainer(getContext());

        themeFlashView = viewGroup.findViewById(R.id.image);
        // The flash view takes the cover's size, and no overlay is passed, so no Lottie animation
        // is set up at this point.
        themeFlashView.setSizeAndImages(
                coverWidth, coverHeight,
                isImgView ? ((BitmapDrawable) cover.getDrawable()).getBitmap() : captureView(v), null);
        ViewGroup.LayoutParams lp = themeFlashView.getLayoutParams();
        lp.width = coverWidth;
        lp.height = coverHeight;
        int[] dxy = new int[2];
        cover.getLocationInWindow(dxy);
        // The pivot is the card's centre, so the flip squashes it evenly towards the middle.
        themeFlashView.setPivotX(coverWidth / 2f);
        themeFlashView.setPivotY(coverHeight / 2f);
        themeFlashView.setTranslationX(dxy[0]);
        themeFlashView.setTranslationY(dxy[1]);
        translationX = themeFlashView.getTranslationX();
        translationY = themeFlashView.getTranslationY();
        themeFlashView.setLayoutParams(lp);

        // The -1, -1 values are MATCH_PARENT, so the container fills this layout.
        addView(viewGroup, new ViewGroup.LayoutParams(-1, -1));

        circleView = new ImageView(getContext());
        starView = new ImageView(getContext());
        circleView.setImageResource(getCircleImageResId());
        starView.setImageResource(R.drawable.ic_theme_star);

        // REVERSE with two repeats runs three 250 ms passes (narrow, widen, narrow) and ends at
        // scale 0.03 after 750 ms, when onFlashEnd takes over.
        ObjectAnimator flipAnimator = ObjectAnimator.ofFloat(themeFlashView, "scaleX", 1.0f, 0.03f);
        flipAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        flipAnimator.setRepeatCount(2);
        flipAnimator.setDuration(250);
        flipAnimator.addListener(new AnimatorAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onFlashEnd();
            }
        });

        flipAnimator.start();

        AnimatorSet animatorSet = new AnimatorSet();
        // The target centres the card. With a 1080 px screen and a 360 px cover, the card moves to
        // x = 360. The vertical target is raised by getContentLayoutOffset.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(themeFlashView, "translationX", themeFlashView.getTranslationX(), (width - coverWidth) / 2f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(themeFlashView, "translationY", themeFlashView.getTranslationY(), (height - coverHeight) / 2f - getContentLayoutOffset());

        animatorSet.play(objectAnimatorX).with(objectAnimatorY);

        animatorSet.setDuration(1050);
        animatorSet.start();


    }

    protected void showStars() {
        // By default the stars sit where a centred square with the screen's width would start
        // vertically; for ThemeFlipCardView they sit half a card height above the card's top
        // translation.
        float y = (height - width) / 2f;
        if (this instanceof ThemeFlipCardView) {
            y = themeFlashView.getTranslationY() - themeFlashView.getHeight() / 2f;
        }
        starView.setTranslationY(y);
        circleView.setTranslationY(y);

        addView(starView, new LayoutParams(-1, -2));
        addView(circleView, new LayoutParams(-1, -2));

        animateStar(circleView, 1.3f);
        animateStar(starView, 1.4f);

    }

    /**
     * Fades the image in and grows it from 0.1 to full size over 400 ms. Then, after 50 ms, it
     * fades out while growing to endSize over 500 ms.
     */
    private void animateStar(ImageView imageView, float endSize) {
        imageView.setScaleX(0.1f);
        imageView.setScaleY(0.1f);
        imageView.setAlpha(0f);
        imageView.animate().alpha(1).setDuration(400).setInterpolator(new LinearInterpolator()).start();
        imageView.animate().scaleX(1f).scaleY(1f).setDuration(400).setInterpolator(new LinearInterpolator()).withEndAction(new Runnable() {
            @Override
            public void run() {
                imageView.animate().setStartDelay(50).alpha(0f).setInterpolator(new LinearInterpolator()).setDuration(500).start();
                imageView.animate().setStartDelay(50).scaleX(endSize).scaleY(endSize).setInterpolator(new LinearInterpolator()).setDuration(500).start();
            }
        }).start();
    }

    protected abstract void onFlashEnd();

    protected void returnToOrigin() {
        int pad = getContentPadding();
        // The ratio of the card's current size, less padding, to the cover size. Scaling by its
        // inverse shrinks the card to the cover size; for example, 720 px wide with no padding
        // over a 360 px cover gives 2, so the card animates to scale 0.5.
        float scaleX = (themeFlashView.getWidth() - pad) / (coverWidth * 1.0f);
        float scaleY = (themeFlashView.getHeight() - pad) / (coverHeight * 1.0f);
        themeFlashView.animate().scaleX(1 / scaleX).scaleY(1 / scaleY).setDuration(300).start();
        themeFlashView.animate().translationX(translationX).translationY(translationY).setDuration(300).start();
        // Waits 600 ms, twice the 300 ms return animation, before closing the dialog.
        postDelayed(this::dismissDialog, 600);
    }

    public abstract void onFinish();

    protected abstract int getContentPadding();

    private void dismissDialog() {
        this.dialog.dismiss();
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * The type is passed through to ThemeFlipCardView; this factory never returns another
     * subclass.
     */
    public static ThemeFlashLayout create(Context context, FlipCardDialog dialog, int type) {
        return new ThemeFlipCardView(context, dialog, type);
    }

    public abstract ViewGroup createContainer(Context context);

    /**
     * Draws the view into a new ARGB bitmap at its measured size, so the view must already be
     * measured; a zero size makes createBitmap throw.
     */
    public static Bitmap captureView(View v) {
        Bitmap screenshot = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        v.draw(canvas);
        canvas.save();
        return screenshot;
    }


    protected abstract int getCircleImageResId();

    /**
     * Zero by default; subclasses override it to shift the centred card upward.
     */
    protected int getContentLayoutOffset() {
        return 0;
    }
}
