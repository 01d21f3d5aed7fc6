/*
 * Handles Tinker's result after a patch attempt. It first kills the separate patch service
 * process. It then posts a main-thread task that tells TinkerLoadManager either to record the
 * install or to delete the patch. On success it also deletes the raw patch file. If
 * checkIfNeedKill reports a restart is needed, it kills the current process: right away when
 * ProcessRestarter says the app is in the background, otherwise from a ScreenWaiter callback. On
 * failure, only the deletion task runs.
 */
package com.minovex.tinker.service;

import android.os.Handler;
import android.os.Looper;

import com.minovex.tinker.install.ProcessRestarter;
import com.minovex.tinker.install.ProcessRestarter.ScreenWaiter;
import com.minovex.tinker.manager.TinkerLoadManager;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

public class PbnTinkerResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.PbnTinkerResultService";

    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result is logged and dropped: no process is killed and nothing is recorded or
        // deleted.
        if (result == null) {
            TinkerLog.e(TAG, "PbnTinkerResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "PbnTinkerResultService receive result: %s", result.toString());

        //first, kill the patch service process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // Runs later on the main looper, not inline; the success branch below goes on without
        // waiting for it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess) {
                    TinkerLoadManager.recordInstallSuccess();
                } else {
                    TinkerLoadManager.deletePatch();
                }
            }
        });
        // on success, delete the raw patch file and restart if needed
        if (result.isSuccess) {
            // Only the raw downloaded file is removed here; the installed patch is handled by
            // Tinker.
            deleteRawPatchFile(new File(result.rawPatchFilePath));

            // checkIfNeedKill comes from DefaultTinkerResultService; the else branch logs that the
            // patched version is already installed.
            if (checkIfNeedKill(result)) {
                if (ProcessRestarter.isInBackground()) {
                    //it is in background, just restart process
                    TinkerLog.i(TAG, "it is in background, just restart process");
                    killCurrentProcess();
                } else {
                    //wait until the app background, restart app
                    TinkerLog.i(TAG, "tinker wait screen to restart process");
                    // The waiter is not stored; its only effect here is to call killCurrentProcess
                    // from onRestart.
                    new ScreenWaiter(getApplicationContext(), new ScreenWaiter.RestartCallback() {
                        @Override
                        public void onRestart() {
                            killCurrentProcess();
                        }
                    });
                }
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        }
    }

    /**
     * Kills this process by its own pid, with no further cleanup in this class.
     */
    private void killCurrentProcess() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
