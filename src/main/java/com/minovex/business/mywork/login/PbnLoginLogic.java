/*
 * Exchanges a third-party login for a server account, then downloads the account's synced work
 * data. login asks the ThirdLoginBean for an id token and posts it in a sign-in request. On
 * success it reports the parsed UserSyncResp to the success consumer and, in the same callback,
 * starts the sync request. The parsed WorkDetail from that request, with the raw badge array
 * attached, goes to the sync consumer. Each failure along the way becomes a TLoginException with
 * its own code for the error consumer. Results arrive on OkHttp callback threads, and cancel sets
 * a flag that every callback checks first. A static logout signs out and clears local user state.
 */
package com.minovex.business.mywork.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.common.log.Logger;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.mywork.login.bean.ThirdLoginBean;
import com.minovex.business.mywork.login.bean.ThirdPlatform;
import com.minovex.cloud.result.AnalyzeEvent;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.GsonUtil;
import com.minovex.restful.bean.LoginRequest;
import com.minovex.restful.bean.Status;
import com.minovex.restful.bean.UserSyncResp;
import com.minovex.restful.bean.work.WorkDetail;
import com.minovex.restful.bean.work.WorkDetailResponse;
import com.minovex.restful.net.OkHttpClientFactory;
import com.minovex.restful.net.RequestFactory;
import com.minovex.restful.net.ResponseParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装Login概念
 */
public class PbnLoginLogic {

    private static final String TAG = "PbnLoginLogic";

    private Call loginCall;
    private Call syncCall;
    private Consumer<LoginResult> successListener;
    private Consumer<LoginSyncResult> syncSuccessListener;
    private Consumer<TLoginException> errorListener;
    /**
     * Checked at the top of every callback; once it is true nothing more is delivered, which
     * matters because cancel nulls the consumers those callbacks would call.
     */
    private boolean cancelled = false;

    public PbnLoginLogic(Consumer<PbnLoginLogic.LoginResult> successListener,
                         Consumer<PbnLoginLogic.LoginSyncResult> syncSuccessListener,
                         Consumer<TLoginException> errorListener) {
        this.successListener = successListener;
        this.errorListener = errorListener;
        this.syncSuccessListener = syncSuccessListener;
    }

    /**
     * 登录
     */
    public void login(ThirdLoginBean bean) {
        fetchCredential(bean);
    }

    /**
     * 取消
     */
    public void cancel() {
        // Set before the calls are cancelled, so the onFailure callbacks those cancellations
        // trigger return early.
        cancelled = true;
        if (loginCall != null) {
            loginCall.cancel();
        }
        if (syncCall != null) {
            syncCall.cancel();
        }
        successListener = null;
        syncCall = null;
        errorListener = null;
    }

    /**
     * 获取用户凭证
     */
    private void fetchCredential(ThirdLoginBean bean) {
        // A token success moves on to the server sign-in, and an error is passed to the error
        // consumer unchanged.
        bean.dispatch(new ThirdLoginBean.LoginCallback() {
            @Override
            public void onSuccess(ThirdLoginBean bean, String idToken) {
                if (cancelled) {
                    return;
                }
                postLogin(bean, idToken);
            }

            @Override
            public void onError(TLoginException exception) {
                if (cancelled) {
                    return;
                }
                errorListener.accept(exception);
            }
        });
    }

    /**
     * google and facebook both map to "firebase", qq to "qq" and wechat to "weixin"; any other
     * platform throws a RuntimeException before a request is built.
     */
    private static String platformName(ThirdPlatform platform) {
        switch (platform) {
            case qq:
                return "qq";
            case wechat:
                return "weixin";
            case google:
                return "firebase";
            case facebook:
                return "firebase";
        }
        throw new RuntimeException("Platform Not Implement:" + platform.name());
    }

    /**
     * 回调{@link ThirdLoginBean#dispatch(ThirdLoginBean.LoginCallback)}的onSuccess中调用
     * 请求PBN用户登录
     */
    private void postLogin(final ThirdLoginBean bean, String idToken) {
        // A new sign-in replaces any pending one, so only the latest request can still report.
        if (loginCall != null) {
            loginCall.cancel();
        }
        final LoginRequest request = new LoginRequest();
        request.setIdToken(idToken);
        request.setOpenId(bean.getToken());
        // The guest user id goes in the access-token field, alongside the id token and the bean's
        // token as open id.
        request.setAccessToken(CloudUserStore.getGuestUserId());

        request.setType(platformName(bean.getPlatform()));

        Request req = RequestFactory.signInRequest(ColorImageRepository.baseUrl, request);
        Call call = ColorImageRepository.getInstance()
                .getHttpClient()
                .newCall(req);
        loginCall = call;
        // enqueue runs the request on OkHttp's dispatcher and calls back on a background thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (cancelled) {
                    return;
                }
                Logger.warn(TAG, "onFailure");
                e.printStackTrace();
                TLoginException exception = new TLoginException();
                exception.code = TLoginException.R_PBN_SIGN_REQ_EXCEPITON;
                // Prefers the cause's message when the IOException wraps another; for example, a
                // wrapped socket error reports the socket error's text.
                if (e.getCause() != null) {
                    exception.msg = e.getCause().getMessage();
                } else {
                    exception.msg = e.getMessage();
                }
                errorListener.accept(exception);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (cancelled) {
                    return;
                }
                // A null result means the body could not be parsed into UserSyncResp, which gives
                // error 401.
                UserSyncResp info = ResponseParser.parseResponse(response, UserSyncResp.class);
                if (info == null) {
                    TLoginException exception = new TLoginException();
                    exception.code = TLoginException.R_PBN_SIGN_RESP_DECODE_ERR_0;
                    exception.msg = "decode body err";
                    errorListener.accept(exception);
                } else if (info.isSuccess() && info.getData() != null
                        && info.getData().getUserInfo() != null) {
                    LoginResult loginResult = new LoginResult(info, bean);
                    // Success is reported before the sync starts, so the caller sees
                    // onLoginSuccess first and then either onLoginSuccessWithExtra or an error.
                    successListener.accept(loginResult);
                    syncUserData(loginResult);

                } else {
                    TLoginException exception = new TLoginException();
                    exception.code = TLoginException.R_PBN_SIGN_RESP_DECODE_ERR_1;
                    if (!info.isSuccess()) {
                        if (info.getStatus() == null) {
                            exception.msg = "null status";
                        } else {
                            // For example, status code 3 with message "x" produces the message
                            // "3:x".
                            exception.msg = info.getStatus().getCode() + ":" + info.getStatus().getMessage();
                        }
                    } else {
                        if (info.getData() == null) {
                            exception.msg = "null data";
                        } else {
                            exception.msg = "null uinfo";
                        }
                    }
                    errorListener.accept(exception);
                }
            }
        });
    }

    /**
     * 登录成功后会返回用户基本信息，同时也需要云端同步填色数据
     */
    private void syncUserData(LoginResult loginResult) {
        if (syncCall != null) {
            syncCall.cancel();
        }

        // With a zero or negative work count, no sync request is sent and a result with a null
        // WorkDetail is delivered at once, on the sign-in callback's thread.
        if (loginResult.response.getData().getWorkCount() <= 0) {
            LoginSyncResult result = new LoginSyncResult(loginResult, null);
            syncSuccessListener.accept(result);
            return;
        }

        Request req = RequestFactory.userSyncGetRequest(ColorImageRepository.baseUrl);
        Call call = ColorImageRepository.getInstance()
                .getHttpClient()
                .newCall(req);
        syncCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (cancelled) {
                    return;
                }
                e.printStackTrace();
                String msg;
                if (e.getCause() != null) {
                    msg = e.getCause().getMessage();
                } else {
                    msg = e.getMessage();
                }
                TLoginException exception = new TLoginException(e);
                exception.code = TLoginException.R_PBN_SYNC_REQ_EXCEPTION;
                exception.msg = msg;
                errorListener.accept(exception);
                AnalyzeEvent event = new AnalyzeEvent(100);
                event.detail = msg;
                PbnAnalyze.DataSyncEvents.logDownloadFail(
                        event
                );
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (cancelled) {
                    return;
                }
                // A non-2xx status closes the response and reports 501 with a message such as
                // "httpcode=500".
                if (!response.isSuccessful()) {
                    int code = response.code();
                    response.close();
                    TLoginException exception = new TLoginException();
                    exception.code = TLoginException.R_PBN_SYNC_RESP_FAIL;
                    exception.msg = "httpcode=" + code;
                    errorListener.accept(exception);

                    // Analytics codes 100 to 109 each mark one distinct sync failure branch and
                    // are separate from the TLoginException codes.
                    AnalyzeEvent event = new AnalyzeEvent(101);
                    event.detail = "httpcode=" + response.code();

                    PbnAnalyze.DataSyncEvents.logDownloadFail(
                            event
                    );

                    return;
                }

                ResponseBody body = response.body();
                if (body == null) {
                    response.close();

                    TLoginException exception = new TLoginException();
                    exception.code = TLoginException.R_PBN_SYNC_RESP_ERR;
                    exception.msg = "null body";
                    errorListener.accept(exception);

                    AnalyzeEvent event = new AnalyzeEvent(102);

                    event.detail = "null body";

                    PbnAnalyze.DataSyncEvents.logDownloadFail(
                            event
                    );

                    return;
                }
                // Reads the whole body into one string; that text is then parsed twice, as a
                // JSONObject for the raw badge array and by Gson into WorkDetailResponse.
                String str = body.string();
                response.close();

                JSONObject jsonObj;
                try {
                    // Malformed JSON stops here with 503, before Gson is tried.
                    jsonObj = new JSONObject(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                    String msg;
                    if (e.getCause() != null) {
                        msg = e.getCause().getMessage();
                    } else {
                        msg = e.getMessage();
                    }

                    TLoginException exception = new TLoginException();
                    exception.code = TLoginException.R_PBN_SYNC_RESP_DECODE_ERR_0;
                    exception.msg = msg;
                    errorListener.accept(exception);

                    AnalyzeEvent event = new AnalyzeEvent(103);
                    event.detail = msg;
                    PbnAnalyze.DataSyncEvents.logDownloadFail(
                            event
                    );
                    return;
                }
                WorkDetailResponse gsonBean;
                try {
                    gsonBean = GsonUtil.fromJson(str, WorkDetailResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg;
                    if (e.getCause() != null) {
                        msg = e.getCause().getMessage();
                    } else {
                        msg = e.getMessage();
                    }

                    TLoginException exception = new TLoginException();
                    exception.code = TLoginException.R_PBN_SYNC_RESP_DECODE_ERR_1;
                    exception.msg = msg;
                    errorListener.accept(exception);

                    AnalyzeEvent event = new AnalyzeEvent(104);
                    event.detail = msg;
                    PbnAnalyze.DataSyncEvents.logDownloadFail(
                            event
                    );
                    return;
                }

                // Checks run in order: JSON 503, Gson 504, a missing or non-object "data" 505, a
                // missing or non-array "data.badge" 506, then the success and data check 507.
                final JSONObject dataObj;
                try {
                    dataObj = jsonObj.getJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    String msg;
                    if (e.getCause() != null) {
                        msg = e.getCause().getMessage();
                    } else {
                        msg = e.getMessage();
                    }

                    TLoginException exception = new TLoginException();
                    exception.code = TLoginException.R_PBN_SYNC_RESP_DECODE_ERR_2;
                    exception.msg = msg;
                    errorListener.accept(exception);

                    AnalyzeEvent event = new AnalyzeEvent(105);
                    event.detail = msg;
                    PbnAnalyze.DataSyncEvents.logDownloadFail(
                            event
                    );
                    return;
                }

                final JSONArray badgeData;
                try {
                    badgeData = dataObj.getJSONArray("badge");
                } catch (JSONException e) {
                    e.printStackTrace();
                    String msg;
                    if (e.getCause() != null) {
                        msg = e.getCause().getMessage();
                    } else {
                        msg = e.getMessage();
                    }

                    TLoginException exception = new TLoginException();
                    exception.code = TLoginException.R_PBN_SYNC_RESP_DECODE_ERR_3;
                    exception.msg = msg;
                    errorListener.accept(exception);

                    AnalyzeEvent event = new AnalyzeEvent(106);
                    event.detail = msg;
                    PbnAnalyze.DataSyncEvents.logDownloadFail(
                            event
                    );
                    return;
                }

                final WorkDetail data = gsonBean.getData();
                // The badge array has already been parsed by this point; on success it is attached
                // to the WorkDetail as extras before delivery.
                if (gsonBean.isSuccess() && data != null) {
                    data.setExtras(badgeData);

                    LoginSyncResult result = new LoginSyncResult(loginResult, data);
                    syncSuccessListener.accept(result);
                } else {
                    // The whole body is logged and also used as the error message.
                    Logger.error(str);

                    TLoginException exception = new TLoginException();
                    exception.code = TLoginException.R_PBN_SYNC_RESP_DATA_ERR;
                    exception.msg = str;
                    errorListener.accept(exception);
                    Status status = gsonBean.getStatus();
                    AnalyzeEvent event;
                    // Picks the analytics branch: no status gives 107, a success flag with null
                    // data gives 108, and anything else records the status code and message under
                    // 109.
                    if (status == null) {
                        event = new AnalyzeEvent(107);
                        event.detail = "null status";
                    } else if (gsonBean.isSuccess()) {
                        event = new AnalyzeEvent(108);
                        event.detail = "null SyncBean";
                    } else {
                        event = new AnalyzeEvent(109);
                        event.detail = status.getCode() + ":" + status.getMessage();
                    }
                    PbnAnalyze.DataSyncEvents.logDownloadFail(event);
                }
            }
        });

    }

    /**
     * Pairs the sign-in result with the synced data; badgeData is null when the sign-in reported
     * no works.
     */
    public static class LoginSyncResult {
        @NonNull
        public final LoginResult loginResult;
        @Nullable
        public final WorkDetail badgeData;

        LoginSyncResult(LoginResult loginResult, WorkDetail data) {
            this.loginResult = loginResult;
            badgeData = data;
        }
    }

    public static class LoginResult {
        @NonNull
        public final UserSyncResp response;
        @NonNull
        public final ThirdLoginBean credential;

        LoginResult(UserSyncResp response, ThirdLoginBean credential) {
            this.response = response;
            this.credential = credential;
        }
    }

    /**
     * 退出登录
     */
    public static void logout() {
        // Does nothing when no cloud user id is stored. Otherwise it sends a sign-out, and on
        // failure or any response it clears cookies, resets the stored cloud user to 0 and nulls,
        // and clears rights, so local state is cleared even if the server call fails.
        Logger.info(TAG, "logout");

        if(CloudUserStore.getCloudUserId() == null)
            return;

        Request req = RequestFactory.signOutRequest(ColorImageRepository.baseUrl);

        Call call = ColorImageRepository.getInstance()
                .getHttpClient()
                .newCall(req);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.warn(TAG, "logout resp fail");
                e.printStackTrace();
                OkHttpClientFactory.clearCookies();
                CloudUserStore.saveCloudUser(0L,null,null);
                UserRightsManager.INSTANCE.clearRights();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is closed unread; its status code is only logged.
                response.close();
                Logger.debug(TAG, "logout resp " + response.code());
                OkHttpClientFactory.clearCookies();
                CloudUserStore.saveCloudUser(0L,null,null);
                UserRightsManager.INSTANCE.clearRights();
            }
        });
    }


}
