/*
 * Bottom-sheet dialog that offers two variants of a share or download action, plain or with
 * quotes, and reports the choice to a QuotesListener. It is opened through showFor(int), which
 * records the mode (SHARE or DOWNLOAD) and fills the two button labels; every click and dismiss
 * handler branches on that mode. Picking an option does not close the dialog. Only the close icon,
 * an outside touch or the caller dismisses it, and each dismissal logs a close event for the
 * current mode.
 */
package com.minovex.business.color.draw.quotes;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.common.util.SystemUiUtils;

public class QuotesDialog extends Dialog {
    public interface QuotesListener {
        void onShareSelected(boolean showQuotes);

        void onDownloadSelected(boolean showQuotes);
    }

    public static final int SHARE = 1;
    public static final int DOWNLOAD = 2;
    private TextView shareButton;
    private TextView downloadButton;

    /**
     * Set by showFor. Until then it is 0, so button clicks report nothing and dismissal logs
     * nothing.
     */
    private int type;

    /**
     * Never changed in this class, so fullscreen and system UI hiding are always applied here.
     */
    private boolean decorEnabled = true;

    private QuotesListener listener;

    public void setListener(QuotesListener listener) {
        this.listener = listener;
    }

    public QuotesDialog(@NonNull Context context) {
        super(context, R.style.BottomComfirmDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_quotes_bottom);
        shareButton = findViewById(R.id.btn_normal);
        downloadButton = findViewById(R.id.btn_quotes);

        // set property
        setCanceledOnTouchOutside(true);

        // bind listener
        findViewById(R.id.ivClose).setOnClickListener(this::onCloseClick);
        // The first button is the plain option and reports false; the second is the quotes option
        // and reports true.
        shareButton.setOnClickListener(this::onCancelClick);
        downloadButton.setOnClickListener(this::onConfirmClick);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (type == SHARE) {
                    PbnAnalyze.FinishEvents.ShareQuotesDialog.logClose();
                } else if (type == DOWNLOAD) {
                    PbnAnalyze.FinishEvents.DownloadQuotesDialog.logClose();
                }
            }
        });
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Reports the plain variant (false) for the current mode. With no listener set, nothing is
     * reported or logged.
     */
    private void onCancelClick(View view) {
        if (listener != null) {
            if (type == SHARE) {
                listener.onShareSelected(false);
                PbnAnalyze.FinishEvents.ShareQuotesDialog.logShareClick(false);
            } else if (type == DOWNLOAD) {
                listener.onDownloadSelected(false);
                PbnAnalyze.FinishEvents.DownloadQuotesDialog.logDownloadClick(false);
            }
        }
    }

    private void onConfirmClick(View view) {
        if (listener != null) {
            if (type == SHARE) {
                listener.onShareSelected(true);
                PbnAnalyze.FinishEvents.ShareQuotesDialog.logShareClick(true);
            } else if (type == DOWNLOAD) {
                listener.onDownloadSelected(true);
                PbnAnalyze.FinishEvents.DownloadQuotesDialog.logDownloadClick(true);
            }
        }
    }

    /**
     * show() has to run before the labels are set, because onCreate, which binds shareButton and
     * downloadButton, runs during the first show. A type other than SHARE or DOWNLOAD sets both
     * labels to null.
     */
    public void showFor(int type) {
        show();
        this.type = type;
        String normalText = null, quotesText = null;
        if (type == SHARE) {
            normalText = getContext().getResources().getString(R.string.pbn_quotes_share);
            quotesText = getContext().getResources().getString(R.string.pbn_quotes_share_with_quotes);
        } else if (type == DOWNLOAD) {
            normalText = getContext().getResources().getString(R.string.pbn_quotes_download);
            quotesText = getContext().getResources().getString(R.string.pbn_quotes_download_with_quotes);
        }
        shareButton.setText(normalText);
        downloadButton.setText(quotesText);
    }

    /**
     * Turns fullscreen off on the window before the dialog appears, hides the system UI and turns
     * fullscreen back on once it is attached. It then stretches the window to full width at the
     * bottom with no decor padding. Without a window, nothing is shown.
     */
    @Override
    public void show() {
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // 处理全屏问题
        setFullScreen(false, window);
        super.show();

        // hide system ui
        applySystemUi();

        setFullScreen(true, window);

        // 设置窗体属性
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
    }

    protected void applySystemUi() {
        if (decorEnabled) {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            SystemUiUtils.hideSystemUi(window.getDecorView());
        }
    }

    public void setFullScreen(boolean fullscreen, Window window) {
        if (window == null) {
            return;
        }
        if (decorEnabled) {
            SystemUiUtils.setFullscreen(fullscreen, window);
        }
    }
}
