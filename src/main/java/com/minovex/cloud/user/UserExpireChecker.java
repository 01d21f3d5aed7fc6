/*
 * Asks the server for the current user through RequestFactory.userMeRequest and acts on the
 * answer, either by feeding the body to UserRightsManager or by running caller callbacks chosen by
 * status code. Both request paths share requestRunning and lastCheckTime. checkExpire uses them to
 * avoid overlapping or frequent checks, while checkForResult ignores them and always sends.
 */
package com.minovex.cloud.user;

import java.io.IOException;

import com.common.log.Logger;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.restful.net.RequestFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

final class UserExpireChecker {

    private static final String TAG = "UserExpireChecker";

    /**
     * Set before each enqueue and cleared in every callback; it is volatile because the callbacks
     * run on the HTTP client's threads.
     */
    private static volatile boolean requestRunning;

    /**
     * Records when the last request finished, not when it started; it starts at zero, so the first
     * check always passes the interval test.
     */
    private static long lastCheckTime;

    static void checkExpire() {
        Logger.debug(TAG, "check");
        long nowTime = System.currentTimeMillis();
        if (requestRunning) {
            Logger.debug(TAG, "skip, request running");
            return;
        }
        // Example: a check that finishes at 100000 ms blocks calls until 110000 ms; at 105000 the
        // gap of 5000 is below 10000, so the call is skipped.
        if ((nowTime - lastCheckTime) < 10 * 1000) {
            Logger.debug(TAG, "skip, too frequency");
            return;
        }
        Logger.info(TAG, "send request");
        sendCheckRequest();
    }

    static void checkForResult(Runnable okRun, Runnable errRun, Runnable expireRun) {
        Logger.debug(TAG, "checkForResult");
        Logger.info(TAG, "send request");
        sendCheckRequestWithCallbacks(okRun, errRun, expireRun);
    }

    private static void sendCheckRequest() {
        requestRunning = true;
        Request request = RequestFactory.userMeRequest(ColorImageRepository.baseUrl);
        ColorImageRepository.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.warn(TAG, "fail");
                lastCheckTime = System.currentTimeMillis();
                requestRunning = false;
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is passed on for any status code; updateRights catches its own
                    // parse errors.
                    if (response.body() != null) {
                        UserRightsManager.INSTANCE.updateRights(response.body().string());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                response.close();
                Logger.debug(TAG, "resp");
                lastCheckTime = System.currentTimeMillis();
                requestRunning = false;
            }
        });
    }

    public static void sendCheckRequestWithCallbacks(Runnable okRun, Runnable errRun, Runnable expireRun) {
        requestRunning = true;
        Request request = RequestFactory.userMeRequest(ColorImageRepository.baseUrl);
        ColorImageRepository.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.warn(TAG, "fail");
                lastCheckTime = System.currentTimeMillis();
                requestRunning = false;
                errRun.run();
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                Logger.debug(TAG, "resp");
                lastCheckTime = System.currentTimeMillis();
                requestRunning = false;
                // 401 is tested before isSuccessful, so an expired session goes to expireRun.
                // Other 2xx codes go to okRun and everything else, such as 500, goes to errRun.
                // Only the status code is read, so closing the response first is enough.
                if (response.code() == 401) {
                    expireRun.run();
                } else if (response.isSuccessful()) {
                    okRun.run();
                } else {
                    errRun.run();
                }
            }
        });
    }

}
