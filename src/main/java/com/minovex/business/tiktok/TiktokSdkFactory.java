/*
 * Chooses a TiktokSdk implementation from a flag: the SDK-backed one when it is enabled, otherwise
 * one whose methods do nothing and report false.
 */
package com.minovex.business.tiktok;

import android.content.Context;

import io.reactivex.Observable;

public final class TiktokSdkFactory{

    public static TiktokSdk create(boolean isEnabled) {
        if(isEnabled) {
            return TiktokSdkImpl.create();
        } else {
            return new NoOpTiktokSdk();
        }
    }
    /**
     * Each query answers false and each action is empty, so callers can use the interface without
     * checking the flag again.
     */
    private static class NoOpTiktokSdk implements TiktokSdk {
        private static Boolean returnFalse() throws Exception {
            return false;
        }

        @Override
        public void initSdk() {

        }

        @Override
        public void shareVideo(Context activity, String... videoPaths) {

        }

        @Override
        public Observable<Boolean> canShareVideo() {
            // fromCallable emits false only on subscription, matching the deferred Observable that
            // the real implementation returns.
            return Observable.fromCallable(NoOpTiktokSdk::returnFalse);
        }

        @Override
        public boolean isPackageInstalled(Context context, int appType) {
            return false;
        }

        @Override
        public boolean isAppInstalled() {
            return false;
        }

        @Override
        public void openApp(Context context, int appType) {

        }
    }
}
