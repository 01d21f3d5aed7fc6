/*
 * Background task that holds its SplashActivity only weakly and reports, as a Boolean, whether
 * that activity was still alive when the background step ran; onPostExecute only logs the result
 * on the main thread.
 */
package com.minovex.business.splash;

import android.os.AsyncTask;

import com.common.log.Logger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class LocalDataInitTask extends AsyncTask {
    private static final String TAG = "LocalDataInitTask";
    private Reference<SplashActivity> activityRef;

    @Override
    protected Object doInBackground(Object[] params) {
        return doLocalInit();
    }

    @Override
    protected void onPostExecute(Object result) {
        onInitResult((Boolean) result);
    }

    LocalDataInitTask(SplashActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }


    /**
     * Returns false once the activity has been collected, otherwise true.
     */
    protected Boolean doLocalInit(Void... voids) {
        Logger.info(TAG, "doInBackground");

        SplashActivity activity = this.activityRef.get();
        if (activity == null) {
            return false;
        }

        return true;
    }

    protected void onInitResult(Boolean success) {
        Logger.info(TAG, "onPostExecute " + success);
        SplashActivity activity = this.activityRef.get();
    }
}
