/*
 * Shows the finished picture of a daily jigsaw and lets the user save or share it with a
 * watermark; a JigsawCoverTask composes the picture from exactly four image entities. onCreate
 * validates the launch intent, builds the waiting dialog and the views, then starts the cover
 * task. The task's callback stores the bitmap and sets imageReady, which gates both export
 * actions. Saving and sharing go through ColorImageExporter and share one 1.5-second click guard;
 * sharing first passes a storage permission check. Leaving through back or destruction cancels the
 * cover task and any export still running.
 */
package com.minovex.business.daily.jigsaw.jigsawfinal;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.permission.AlertDialog2;
import com.minovex.business.color.draw.gesture.ColorImageExporter;
import com.minovex.business.daily.jigsaw.other.JigsawCoverTask;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.widget.WatermarkView;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.ui.widget.TouchFeedbackListener;
import com.common.log.Logger;

/**
 * 拼图完成页面控制
 */

public class JigsawFinalActivity extends BaseActivity {

    /**
     * Launch-source values stored under EXTRA_FROM. parseIntent accepts only these two, and
     * FROM_TAG also needs a tag index and shows the continue button.
     */
    public static final int FROM_DEFAULT = 1;
    public static final int FROM_TAG = 2;
    /**
     * Marker annotation placed on the from field; it declares no members.
     */
    public @interface From {}


    /**
     * Intent extra keys read by parseIntent. start fills every key except EXTRA_TAG_IDX, so
     * launches through start always arrive as FROM_DEFAULT.
     */
    public static String EXTRA_JIG_ID = "jig_id";
    public static String EXTRA_POSITION = "jgs_position";
    public static String EXTRA_ENTITIES = "entities";
    public static String EXTRA_TAG_IDX = "tag_idx";
    public static String EXTRA_FROM = "from";

    /**
     * Version from EXTRA_POSITION, or -1 when the extra is absent. It is passed to the cover task
     * and, when above zero, appended to jigId for the watermark id.
     */
    private int position;
    private String jigId;
    private ImgEntity[] entities;

    private @From int from;
    private int tagIdx;

    /**
     * Time of the last accepted save or share click. Both handlers read it, so a save blocks a
     * share within 1.5 seconds, and a share blocks a save.
     */
    private long lastClickTime;
    private WatermarkView watermarkView;
    private ProgressDialog progressDialog;
    private Bitmap bitmap;
    /**
     * Set only in showImage once the cover bitmap exists; save and share return early until then.
     */
    private boolean imageReady;

    private ImageView imageView;
    private View progressView;
    private TextView continueText;
    private JigsawCoverTask imageTask;

    public static void start(Context context, String jigsawId, int version, ImgEntity[] imgs) {
        Intent intent = new Intent(context, JigsawFinalActivity.class);
        intent.putExtra(EXTRA_JIG_ID, jigsawId);
        intent.putExtra(EXTRA_ENTITIES, imgs);
        intent.putExtra(EXTRA_POSITION, version);
        intent.putExtra(EXTRA_FROM, FROM_DEFAULT);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jgs_final);
        // The intent is checked before the dialog, views or cover task are set up. An invalid
        // launch finishes at once, and release in onDestroy then finds imageTask null.
        if (!parseIntent()){
            finish();
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.pbn_shop_waiting));
        initViews();
        PbnAnalyze.PackWatermarkActions.logShow(jigId);
        progressView.setVisibility(View.VISIBLE);
        loadCover();
        if (from == FROM_TAG) {
            showContinueButton();
        }
    }

    /**
     * Returns false, which makes onCreate finish, in these cases: there is no intent, the entity
     * array is missing or not exactly four long, the jigsaw id is null or empty, or the source is
     * not one of the two FROM values.
     */
    private boolean parseIntent(){
        Intent intent = getIntent();
        if (intent == null) return false;
        Parcelable[] parcelables = intent.getParcelableArrayExtra(EXTRA_ENTITIES);
        if (parcelables == null || parcelables.length != 4) return false;
        entities = new ImgEntity[4];
        entities[0] = (ImgEntity) parcelables[0];
        entities[1] = (ImgEntity) parcelables[1] ;
        entities[2] = (ImgEntity) parcelables[2] ;
        entities[3] = (ImgEntity) parcelables[3] ;

        jigId = intent.getStringExtra(EXTRA_JIG_ID);
        // The position is not range-checked; -1 means the extra was absent.
        position = intent.getIntExtra(EXTRA_POSITION, -1);
        if (TextUtils.isEmpty(jigId)) return false;
        from = intent.getIntExtra(EXTRA_FROM, -1);
        tagIdx = intent.getIntExtra(EXTRA_TAG_IDX, -1);

        // For FROM_TAG the tag index must be 1, 2 or 3, so a tagIdx of 0 or the default -1 fails.
        if (from == FROM_TAG) {
            if (tagIdx <= 0 || tagIdx >= 4) return false;
        } else {
            // Any other source passes only if it equals FROM_DEFAULT, so a missing EXTRA_FROM (-1)
            // fails.
            return from == FROM_DEFAULT;
        }
        return true;
    }

    /**
     * executeOnExecutor with THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks
     * instead of on the default serial executor. The lambda forwards the finished bitmap to
     * showImage.
     */
    private void loadCover() {
        progressView.setVisibility(View.VISIBLE);
        imageTask = new JigsawCoverTask(jigId, position, entities, bitmap -> {
            showImage(bitmap);
        });
        imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }



    /**
     * Hands the bitmap to Glide, swaps the spinner for the image, and keeps the bitmap for the
     * exporter; imageReady is set last.
     */
    private void showImage(Bitmap bitmap) {
        GlideApp.with(this).load(bitmap).into(imageView);
        progressView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        this.bitmap = bitmap;
        imageReady = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Called from both onBackPressed and onDestroy, so it can run twice for one exit. It cancels
     * the cover task and any save or share in progress.
     */
    private void release() {
        if (imageTask != null)
            imageTask.cancel(true);
        ColorImageExporter.cancelSave();
        ColorImageExporter.cancelShare();
    }

    private void initViews() {
        continueText = findViewById(R.id.tv_continue);
        imageView = findViewById(R.id.iv_image);
        progressView = findViewById(R.id.progress_image);

        View shareView = findViewById(R.id.f_share);
        ImageView ivShare = shareView.findViewById(R.id.iv_share);
        shareView.setOnClickListener(this::onShareClick);
        shareView.setOnTouchListener(new TouchFeedbackListener(ivShare));
        View downloadView = findViewById(R.id.f_download);
        ImageView ivDownload = downloadView.findViewById(R.id.iv_download);
        downloadView.setOnClickListener(this::onDownloadClick);
        downloadView.setOnTouchListener(new TouchFeedbackListener(ivDownload));
        View closeView = findViewById(R.id.f_close);
        ImageView ivClose = closeView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this::onCloseClick);
        closeView.setOnTouchListener(new TouchFeedbackListener(ivClose));
        watermarkView = findViewById(R.id.watermark);

        // For jigId "abc" and position 2 the watermark id is "abc2"; for position 0 or the default
        // -1 it stays "abc".
        String actualId = position > 0 ? jigId + position : jigId;
        // noop is passed as the callback, so nothing runs after the watermark loads.
        watermarkView.loadWatermarkWithActivity(actualId, "final_jgs", true, JigsawFinalActivity::noop, this);
        watermarkView.pictureId = jigId;

    }


    private void onShareClick(View shareView) {
        requestShare();
    }

    private void onDownloadClick(View shareView) {
        download();
    }

    private void onCloseClick(View view) {
        close();
    }

    private static void noop() {}

    /**
     * Shown only for FROM_TAG launches. Its click goes through onBackPressed, so release runs as
     * well.
     */
    private void showContinueButton() {
        continueText.setVisibility(View.VISIBLE);
        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void close() {
        onBackPressed();
    }


    /**
     * With lastClickTime at 10000 ms, a click at 11000 gives an interval of 1000 and is ignored,
     * while one at 11600 passes. A negative interval, as after a clock change, also passes. The
     * imageReady test comes before lastClickTime is updated, so clicks before the image loads do
     * not start the window. The analytics event is logged even for ignored clicks.
     */
    private void download() {

        PbnAnalyze.PackWatermarkActions.logDownloadClick(jigId);

        // ignore repeated clicks within 1.5 seconds
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        if (interval >= 0 && interval < 1500) {
            return;
        }
        if (!imageReady) return;
        lastClickTime = currentTime;
        progressDialog.show();
        // Cancelling the dialog cancels the save; the completion runnable dismisses the dialog.
        progressDialog.setOnCancelListener(JigsawFinalActivity::onSaveCancel);
        ColorImageExporter.saveBitmapWithCallback(this, imageView, bitmap, jigId,
                WatermarkView.isPictureNotStored(jigId), new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
    }

    private static void onSaveCancel(DialogInterface dialog) {
        ColorImageExporter.cancelSave();
    }


    /**
     * Uses the same debounce and readiness gate as download and shares lastClickTime with it. The
     * AlertDialog2 built here is the Dexter listener for WRITE_EXTERNAL_STORAGE, and a grant is
     * routed to onPermissionGranted through setOnGranted, where the share actually starts.
     */
    private void requestShare() {
        PbnAnalyze.PackWatermarkActions.logShareClick(jigId);

        // ignore repeated clicks within 1.5 seconds
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        if (interval >= 0 && interval < 1500) {
            return;
        }
        if (!imageReady) return;
        lastClickTime = currentTime;

        AlertDialog2 dialog = AlertDialog2.Builder.create(imageView,
                R.string.pbn_alert_storage_required_download)
                .setPositiveText(R.string.pbn_common_btn_settings)
                .setOnGranted(this::onPermissionGranted)
                .setSnackbarCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar sb) {
                        Logger.debug("permission", " ========> ");
                    }

                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        Logger.debug("permission", " ========> ");
                    }
                })
                .build();
        Dexter.withActivity(this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(dialog).check();
    }



    /**
     * Shows the waiting dialog and makes cancelling it cancel the share. It passes the stored
     * bitmap and the unstored-picture flag to the exporter, and the runnable dismisses the dialog
     * when sharing completes.
     */
    private void onPermissionGranted(PermissionGrantedResponse resp) {
        progressDialog.show();
        progressDialog.setOnCancelListener(JigsawFinalActivity::onShareCancel);
        ColorImageExporter.shareImageBitmap(this,
                jigId,
                bitmap,
                WatermarkView.isPictureNotStored(jigId),
                new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
    }

    private static void onShareCancel(DialogInterface dialog) {
        ColorImageExporter.cancelShare();
    }

}
