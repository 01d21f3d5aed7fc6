/*
 * Routes a request to open an image for coloring through either a free path or a rewarded-ad path,
 * then tells the caller through ColorPageCallback.realToColorPage that the coloring page can be
 * shown. The free path may first offer a watch-video hint dialog and may show an entry
 * interstitial, and it always starts loading the image by id. The rewarded path lazily builds one
 * ImageAccessManager and one RewardAdController, wires them together, and reacts to integer status
 * codes from the loader. Lifecycle methods forward pause, resume and release to the ad controller,
 * and its activity result reaches the callback stored by the last rewarded request.
 */
package com.minovex.business.color.draw;

import com.minovex.business.color.draw.ImageResource.ResourceLoader;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.minovex.analyze.AnalyzeCounter;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.ads.AdController;
import com.minovex.business.ads.AdFacade;
import com.minovex.business.ads.RewardAdController;
import com.minovex.business.color.draw.interstitial.InterstitialAdHelper;
import com.minovex.business.color.draw.preview.PreviewActivity;
import com.minovex.business.library.reward.ImageAccessManager;
import com.minovex.business.pay.PurchaseRights;
import com.minovex.library.base.NetworkUtils;
import com.minovex.ui.dialog.NetworkErrorToast;
import com.minovex.ui.dialog.WatchVideoHintDialog;

public class ColorPageNavigator {
    private ImageAccessManager libraryLoader;
    private RewardAdController adController;
    private Object pendingData;

    /**
     * These three flags are static, so every caller shares them. firstAttempt limits the
     * replace-event report to once per rewarded request, and adShown records whether the helper
     * interstitial took the reward ad's place.
     */
    private static boolean firstAttempt;
    private static boolean adShown;
    private static  boolean bypassNextCheck;

    /**
     * Set only by loadAndShowAd, and used when the ad controller reports an activity result.
     */
    private ColorPageCallback callback;

    public static void setFirstAttempt(boolean first) {
        firstAttempt = first;
    }

    public interface ColorPageCallback {
        /**
         * 真正到达填色页
         *
         * @param fromVideo 从视频到达
         */
        void realToColorPage(boolean fromVideo);
    }

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile ColorPageNavigator instance;

    public static ColorPageNavigator getInstance() {
        if (instance == null) {
            synchronized (ColorPageNavigator.class) {
                if (instance == null) {
                    instance = new ColorPageNavigator();
                }
            }
        }
        return instance;
    }

    // -------------------　事件转发　--------------------------

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing happens if no rewarded request has built the controller yet, or after release or
        // clearCallbacks has dropped it.
        if (adController != null) {
            adController.onActivityResult(requestCode, resultCode, data, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.realToColorPage(true);
                    }
                }
            });
        }
    }

    public void setPendingData(Object data) {
        pendingData = data;
    }


    public void openImageDirect(String id, String from, ColorPageCallback callback) {
        ResourceLoader.getInstance().load(id, from);
        callback.realToColorPage(false);
    }

    public void openColorPage(Activity activity, String imgId, ColorPageCallback cb) {
        // Passing checkRV as true always takes the free path in openColorPageChecked.
        openColorPageChecked(activity, true, imgId, cb);
    }

    public void openColorPageChecked(Activity activity, boolean checkRV, String imgId, ColorPageCallback cb) {
        // Debug mode forces the free path even when checkRV is false. The hint dialog is never
        // offered from PreviewActivity. When showIfEligible returns true, the dialog's runnable
        // sets the bypass flag and proceeds, so the page is not opened here a second time.
        if (checkRV || AdFacade.isDebugMode()) {
            boolean vipVideo = false;
            if (!(activity instanceof PreviewActivity)) {
                vipVideo = com.minovex.ui.dialog.WatchVideoHintDialog.showIfEligible(activity, new Runnable() {
                    @Override
                    public void run() {
                        skipNextCheck();
                        proceedToColorPage(imgId, cb);
                    }
                });
            }
            if (!vipVideo) {
                proceedToColorPage(imgId, cb);
            }
        } else {
            loadAndShowAd(activity, imgId, cb);
        }
        // Runs on both paths as soon as the request is dispatched, not after the page opens.
        AnalyzeCounter.getInstance().flush();
    }

    /**
     * 下一次加载时跳过广告检查
     * 仅对openColorPageChecked生效
     */
    public static void skipNextCheck() {
        bypassNextCheck = true;
    }

    private void proceedToColorPage(String imgId, ColorPageCallback cb) {
        boolean showI;
        // A single call consumes the bypass flag: it is cleared here, so only the next proceed
        // skips the interstitial attempt.
        if (bypassNextCheck) {
            showI = true;
            bypassNextCheck = false;
        } else {
            showI = PurchaseRights.hasNoAdBought();
        }
        // The interstitial is tried only when hasNoAdBought returns false and no bypass is set. If
        // the helper reports that nothing was shown, the callback fires at once; otherwise cb goes
        // to the helper and is not fired here.
        if (!showI) {
            boolean ret = InterstitialAdHelper.showEnterInterstitial(imgId, cb);
            if (!ret) {
                if (cb != null) {
                    cb.realToColorPage(false);
                }
            }
        } else {
            if (cb != null) {
                cb.realToColorPage(false);
            }
        }
        // Loading starts after the callback in every branch, including while the interstitial is
        // still on screen.
        ResourceLoader.getInstance().loadById(imgId);
    }

    private void loadAndShowAd(Activity activity, String imgId, ColorPageCallback cb) {
        setFirstAttempt(true);
        adShown = false;

        // Both collaborators are created on the first rewarded request and reused afterwards, and
        // the loader keeps the host activity from that first call.
        if (libraryLoader == null) {
            libraryLoader = (ImageAccessManager) ImageAccessManager.create();
            libraryLoader.setHost(activity);
        }

        if (NetworkUtils.isNetworkAvailable(activity)) {
            PbnAnalyze.RewardedAds.logAdEventF("pic");
        }

        if (adController == null) {
            adController = new RewardAdController("pic");
            adController.setAdCallback(libraryLoader);
        }

        // The close listener and the status callback are replaced on every call, so they capture
        // the newest imgId, activity and cb.
        this.callback = cb;
        adController.readyToShow = true;
        adController.setCloseListener(new AdController.AdCloseListener() {
            @Override
            public void onClosed() {
                try {
                    libraryLoader.tryUnlock(imgId, activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        libraryLoader.setCallback(integer -> {
            // While offline no status code is handled, and the error toast is held back if an ad
            // is already on screen.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                if (!adController.isAdShowing()) {
                    NetworkErrorToast.showNetworkError(activity).showToast(activity);
                }
                return;
            }
            // Code 2 only loads the image and logs. Codes 1 and 6 load it and open the page with
            // fromVideo set to true, and code 1 also releases the helper interstitial unless that
            // interstitial already replaced the reward ad.
            if (integer == 2) {
                ResourceLoader.getInstance().loadById(imgId);
                PbnAnalyze.RewardedPicAds.logShowAd(imgId);
            } else if (integer == 1) {
                ResourceLoader.getInstance().loadById(imgId);
                if (!adShown) {
                    InterstitialAdHelper.releaseInterstitial();
                }

                PbnAnalyze.RewardedAds.logAdEventE("pic");

                if (cb != null) {
                    cb.realToColorPage(true);
                }

            } else if (integer == 6) {

                ResourceLoader.getInstance().loadById(imgId);
                if (cb != null) {
                    cb.realToColorPage(true);
                }

            } else if (integer == 7) {

                adController.showAd(activity);

            } else if (integer == 5) {
                Log.i("cml", "上一个都还没有处理完");
            } else if (integer == 4) {
                adController.showAd();
            } else if (integer == 3) {
                // For code 3 the helper interstitial is tried first. If it shows, it replaces the
                // reward ad, which is dismissed; otherwise the controller shows its own
                // interstitial.
                if (firstAttempt) {
                    InterstitialAdHelper.reportReplaceEvent(true, "try_to_show");
                    firstAttempt = false;
                }
                if (InterstitialAdHelper.showInterstitialWithRef(libraryLoader, imgId)) {
                    adShown = true;
                    adController.dismissAd();
                } else {
                    adShown = false;
                    adController.showInterstitial(activity);
                }
            }
        });

        adController.notifyClosed(); // 开始加载广告


    }

    // -------------------　生命周期　--------------------------

    public void pauseAds() {
        if (adController != null) {
            adController.pauseAd();
        }
    }

    public void resumeAds() {
        if (adController != null) {
            adController.resumeAd();
        }
    }

    /**
     * Releases both collaborators but keeps the libraryLoader reference, while the controller is
     * nulled and rebuilt on the next rewarded request.
     */
    public void release() {
        if (libraryLoader != null) {
            libraryLoader.release();
        }
        if (adController != null) {
            adController.release();
            adController = null;
        }
        if (pendingData != null) {
            pendingData = null;
        }
    }

    /**
     * Drops the references without releasing them. The next rewarded request creates fresh
     * instances, and onActivityResult does nothing until then.
     */
    public void clearCallbacks() {
        callback = null;
        adController = null;
        libraryLoader = null;
    }
}
