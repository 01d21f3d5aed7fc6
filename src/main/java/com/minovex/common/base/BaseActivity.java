/*
 * Common base for the app's screens that enforces a start through the splash screen, keeps the
 * window immersive and watches the signed-in session. PbnApplicationLike.startCount is shared by
 * all instances. onStart fires onAppForeground only when the count is zero and then increments it,
 * and onStop decrements it and flushes AnalyzeCounter when it returns to zero, so the foreground
 * hook runs once per return from background. The session watcher listens only between onResume and
 * onPause and raises a single reused forced-logout dialog. Subclasses overriding the @CallSuper
 * lifecycle methods must call through to super.
 */
package com.minovex.common.base;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.analyze.AnalyzeCounter;
import com.minovex.analyze.MarketingAnalyze;
import com.minovex.business.ads.AdSdkActivity;
import com.minovex.business.freeHint.FreeHintLauncher;
import com.minovex.business.mywork.login.LoginActivity;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.common.push.PushManager;
import com.minovex.common.util.NotchUtils;
import com.minovex.common.util.SystemUiUtils;
import com.minovex.data.jigsaw.PackJigsawRepo;
import com.minovex.nobug.BuglyLogger;
import com.minovex.ui.dialog.LogoutKickedDialog;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseActivity extends AdSdkActivity {
    /**
     * True between onResume and onPause, letting subclasses check whether the screen is in the
     * foreground.
     */
    protected boolean resumed;
    private Handler handler;

    /**
     * Read in onCreate, on each system UI change and one second after each resume; a subclass that
     * wants normal bars should clear it before super.onCreate runs.
     */
    protected boolean immersive = true;

    private CloudUserReceiver sessionWatcher;
    private LogoutKickedDialog forceLogoutDialog;

    protected CompositeDisposable disposables = new CompositeDisposable();

    private static final String SPLASH_ACTIVITY_NAME = "com.minovex.business.splash.SplashActivity";

    public void setImmersiveMode(boolean immersive) {
        this.immersive = immersive;
    }

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT == 19;
    }

    // the app has to be started through the splash screen
    private void checkStartedFromSplash() {
        // Matching uses the simple class name, so either of these names passes regardless of
        // package. Any other first screen finishes itself and exits the app.
        if (PbnApplicationLike.isNeedCheckNormalState()) {
            if (!getClass().getSimpleName().equals("SplashActivity") &&
                    !getClass().getSimpleName().equals("PermissionManageActivity")) {
                final String msg = "start App with Activity: "+getClass().getSimpleName()+", not SplashActivity!";
                Logger.debug(msg);
                // finish() does not return early from onCreate, so the caller continues after this
                // method returns.
                finish();
                PbnApplicationLike.exit();
            } else {
                PbnApplicationLike.setStartNormal();
            }
        }
    }

    @CallSuper
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        checkStartedFromSplash();
        if (isKitKat()) {
            BuglyLogger.addEvent(("Activity: " + getClass().getName() + " onCreate!"));
        }
        super.onCreate(savedInstanceState);
        NotchUtils.detectNotch(this);
        // Created here and used by onResume and onPause, so those callbacks depend on onCreate
        // having run.
        handler = new Handler();
        if (immersive) {
            SystemUiUtils.hideSystemUi(getWindow().getDecorView());
        }
        setSystemUiListener(getWindow().getDecorView());

        // Anonymous subclass bound to this activity; it shows the forced-logout dialog on expiry
        // and listens only while resumed.
        sessionWatcher = new CloudUserReceiver(this) {
            @Override
            protected void onUserExpired() {
                showForceLogoutDialog();
            }
        };
        PackJigsawRepo.getInstance().release();
        PushManager.getInstance().attach(getApplicationContext());
    }

    protected void showForceLogoutDialog() {
        // Created once and kept, so repeated expiry notices reuse one dialog, and the isShowing
        // check keeps it from being shown twice.
        if (forceLogoutDialog == null) {
            forceLogoutDialog = new LogoutKickedDialog(this, new LogoutKickedDialog.Callback2() {
                @Override
                public void onLogout() {
                    UserRightsManager.INSTANCE.clearRights();
                }

                @Override
                public void onLogin() {
                    UserRightsManager.INSTANCE.clearRights();
                    // Both choices clear the stored rights; login is launched only when this
                    // screen is not already the login screen, so it is not opened on top of
                    // itself.
                    if (!(BaseActivity.this instanceof LoginActivity)) {
                        LoginActivity.start(BaseActivity.this, "forceout");
                    }
                }
            });
        }

        if (!forceLogoutDialog.isShowing()) {
            forceLogoutDialog.show();
        }
    }

    @CallSuper
    @Override
    protected void onStop() {
        super.onStop();
        // The decrement pairs with the increment in onStart; reaching zero means no screen of the
        // app is started, so pending counters are flushed.
        PbnApplicationLike.startCount--;
        if (PbnApplicationLike.startCount == 0) {
            AnalyzeCounter.getInstance().flush();
        }
    }

    @CallSuper
    @Override
    protected void onStart() {
        super.onStart();
        // Checked before incrementing. A new screen starts before the previous one stops, so
        // moving between screens keeps the count above zero and only a return from background sees
        // zero.
        if (PbnApplicationLike.startCount == 0) {
            //app enter foreground
            onAppForeground();
        }
        PbnApplicationLike.startCount++;
    }

    protected void onAppForeground() {
        // The splash screen is excluded from the FreeHintLauncher release; the marketing open
        // check below runs on every foreground entry.
        if (!SPLASH_ACTIVITY_NAME.equals(getComponentName().getClassName())) {
            FreeHintLauncher.getInstance().release();
        }
        // 营销上报
        MarketingAnalyze.OpenCountMarketing.check();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the immersive flags one second after resume; onPause drops this pending post
        // if the screen leaves sooner.
        handler.postDelayed(this::rehideSystemUi, 1000);
        sessionWatcher.startListening();
        resumed = true;
    }

    private void rehideSystemUi() {
        if (immersive) {
            SystemUiUtils.hideSystemUi(getWindow().getDecorView());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every callback and message on this handler, including the delayed
        // rehide.
        handler.removeCallbacksAndMessages(null);
        sessionWatcher.stopListening();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        if (isKitKat()) {
            BuglyLogger.addEvent(("Activity: " + getClass().getName() + " onDestroy!"));
        }
        super.onDestroy();
        sessionWatcher.stopListening();
        handler.removeCallbacksAndMessages(null);
        disposables.clear();
        // Dismissed here so the dialog does not outlive its window.
        if (forceLogoutDialog != null && forceLogoutDialog.isShowing()) {
            forceLogoutDialog.dismiss();
        }
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        // Screens without a support action bar fall back to the activity title.
        if (actionBar == null) {
            setTitle(title);
            return;
        }
        actionBar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up button closes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setSystemUiListener(View decorView) {
        if (decorView == null) {
            return;
        }
        // Any visibility change, such as bars revealed by a swipe, is answered by hiding them
        // again while immersive.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiVisibilityChange(visibility));
    }

    private void onSystemUiVisibilityChange(int visibility) {
        if (immersive) {
            SystemUiUtils.hideSystemUi(getWindow().getDecorView());
        }
    }

    public CompositeDisposable getDisposables() {
        return disposables;
    }
}
