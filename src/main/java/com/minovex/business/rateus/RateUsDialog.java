/*
 * A rating dialog with a star bar, a submit area and a close button that reports the user's choice
 * through RateUsCallback. onCreate inflates the layout and wires the listeners. Submitting a
 * nonzero rating dismisses the dialog and calls onRated. The close button dismisses and calls
 * onConfirm, and a back press dismisses and calls onCancel.
 */
package com.minovex.business.rateus;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.minovex.R;
import com.minovex.library.base.ToastUtils;
import com.minovex.ui.dialog.BaseDialog;

public class RateUsDialog extends BaseDialog {
    private RateUsCallback callback;
    private ImageView closeButton;
    private FrameLayout rateContainer;
    private RatingBar ratingBar;

    public RateUsDialog(@NonNull Context context, RateUsCallback RateUsCallback) {
        super(context, R.style.ColorImgPrepareDialog);
        setCancelable(true);
        // An outside touch cannot close the dialog without a callback being reported.
        setCanceledOnTouchOutside(false);
        this.callback = RateUsCallback;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rateus_cn);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            CardView cardView = findViewById(R.id.cv_root);
            cardView.setUseCompatPadding(true);
            cardView.setPreventCornerOverlap(false);
        }

        rateContainer = findViewById(R.id.cv_rateus);
        closeButton = findViewById(R.id.iv_close);
        ratingBar = findViewById(R.id.pbn_score);

        rateContainer.setOnClickListener(this::onSubmitClicked);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void onSubmitClicked(View view) {
        submitRating();
    }

    private void onCloseClicked(View view) {
        dismissWith(true);
    }

    @Override
    public void onBackPressed() {
        // super cancels the dialog; dismissWith then reports onCancel to the callback.
        super.onBackPressed();
        dismissWith(false);
    }

    /**
     * The flag only chooses the callback: true (close button) calls onConfirm and false (back
     * press) calls onCancel. With a null callback the dialog just dismisses.
     */
    private void dismissWith(boolean dismissed) {
        dismiss();
        if (callback != null) {
            if (dismissed) {
                callback.onConfirm();
            } else {
                callback.onCancel();
            }
        }
    }

    private void submitRating() {
        // The float is truncated, so a half-star value of 2.5 submits as 2, and 0.5 counts as no
        // rating.
        int rating = (int) ratingBar.getRating();
        // With a zero rating the dialog stays open and only a long toast is shown.
        if (rating == 0) {
            ToastUtils.showLongToast("您还没有打分!");
        } else {
            dismiss();
            if (callback != null) {
                callback.onRated(rating);
            }
        }
    }
}
