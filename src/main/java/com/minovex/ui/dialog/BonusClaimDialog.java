/*
 * A plain Dialog that takes a bonus-image claim through LOADING, NET_ERROR, SUCCESS and CLAIMED
 * states. setBonusData computes the thumbnail URL and image counts, then calls reload. reload
 * either asks the RetryListener for fresh data when no URL is known, or loads the image with
 * Glide, whose callbacks move the state to SUCCESS or NET_ERROR. setStatus redraws the views
 * through refreshView, and the claim button's behaviour depends on the current state and on the
 * repository's last HTTP status code. Dismissal logs the state name unless a claim removed that
 * listener first.
 */
package com.minovex.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.GlideApp;
import com.minovex.GlideRequest;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.common.util.BitmapSizeUtil;
import com.minovex.daily.codec.ImgUrlCoder;
import com.minovex.data.repository.ColorImageRepository;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.minovex.library.base.HtmlUtils;
import com.minovex.library.base.ToastUtils;
import com.minovex.ui.widget.RubikTextView;

public class BonusClaimDialog extends BaseDialog {

    private static final String TAG = "BonusClaimDialog";

    private int bonusCount;
    private int totalCount;
    private BonusStatus status;
    private String bonusId;

    private String imageUrl;

    private ImageView bonusImage;
    private RubikTextView imagesSizeText;
    private RubikTextView contentText;
    private RubikTextView claimButton;
    private View progressBar;
    private LinearLayout errorLayout;

    /**
     * Compared with ColorImageRepository's last status code to tell a missing bonus link apart
     * from other load failures.
     */
    private static final int CODE_NOT_FOUND = 404;

    private RetryListener retryListener;

    /**
     * Starts in LOADING, which stays on screen until setBonusData or setStatus moves it on.
     */
    public BonusClaimDialog(@NonNull Context context, String bonusId, RetryListener listener) {
        this(context, BonusStatus.LOADING, bonusId, listener);
    }

    public BonusClaimDialog(@NonNull Context context, BonusStatus status, String bonusId, RetryListener listener) {
        super(context, R.style.ColorImgPrepareDialog);
        // Logs a close event for each dismissal until onClaimClicked clears this listener.
        setOnDismissListener(dialog -> { trackDismiss(dialog); });
        this.status = status;
        this.bonusId = bonusId;
        this.retryListener = listener;
    }

    private void trackDismiss(DialogInterface dialog) {
        PbnAnalyze.ClaimRetryActions.logClose(getStatusText());
    }

    /**
     * Maps the state to an analytics label; the initial value also covers the default branch, so
     * an unmatched state reports loading.
     */
    private String getStatusText() {
        String status = "loading";
        switch (this.status) {
            case LOADING:
                status = "loading";
                break;
            case NET_ERROR:
                status = "load_failed";
                break;
            case SUCCESS:
                status = "load_success";
                break;
            case CLAIMED:
                status = "already_claimed";
                break;
            default:
                break;
        }
        return status;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bonus_claim);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        bonusImage = findViewById(R.id.bonus_iv);
        imagesSizeText = findViewById(R.id.images_size_rt);
        contentText = findViewById(R.id.content_rt);
        claimButton = findViewById(R.id.get_images_rt);
        errorLayout = findViewById(R.id.error_ll);
        progressBar = findViewById(R.id.progressBar);
        claimButton.setOnClickListener(this::onClaimClicked);
        // Renders the constructor's state once the views exist, because setStatus returns early
        // when the state does not change.
        refreshView();
    }

    /**
     * Clicks while loading are ignored. On NET_ERROR, a 404 closes the dialog, matching the got-it
     * label from showErrorState, while any other error retries. SUCCESS and CLAIMED each log their
     * own event, show a toast and close.
     */
    private void onClaimClicked(View v) {
        if (status == BonusStatus.LOADING) {
            return;
        }
        if (status == BonusStatus.NET_ERROR) {
            if (CODE_NOT_FOUND == ColorImageRepository.getInstance().getLastStatusCode()) {
                this.dismiss();
            } else {
                PbnAnalyze.ClaimRetryActions.logRetryClick(bonusId);
                reload();
            }
            return;
        }

        if (status == BonusStatus.CLAIMED) {
            PbnAnalyze.ClaimRetryActions.logEvent(bonusId);
        } else if (status == BonusStatus.SUCCESS) {
            PbnAnalyze.ClaimRetryActions.logClaimClick(bonusId);
        }
        // Example: originImgSize 3 and bonusImgSize 2 give totalCount 5, so the first message
        // receives 3 and 2; with no bonus, the second message receives the total alone.
        if (bonusCount > 0) {
            ToastUtils.showLongToast(getContext().getResources().getString(R.string.bonus_claimed_tips, totalCount - bonusCount, bonusCount));
        } else {
            ToastUtils.showLongToast(getContext().getResources().getString(R.string.bonus_claimed_tips2, totalCount));
        }
        // Removed first so that a completed claim is not also logged as a close.
        setOnDismissListener(null);
        dismiss();
    }

    /**
     * Always switches to LOADING first, which greys the button, so clicks are ignored until a
     * result arrives.
     */
    public void reload() {
        setStatus(BonusStatus.LOADING);

        if (HtmlUtils.isEmpty(imageUrl)) {
            // 仅在必要时请求 url （可能无网络）
            notifyRetry();
        } else {
            loadImage();
        }
    }

    /**
     * With no listener, nothing can supply a URL, so the dialog closes instead of staying in
     * LOADING.
     */
    private void notifyRetry() {
        if (retryListener == null) {
            dismiss();
        } else {
            retryListener.retry(bonusId);
        }
    }

    private void loadImage() {
        // The corner radius is the s10 dimension in pixels; the zero margin rounds the bitmap's
        // own corners.
        int radius = bonusImage.getResources().getDimensionPixelSize(R.dimen.s10);
        GlideRequest<Bitmap> builder = GlideApp.with(getContext())
                .asBitmap()
                .load(imageUrl)
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_img_fail)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        setStatus(BonusStatus.NET_ERROR);
                        // Returning false keeps Glide's normal handling, so the targets' own
                        // failure callbacks still run after this state change.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .transform(new RoundedCornersTransformation(radius, 0));
        builder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

            }
        });
        // This target drives the visible outcome: it shows the spinner while loading and sets
        // SUCCESS or NET_ERROR when the load ends.
        builder.into(new BitmapImageViewTarget(bonusImage) {

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // Portrait bitmaps are fitted whole, while landscape or square ones are cropped to
                // fill; for example, 300x500 uses FIT_CENTER and 500x500 uses CENTER_CROP.
                if (resource.getHeight() > resource.getWidth()) {
                    bonusImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } else {
                    bonusImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                super.onResourceReady(resource, transition);
                progressBar.setVisibility(View.GONE);
                setStatus(BonusStatus.SUCCESS);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // CENTER shows the error drawable at its intrinsic size instead of scaling it.
                bonusImage.setScaleType(ImageView.ScaleType.CENTER);
                setStatus(BonusStatus.NET_ERROR);
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    public void setStatus(BonusStatus status) {

        // A call with the current state skips the redraw, so views refresh only on a real
        // transition.
        if (this.status == status) {
            return;
        }
        this.status = status;

        refreshView();
    }

    private void refreshView() {
        switch (status) {
            case SUCCESS:
                showSuccessState();
                break;
            case CLAIMED:
                showClaimedState();
                break;
            case LOADING:
                showLoadingState();
                break;
            case NET_ERROR:
                showErrorState();
                break;
            default:
                break;
        }
    }

    private void showSuccessState() {
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        // The multiplier label appears only when more than one image is granted, for example x5
        // for a total of 5.
        imagesSizeText.setVisibility(totalCount > 1 ? View.VISIBLE : View.GONE);
        imagesSizeText.setText("x" + totalCount);
        claimButton.setText(getContext().getString(R.string.pbn_common_btn_claim));
        claimButton.setBackgroundResource(R.drawable.ic_bonus_btn_bg);
    }

    private void showClaimedState() {
        progressBar.setVisibility(View.GONE);
        // CLAIMED shows the error layout but keeps whatever text contentText already holds.
        errorLayout.setVisibility(View.VISIBLE);
        imagesSizeText.setVisibility(View.GONE);
        claimButton.setText(getContext().getString(R.string.pbn_common_btn_claim));
        claimButton.setBackgroundResource(R.drawable.ic_bonus_btn_bg);
    }

    private void showLoadingState() {
        progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        imagesSizeText.setVisibility(View.GONE);
        claimButton.setText(getContext().getString(R.string.pbn_common_btn_claim));
        // The grey background marks the button as inactive, matching onClaimClicked ignoring
        // clicks in LOADING.
        claimButton.setBackgroundResource(R.drawable.ic_bonus_btn_bg_gray);
    }

    private void showErrorState() {
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        imagesSizeText.setVisibility(View.GONE);
        claimButton.setText(getContext().getString(R.string.pbn_common_btn_claim));
        claimButton.setBackgroundResource(R.drawable.ic_bonus_btn_bg);

        // The label and message use the same 404 test as onClaimClicked, so got it means close and
        // try again means reload.
        if (CODE_NOT_FOUND == ColorImageRepository.getInstance().getLastStatusCode()) {
            contentText.setText(getContext().getString(R.string.pbn_err_msg_404));
            claimButton.setText(getContext().getString(R.string.got_it));
        } else {
            contentText.setText(getContext().getString(R.string.pbn_bonus_err_msg_network));
            claimButton.setText(getContext().getString(R.string.pbn_common_btn_try_again));
        }
    }

    @Override
    public void show() {
        super.show();
        // The window is adjusted only after super.show; if there is no window, both the sizing and
        // the show event are skipped.
        Window window = getWindow();
        if (null == window) {
            return;
        }

        WindowManager.LayoutParams lay = window.getAttributes();
        lay.width = WindowManager.LayoutParams.MATCH_PARENT;
        lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lay.gravity = Gravity.CENTER;

        // remove the decor view's default padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lay);

        PbnAnalyze.ClaimRetryActions.logShowFrom(bonusId);
    }

    public void setBonusData(String imgUrl, int originImgSize, int bonusImgSize) {
        // The thumbnail URL carries a size placeholder that is replaced with a bucket chosen for
        // the current screen; a null URL skips the replacement.
        imageUrl = ImgUrlCoder.buildThumbUrl(imgUrl);
        if (null != imageUrl) {
            int bucket = BitmapSizeUtil.bucketForScreen(getContext());
            imageUrl = imageUrl.replace("{size}", String.valueOf(bucket));
        }
        bonusCount = bonusImgSize;
        // totalCount includes the bonus, so the claim toast later reports the original share as
        // totalCount minus bonusCount.
        totalCount = originImgSize + bonusImgSize;
        reload();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared so that, after dismissal, a reload without a URL dismisses again instead of
        // calling the owner.
        this.retryListener = null;
        // Resets the stored 404 so the next dialog does not inherit it, and logs the broken link
        // for this bonus.
        if (BonusStatus.NET_ERROR == status && CODE_NOT_FOUND == ColorImageRepository.getInstance().getLastStatusCode()) {
            ColorImageRepository.getInstance().setLastStatusCode(0);
            PbnAnalyze.ClaimRetryActions.logLinkError(bonusId);
        }
    }

    public enum BonusStatus {
        SUCCESS, CLAIMED, NET_ERROR, LOADING,
    }

    /**
     * Called with the bonus id when the dialog needs its data fetched again.
     */
    public interface RetryListener {
        void retry(String bonusId);
    }
}
