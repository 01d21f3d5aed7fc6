/*
 * A bottom-sheet dialog with a single pay button that shows a theme's price with a highlighted
 * coin. The caller sets a PayListener and then calls showPrice, which shows the dialog and fills
 * the button text. show pins the window to the bottom at full width around the system UI changes.
 * Showing, paying and every dismissal are each logged with the theme id.
 */
package com.minovex.business.library.theme.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.pay.PriceSpans;
import com.minovex.common.util.SystemUiUtils;

public class ThemePayBottomDialog extends Dialog {

    private String themeId;
    private TextView payButton;
    /**
     * Gates both fitWindow and setWindowFlags; nothing in this class sets it to false.
     */
    private boolean windowAdjustEnabled = true;

    private PayListener payListener;

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }


    public ThemePayBottomDialog(@NonNull Context context, String themeId) {
        super(context, R.style.BottomComfirmDialog);
        this.themeId = themeId;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_theme_pay_bottom);
        // The pay button exists only after onCreate, which Dialog runs on the first show.
        payButton = findViewById(R.id.btn_pay);
        setCanceledOnTouchOutside(true);
        ImageView closeBtn = findViewById(R.id.ivClose);
        closeBtn.setOnClickListener(this::onCloseClick);
        payButton.setBackgroundResource(R.drawable.bg_btn_pink_b);

        closeBtn.setImageResource(R.drawable.icon_close_quotes_b);

        payButton.setOnClickListener(this::onPayClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Without a listener, a tap does nothing and is not logged; the dialog stays open either way.
     */
    private void onPayClick(View view) {
        if (payListener != null) {
            payListener.onAction();
            PbnAnalyze.ThemeScreen.logPurchaseAction(themeId);

        }


    }

    /**
     * show comes first because payButton is assigned in onCreate, which runs during the first
     * show.
     */
    public void showPrice(int price) {
        show();
        // The formatted price text is passed with the price string so PriceSpans can highlight the
        // number and add the coin icon.
        String format = String.format(this.getContext().getResources().getString(R.string.pbn_theme_pay_price), price);
        CharSequence spannable = PriceSpans.buildHighlightedCoin(getContext(), format,
                String.valueOf(price),
                (int) getContext().getResources().getDimension(R.dimen.s25),
                (int) getContext().getResources().getDimension(R.dimen.s25));
        payButton.setText(spannable);
    }

    @Override
    public void show() {
        Window windowDialog = getWindow();
        if (windowDialog == null) {
            return;
        }
        // setFullscreen gets false before the window appears and true after it, with the system UI
        // hidden in between.
        setWindowFlags(false, windowDialog);
        super.show();
        fitWindow();
        setWindowFlags(true, windowDialog);
        // Full width, content height and bottom gravity, with the decor padding cleared, so the
        // dialog spans the screen edge to edge at the bottom.
        WindowManager.LayoutParams windowAttributes = windowDialog.getAttributes();
        windowAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowAttributes.gravity = Gravity.BOTTOM;
        View view = windowDialog.getDecorView();
        view.setPadding(0, 0, 0, 0);
        windowDialog.setAttributes(windowAttributes);
        PbnAnalyze.ThemeScreen.logPurchaseShow(themeId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        PbnAnalyze.ThemeScreen.logPurchaseCloseClick(themeId);
    }

    /**
     * Hides the system bars on the dialog's own window, because a dialog window does not inherit
     * the activity's UI flags.
     */
    protected void fitWindow() {
        if (windowAdjustEnabled) {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            SystemUiUtils.hideSystemUi(window.getDecorView());
        }
    }

    public void setWindowFlags(boolean clearFlags, Window window) {
        if (window == null || !windowAdjustEnabled) {
            return;
        }

        SystemUiUtils.setFullscreen(clearFlags, window);
    }

    public interface PayListener {
        void onAction();
    }

}
