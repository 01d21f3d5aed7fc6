/*
 * Shows a full-screen, transparent dialog that holds a ThemeFlashLayout card-flip over a black
 * backdrop that fades. The static show method opens it, but does nothing while the static showing
 * flag is set. showFlipCard then shows the window, which runs onCreate to build the views, fades
 * the backdrop in and starts the flip. Back or a backdrop tap calls closeFlipCard, which waits
 * until the flip reports it has finished. Any dismissal clears showing and passes the event to the
 * caller's listener, and the style decides which analytics events are logged.
 */
package com.minovex.business.library.theme.themeaction.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.library.theme.view.ThemeFlashLayout;

public class FlipCardDialog extends Dialog {
    private ViewGroup rootLayout;
    private View backgroundView;
    private ThemeFlashLayout flipView;

    // prevents a second dialog from being shown while one is open
    private static boolean showing = false;
    private DialogInterface.OnDismissListener dismissListener;
    private int style;
    public static final int STYLE_GIRL = 1;
    public static final int STYLE_PEACH = 2;

    private FlipCardDialog(@NonNull Context context, int style, DialogInterface.OnDismissListener dismissListener) {
        super(context);
        this.style = style;
        this.dismissListener = dismissListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag and the no-title feature are set before setContentView, because
        // window features must be requested before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_theme_flip_card);

        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // No dim is applied, so the only darkening comes from backgroundView's own alpha fade.
        params.dimAmount = 0.0f;
        window.setAttributes(params);

        setCanceledOnTouchOutside(false);
        rootLayout = (ViewGroup) findViewById(R.id.rootView);
        backgroundView = findViewById(R.id.bgView);
        flipView = ThemeFlashLayout.create(getContext(), this, style);
        rootLayout.addView(flipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // showing is reset on any dismissal, not only one that comes through closeFlipCard.
        setOnDismissListener((di) -> {
            onDismissed(di);
        });
        backgroundView.setOnClickListener(this::onBackgroundClicked);
    }

    private void onDismissed(DialogInterface di) {
        showing = false;
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    private void onBackgroundClicked(View view) {
        closeFlipCard();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeFlipCard();

        }
        // Every key is consumed here, and only back has any effect.
        return true;
    }

    /**
     * closing is set once and never cleared, so each instance runs its close steps at most once
     * and later taps during the fade-out are ignored.
     */
    private boolean closing;

    private void closeFlipCard() {
        // Requests that arrive before the flip finishes are dropped, not queued.
        if (closing || !flipView.isFinished()) {
            return;
        }
        closing = true;
        //点击关闭
        if (style == STYLE_GIRL) {
            PbnAnalyze.FreeThemeScreen.logGetPicClose();
        } else {
            PbnAnalyze.PeachScreen.logDialogClose();

        }
        flipView.onFinish();
        fadeBackground(false);
    }

    public void showFlipCard(View v, Bitmap start, Bitmap end) {
        // super.show() must run first because it triggers onCreate, which assigns the
        // backgroundView and flipView used below.
        super.show();
        fadeBackground(true);
        //弹出抽卡
        if (style == STYLE_GIRL) {
            PbnAnalyze.FreeThemeScreen.logGetPicShow();
        } else {
            PbnAnalyze.PeachScreen.logDialogShow();
        }

        flipView.startFlip(v, start, end);
    }

    public void fadeBackground(boolean fadeIn) {
        // The backdrop alpha animates between 0 and 0.7 over 300 ms, in the direction that fadeIn
        // selects.
        backgroundView.setBackgroundColor(0xff000000);
        backgroundView.setAlpha(fadeIn ? 0 : 0.7f);
        backgroundView.animate().alpha(fadeIn ? 0.7f : 0).setDuration(300).start();
    }

    public static void show(Context context, View v, Bitmap startBitmap, Bitmap endBitmap, DialogInterface.OnDismissListener dismissListener, int style) {
        if (showing) {
            return;
        }
        showing = true;
        FlipCardDialog dialog = new FlipCardDialog(context, style, dismissListener);
        dialog.showFlipCard(v, startBitmap, endBitmap);
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
