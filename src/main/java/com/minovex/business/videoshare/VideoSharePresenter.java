/*
 * Builds a share video through the inherited maker, shows a progress dialog while data loads and
 * frames are made, and hands the finished file to a share target chosen by shareType. The made
 * file's path is kept as pendingPath. If the screen is paused when making finishes, sharing waits
 * until the next start. That start also reuses the file without making it again, as long as the
 * watermark decision has not changed.
 */
package com.minovex.business.videoshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.color.video.AbstractVideoMaker;
import com.minovex.common.model.StatusCode;
import com.minovex.common.widget.WatermarkView;
import com.minovex.library.base.ToastUtils;
import com.minovex.ui.dialog.VideoShareDialog;
import com.obritor.ovideo.VideoProcessTask;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class VideoSharePresenter extends AbstractVideoMaker {

    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_DONE = 3;
    public static final int STATE_FAILED = 4;

    private final int shareType;
    private VideoShareDialog progressDialog;
    private boolean resumed;
    private String pendingPath;
    private boolean watermarked;

    public VideoSharePresenter(Activity activity, View imgView, int shareType) {
        // The maker receives the image view's parent, not the view itself.
        super(activity, (View) imgView.getParent());
        this.shareType = shareType;
        progressDialog = new VideoShareDialog(this.activity, this);
    }

    @Override
    public boolean start(String logId, int finishHeight, int paintId, @Nullable Bitmap thumb, boolean fromDetecting) {
        // Treats the caller as in the foreground, so a video that finishes now is shared at once.
        resumed = true;
        if (pendingPath != null) {
            boolean currentWatermark = WatermarkView.shouldShowWatermark(paintId, logId);
            // With the same watermark choice as the made file, the file is shared again and false
            // is returned without a new make; a changed choice drops the path and makes a new
            // video.
            if (watermarked == currentWatermark) {
                shareFile(pendingPath);
                return false;
            }
        }
        pendingPath = null;
        // Remembered so the next start can compare against it.
        watermarked = WatermarkView.shouldShowWatermark(paintId, logId);
        return super.start(logId, finishHeight, paintId, thumb, fromDetecting);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPermissionGranted(String logId, int finishHeight, int paintId, @Nullable Bitmap thumb, boolean hasPermission) {
        super.onPermissionGranted(logId, finishHeight, paintId, thumb, hasPermission);
    }

    @Override
    protected void onLoadDataStart() {
        super.onLoadDataStart();
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Each load resets the bar to zero, even if the dialog was already open.
        progressDialog.setProgress(0f);
    }

    @Override
    protected void onLoadDataError() {
        super.onLoadDataError();
        progressDialog.dismiss();

        ToastUtils.showShortToastCentered(activity.getString(R.string.dialog_video_share_progress_error));
    }

    @Override
    protected void onLoadDataDone(String logId, VideoProcessTask.TaskInputs data) {
        super.onLoadDataDone(logId, data);
    }

    @Override
    protected void onVideoMakeStart(boolean hasPermission) {
        super.onVideoMakeStart(hasPermission);
    }

    @Override
    protected void onVideoMakeFailed(int status, String desc) {
        super.onVideoMakeFailed(status, desc);
        progressDialog.dismiss();
        ToastUtils.showShortToastCentered(activity.getString(R.string.dialog_video_share_progress_error));
    }

    @Override
    protected void onVideoMakeProgress(int current, int total) {
        super.onVideoMakeProgress(current, total);
        // Float fraction of frames done, e.g. 30 of 120 gives 0.25.
        progressDialog.setProgress(current / (float) total);
    }

    @Override
    protected void onVideoMakeComplete(boolean cancel, String path) {
        super.onVideoMakeComplete(cancel, path);
        progressDialog.dismiss();
        if (!cancel) {
            // Kept for reuse by start, even when it is not shared now.
            pendingPath = path;
            // While paused, the path waits until start is called again; resume alone does not
            // share it.
            if (resumed) {
                shareFile(path);
            }
        } else {
            pendingPath = null;
        }
    }

    private void shareFile(String path) {
        // Posts STATE_IDLE on the event bus before sharing.
        EventBus.getDefault().post(new StatusCode(STATE_IDLE));
        File file = new File(path);
        if (file.exists()) {
            // Asks the media scanner to index the file so that media apps can list it.
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            PbnApplicationLike.getInstance().sendBroadcast(intent);
        }

        // share types 1 and 4 go through the TikTok SDK
        if (shareType == 1 || shareType == 4) {
            PbnApplicationLike.getTikTokSdkAdapter().shareVideo(activity, new String[]{path});
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            try {
                // Content URI through the app's FileProvider authority, the package name plus
                // .fileprovider; a failure here, such as a path outside the provider's configured
                // roots, lands in the catch and shows a toast.
                Uri uri = FileProvider.getUriForFile(PbnApplicationLike.getInstance(), activity.getPackageName() + ".fileprovider", new File(path));
                intent.putExtra(Intent.EXTRA_STREAM, uri);

                if (!activity.isDestroyed() || !activity.isFinishing()) {
                    activity.startActivity(Intent.createChooser(intent, getChooserTitle()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShortToast(R.string.pbn_toast_share_failed);
            }
        }
    }

    private String getChooserTitle() {
        return activity.getResources().getString(R.string.dialog_system_share_title);
    }

    @Override
    public void pause() {
        super.pause();
        resumed = false;
    }

    @Override
    public void resume() {
        super.resume();
        resumed = true;
    }

    public void release() {
        // Stops the inherited work but leaves the dialog and the activity alone.
        loading = false;
        if (disposable != null) {
            disposable.dispose();
        }
        if (videoCallback != null) {
            videoCallback.cancel();
            videoCallback.clearListener();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clears the activity and the dialog, so this call comes last.
        activity = null;
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
