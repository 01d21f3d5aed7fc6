/*
 * Holds process-wide static state for installing the Tinker hot-patch framework: the stored
 * ApplicationLike and an installed flag. There are two install paths. install uses Tinker's
 * defaults. installWithResultService wires this app's load and patch reporters, a patch listener,
 * an UpgradePatch processor and PbnTinkerResultService, and routes Tinker log output to Logger.
 * Both paths share the installed flag, so once either has succeeded, a later call to either one
 * only logs a warning. setApplicationLike must run before setUpgradeRetryEnable, which reads the
 * stored reference.
 */
package com.minovex.tinker.install;

import com.common.log.Logger;
import com.minovex.tinker.reporter.PbnLoadReporter;
import com.minovex.tinker.reporter.PbnPatchListener;
import com.minovex.tinker.reporter.PbnPatchReporter;
import com.minovex.tinker.reporter.TinkerLogger;
import com.minovex.tinker.service.PbnTinkerResultService;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

public class TinkerManager {

    private static final String TAG = "Tinker.TinkerManager";
    private static ApplicationLike applicationLike;
    /**
     * Set only after TinkerInstaller.install returns; if install throws, the flag stays false and
     * a later call tries again.
     */
    private static boolean installed = false;

    public static void setApplicationLike(ApplicationLike applicationLike) {
        TinkerManager.applicationLike = applicationLike;
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        // Dereferences the stored applicationLike, so calling this before setApplicationLike
        // throws NullPointerException.
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    public static void install(ApplicationLike applicationLike) {
        if (installed) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(applicationLike);
        installed = true;
    }

    public static void installWithResultService(ApplicationLike applicationLike) {
        if (installed) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        PbnLoadReporter loadReporter = new PbnLoadReporter(applicationLike.getApplication());
        PbnPatchReporter patchReporter = new PbnPatchReporter(applicationLike.getApplication());
        PbnPatchListener patchListener = new PbnPatchListener(applicationLike.getApplication());
        UpgradePatch upgradePatchProcessor = new UpgradePatch();

        // Set before TinkerInstaller.install; both overloads forward to Logger.debug under the
        // same "tinker=" tag.
        TinkerLogger.setLogCallback(new TinkerLogger.LogCallback() {
            @Override
            public void onLog(int priority) {
                Logger.debug("tinker=", priority);
            }

            @Override
            public void onLog(String msg) {
                Logger.debug("tinker=", msg);
            }
        });

        // Patch outcomes from this install are delivered to PbnTinkerResultService.onPatchResult.
        TinkerInstaller.install(applicationLike, loadReporter, patchReporter, patchListener, PbnTinkerResultService.class, upgradePatchProcessor);
        installed = true;

    }

}
