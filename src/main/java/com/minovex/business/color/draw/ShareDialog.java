/*
 * Shows a full-screen share sheet over a blurred snapshot of the calling activity, with the
 * finished artwork, a user card and share channel buttons. The static show methods set isShowing
 * before building a dialog and refuse a second one until the dismiss listener clears it.
 * Construction registers the dialog on EventBus, builds and slides in the views, and counts
 * finished works on an io thread; that count then fills the user card and starts the artwork load.
 * A channel click first passes a storage permission check through Dexter. Most channels then
 * capture the content view to a file through ShareUtils and hand it to ShareManager or the
 * gallery, while the video channel posts an EventBus event and the dialog stays up until a
 * StatusCode with status 1 arrives; dismiss unregisters from EventBus.
 */
package com.minovex.business.color.draw;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.common.log.Logger;
import com.minovex.GlideApp;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.color.draw.preview.PreviewActivity;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.freeHint.FreeHintConstants;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.library.base.AppUtils;
import com.minovex.library.base.DeviceUtils;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.model.StatusCode;
import com.minovex.common.util.BitmapUtils;
import com.minovex.common.util.ChannelUtils;
import com.minovex.common.util.ShareUtils;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.userachieve.AchieveEventData;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.databinding.DialogUmengShareBinding;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;
import com.minovex.permission.AlertDialog2;
import com.minovex.share.ShareManager;
import com.minovex.ui.dialog.BaseDialog;
import com.minovex.ui.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Shared by every instance: set by the static show methods before construction and cleared
     * only by the dismiss listener, so a show request while a dialog is up is dropped.
     */
    private static boolean isShowing = false;
    /**
     * Prefs key holding a random display number for users without a cloud id, so the same number
     * appears on every share.
     */
    private static final String localUserIdKey = "key_local_user_id_for_share";

    private DialogUmengShareBinding binding;
    private List<ImageView> channelIcons;
    /**
     * Soft reference so the dialog does not hold the activity strongly; each later use checks for
     * null and returns or dismisses.
     */
    private SoftReference<Activity> activityRef;
    private String artifactId;
    /**
     * Remote image path used only when no local thumbnail file exists; it is empty when the dialog
     * comes from showDialog.
     */
    private String artifactUrl;

    private boolean isLargeSizeType; //大幅画还是普通画
    private boolean isLoggedIn; //是否已登陆
    private boolean isVideoSupported; // 是否支持video分享
    private boolean isTiktokSupported; // 是否支持douyin分享
    /**
     * Guards animateSlide against starting a second slide; cleared only in the scroll view's end
     * action.
     */
    private boolean isAnimating; // 滑动动画中

    /**
     * isLargeSizeType is true only when sizeType equals 2, and the login state is read once here,
     * so logging in while the dialog is open does not change the card.
     */
    public ShareDialog(Activity activity, String paintingId, String artPath, int sizeType, boolean isVideoSupport, boolean isTiktokSupported) {
        super(activity, R.style.ColorImgPrepareDialogNoDim);
        playScaleAnimation = false;

        activityRef = new SoftReference<>(activity);

        this.artifactId = paintingId;
        this.artifactUrl = artPath;
        this.isLargeSizeType = sizeType == 2;
        this.isLoggedIn = !TextUtils.isEmpty(CloudUserStore.getCloudUserId());
        this.isVideoSupported = isVideoSupport;
        this.isTiktokSupported = isTiktokSupported;

        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews(activity);
    }

    private void initViews(Activity activity) {
        binding = DialogUmengShareBinding.inflate(activity.getLayoutInflater());

        // Draws the activity's content view into a bitmap and blurs it for the background;
        // createBitmap throws on a zero width or height, and any failure just leaves the
        // background empty.
        try {
            View decorView = activity.findViewById(android.R.id.content);
            Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
            decorView.draw(new Canvas(bitmap));
            binding.bgIv.setImageBitmap(BitmapUtils.blur(activity, bitmap));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // 失败了挂机讲道理
        }

        binding.bgMaskIv.animate().alpha(1f).setDuration(300).start();

        setContentView(binding.getRoot());

        if (getWindow() != null) {
            // -1 is MATCH_PARENT for both sides, so the dialog window covers the whole screen.
            getWindow().setLayout(-1, -1);
        }

        animateSlide(true, null);
        Analytics.trackEventDefault("dlg_share", "show");

        // The finished-work count comes from the database on an io thread and is delivered on the
        // main thread, because onCountsLoaded writes to views.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(ColorImageRepository.getInstance().getDatabase().myWorkDao().countFinished());
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(v -> onCountsLoaded(v));

        // Width is the screen width minus the s75 dimension; large paintings scale height by
        // ASPECT_RATIO and others stay square, e.g. a 1080 px screen with s75 at 200 px gives an
        // 880 x 880 image.
        int targetWidth = (int) (DeviceUtils.getScreenWidth(getContext()) - activity.getResources().getDimension(R.dimen.s75));
        int targetHeight = isLargeSizeType ? (int) (targetWidth * FreeHintConstants.ASPECT_RATIO) : targetWidth;
        ViewGroup.LayoutParams imageViewParams = binding.imageIv.getLayoutParams();
        imageViewParams.width = targetWidth;
        imageViewParams.height = targetHeight;
        binding.imageIv.setLayoutParams(imageViewParams);

        binding.wechatLl.setOnClickListener(this);
        binding.wechatCircleLl.setOnClickListener(this);
        binding.qqLl.setOnClickListener(this);
        binding.qzoneLl.setOnClickListener(this);
        binding.saveLl.setOnClickListener(this);
        binding.cancelTv.setOnClickListener(this);
        binding.videoLl.setOnClickListener(this);

        setupChannelIcons(activity);

        // Static method reference, so the shared isShowing flag is cleared whichever way the
        // dialog is dismissed.
        setOnDismissListener(ShareDialog::onDialogDismissed);

        // When ChannelUtils.isSupported() is true the four social channels are hidden, and the
        // save button's left margin is zeroed so it does not sit offset with nothing before it.
        if (ChannelUtils.isSupported()) {
            binding.wechatLl.setVisibility(View.GONE);
            binding.wechatCircleLl.setVisibility(View.GONE);
            binding.qqLl.setVisibility(View.GONE);
            binding.qzoneLl.setVisibility(View.GONE);
            // set margin left
            LinearLayout.LayoutParams saveLayoutParams = (LinearLayout.LayoutParams) binding.saveLl.getLayoutParams();
            saveLayoutParams.leftMargin = 0;
            binding.saveLl.setLayoutParams(saveLayoutParams);
        }
    }

    /**
     * Pairs the finished count with AchieveManager's total; e.g. 12 and 50 are both formatted into
     * the subtitle string.
     */
    private void onCountsLoaded(Integer v) throws Exception {
        int achieveCount = v;
        int totalCount = AchieveManager.getInstance().getTotalFinishCount();

        bindUserInfo(achieveCount, totalCount);
    }

    private static void onDialogDismissed(DialogInterface dialogInterface) {
        isShowing = false;
    }

    /**
     * With video support only the video button is shown, its icon chosen by the tiktok flag;
     * without it, the five channel icons are all resized to s52 squares through one shared
     * LayoutParams.
     */
    private void setupChannelIcons(Activity activity) {
        if (isVideoSupported) {
            binding.videoLl.setVisibility(View.VISIBLE);
            binding.videoShareIv.setImageResource(isTiktokSupported ? R.drawable.ic_video_share_tiktok : R.drawable.ic_video_share_normal);
        } else {
            binding.videoLl.setVisibility(View.GONE);
            channelIcons = new ArrayList<>();
            channelIcons.add(binding.wechatIv);
            channelIcons.add(binding.wechatCircleIv);
            channelIcons.add(binding.qqIv);
            channelIcons.add(binding.qzoneIv);
            channelIcons.add(binding.saveIv);

            int iconSize = (int) activity.getResources().getDimension(R.dimen.s52);
            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            for (ImageView icon : channelIcons) {
                icon.setLayoutParams(iconLayoutParams);
            }
        }
    }

    /**
     * Slide in places the scroll view a full screen height down and the bottom bar s184 down, then
     * animates both to zero; slide out does the reverse. Only the 400 ms scroll animation carries
     * the end action, and it outlasts the 300 ms bottom one, so endAction runs after both finish.
     * A call made while a slide is running is dropped together with its endAction.
     */
    private void animateSlide(boolean slideIn, Runnable endAction) {
        if (isAnimating) {
            return;
        }
        isAnimating = true;

        // The application context is used so the sizes can be read even after the activity
        // reference is gone.
        Context applicationContext = PbnApplicationLike.getInstance();
        int yTo = DeviceUtils.getScreenHeight(applicationContext);
        int yBottom = (int) applicationContext.getResources().getDimension(R.dimen.s184);

        binding.scrollNsv.setTranslationY(slideIn ? yTo : 0);
        binding.bottomCl.setTranslationY(slideIn ? yBottom : 0);

        binding.scrollNsv.animate().translationY(slideIn ? 0 : yTo).setDuration(400).withEndAction(new Runnable() {
            @Override
            public void run() {
                isAnimating = false;
                if (endAction != null) {
                    endAction.run();
                }
            }
        }).start();
        binding.bottomCl.animate().translationY(slideIn ? 0 : yBottom).setDuration(300).start();
    }

    private void bindUserInfo(int achieveCount, int totalCount) {
        // The activity may already have been collected by the time the database count arrives; the
        // card is then left unfilled.
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // A number from 1 to 999999 is generated when none is stored or the stored one is not
        // positive, then saved so later shares reuse it.
        int localUserId = Prefs.getInt(localUserIdKey, -1);
        if (localUserId <= 0) {
            localUserId = new Random().nextInt(999999) + 1;
            Prefs.putInt(localUserIdKey, localUserId);
        }
        String txtSubTitle = activity.getString(R.string.umeng_share_dialog_sub_info, achieveCount, totalCount);
        String txtUserName = activity.getString(R.string.umeng_share_dialog_name, localUserId);
        // The default avatar is set first, so it shows for guests and stays if the cloud avatar
        // load fails.
        binding.iconIv.setImageResource(R.drawable.img_avatar_no_ring);
        // Logged-in users get their cloud name instead of the numbered guest name, and their
        // avatar cropped to a circle.
        if (isLoggedIn) {
            txtUserName = CloudUserStore.getCloudUserName();
            GlideApp.with(activity).load(CloudUserStore.getCloudUserAvatar())
            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(binding.iconIv);
        }
        binding.nameTv.setText(txtUserName);
        binding.subtitleTv.setText(txtSubTitle);

        // A local thumbnail of the artifact, when present, is preferred over the remote path.
        String artPath = artifactUrl;
        File origin = ColorFileCache.thumbnailFile(artifactId);
        if (origin.exists()) {
            artPath = origin.getAbsolutePath();
        }

        // The progress bar is hidden only once the image is ready; returning false lets Glide
        // still set the drawable on imageIv itself.
        GlideApp.with(PbnApplicationLike.getInstance()).load(artPath).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                binding.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(binding.imageIv);

    }

    /**
     * Passes an empty artPath, so the image depends on the local thumbnail file.
     */
    public static void showDialog(AppCompatActivity activity, String paintingId, int sizeType, boolean isVideoSupport, boolean isTiktokSupported) {
        if (activity == null || isShowing) {
            return;
        }
        isShowing = true;
        new ShareDialog(activity, paintingId, "", sizeType, isVideoSupport, isTiktokSupported).show();
    }

    /**
     * Like showDialog, but the id, remote url, size type and video flags all come from the preview
     * screen's parameters.
     */
    public static void showDialogFromPreview(AppCompatActivity activity, PreviewActivity.EnterBaseParam baseParam) {
        if (activity == null || baseParam == null || isShowing) {
            return;
        }
        isShowing = true;
        new ShareDialog(activity, baseParam.id, baseParam.artifactUrl, baseParam.sizeType, baseParam.isVideoSupport, baseParam.isTiktokShareSupport).show();
    }

    /**
     * Back slides the panels out before dismissing rather than closing at once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            slideOutAndDismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(final View view) {
        // Clicks are ignored while the progress bar shows, that is until the artwork has loaded,
        // since sharing captures the content view.
        if (binding.progressBar.getVisibility() == View.VISIBLE) {
            return;
        }

        // Cancel closes without going through the permission check.
        if (view.getId() == R.id.cancel_tv) {
            slideOutAndDismiss();
            Analytics.trackEventDefault("dlg_share", "cancel");
            return;
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            slideOutAndDismiss();
            return;
        }

        // The AlertDialog2 built on contentCl carries the storage-required message and settings
        // button text; only its granted callback goes on to onChannelClick.
        AlertDialog2 permissionListener = AlertDialog2.Builder.create(binding.contentCl, R.string.pbn_alert_storage_required_download)
        .setPositiveText(R.string.pbn_common_btn_settings)
        .setOnGranted(response -> onPermissionGranted(view, activity, response))
        .setSnackbarCallback(new Snackbar.Callback() {
            @Override
            public void onShown(Snackbar sb) {
                // The snackbar callbacks only write debug logs.
                Logger.debug("permission", " ========> ");
            }

            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                Logger.debug("permission", " ========> ");
            }
        }).build();

        // Dexter checks write-external-storage on the activity and reports to the AlertDialog2
        // listener.
        Dexter.withActivity(activity).withPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(permissionListener).check();

    }

    /**
     * The grant response is unused; the clicked view is forwarded as is.
     */
    private void onPermissionGranted(final View view, final Activity activity, PermissionGrantedResponse response) {
        onChannelClick(view, activity);
    }

    /**
     * Each social channel logs its click and returns early with a toast when its app package is
     * not installed; video sets needSave and posts a StatusCode with status 0; every other id,
     * which is save_ll, is logged as album.
     */
    private void onChannelClick(final View view, final Activity activity) {
        boolean needSave = false;
        switch (view.getId()) {
            case R.id.wechat_ll: {
                Analytics.trackEventWithParams("dlg_share", "channel_click", "wechat_friend");
                if (!AppUtils.isPackageInstalled(activity, "com.tencent.mm")) {
                    ToastUtils.showShortToast(R.string.umeng_share_dialog_no_wx);
                    return;
                }
                break;
            }
            case R.id.wechat_circle_ll: {
                Analytics.trackEventWithParams("dlg_share", "channel_click", "wechat_friend_circle");
                if (!AppUtils.isPackageInstalled(activity, "com.tencent.mm")) {
                    ToastUtils.showShortToast(R.string.umeng_share_dialog_no_wx);
                    return;
                }
                break;
            }
            case R.id.qq_ll: {
                Analytics.trackEventWithParams("dlg_share", "channel_click", "qq");
                if (!AppUtils.isPackageInstalled(activity, "com.tencent.mobileqq")) {
                    ToastUtils.showShortToast(R.string.umeng_share_dialog_no_qq);
                    return;
                }
                break;
            }
            case R.id.qzone_ll: {
                Analytics.trackEventWithParams("dlg_share", "channel_click", "qq_zone");
                if (!AppUtils.isPackageInstalled(activity, "com.tencent.mobileqq")) {
                    ToastUtils.showShortToast(R.string.umeng_share_dialog_no_qq);
                    return;
                }
                break;
            }
            case R.id.video_ll: {
                Analytics.trackEventWithParams("dlg_share", "channel_click", isTiktokSupported ? "video_douyin" : "video_system");
                needSave = true;
                EventBus.getDefault().post(new StatusCode(0));
                break;
            }
            default: {
                Analytics.trackEventWithParams("dlg_share", "channel_click", "album");
                break;
            }
        }

        // The share achievement is recorded whenever ShareUtils allows it for this artifact,
        // before any share runs and whatever its outcome, video included.
        if (ShareUtils.shouldRecordShareEvent(artifactId)) {
            AchieveManager.getInstance().handleEvent(AchieveEventData.AchieveEvent.SHARE, null);
        }

        // For video, needSave keeps the dialog open until onVideoShareEvent receives status 1.
        if (!needSave) {
            slideOutAndDismiss();
            final LoadingDialog loading = new LoadingDialog(activity);
            loading.show();

            // The background of contentCl is cleared before ShareUtils captures it into a file, so
            // the exported image does not carry it.
            binding.contentCl.setBackground(null);
            ShareUtils.shareView(binding.contentCl, new ShareUtils.ShareCallback() {
                @Override
                public void onFileReady(File file) {
                    // The file is routed by the id of the view that was clicked; for save, a toast
                    // reports whether adding it to the gallery worked.
                    switch (view.getId()) {
                        case R.id.wechat_ll: {
                            ShareManager.getInstance().shareToWeixin(activity, file);
                            break;
                        }
                        case R.id.wechat_circle_ll: {
                            ShareManager.getInstance().shareToWeixinCircle(activity, file);
                            break;
                        }
                        case R.id.qq_ll: {
                            ShareManager.getInstance().shareToQQ(activity, file);
                            break;
                        }
                        case R.id.qzone_ll: {
                            ShareManager.getInstance().shareToQZone(activity, file);
                            break;
                        }
                        case R.id.save_ll: {
                            if (BitmapUtils.addImageToGallery(activity.getApplicationContext(), file)) {
                                ToastUtils.showToastWithGravity(R.string.pbn_toast_img_saved, Gravity.CENTER);
                            } else {
                                ToastUtils.showToastWithGravity(R.string.pbn_toast_img_save_failed, Gravity.CENTER);
                            }
                            break;
                        }
                    }
                    // The loading dialog is dismissed on both the success and the failure
                    // callback.
                    loading.dismiss();
                }

                @Override
                public void onFailure() {
                    loading.dismiss();
                }
            });
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void slideOutAndDismiss() {
        // Dismissal is deferred to the slide-out end action, so the panels finish leaving the
        // screen first.
        animateSlide(false, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * Delivered on the main thread; only status 1 closes the dialog, so the status 0 this dialog
     * posts for video is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoShareEvent(StatusCode statusCode) {
        if (statusCode.getStatus() == 1) {
            slideOutAndDismiss();
        }
    }
}
