/*
 * Collects file paths with their multipart field names, plus plain form fields, then posts them
 * all as one multipart/form-data request through OkHttp. start refuses a second run while one is
 * in progress, checks every file, builds the body with form fields first and file parts after, and
 * enqueues the call. Each outcome, whether a missing or empty file, a network failure or an HTTP
 * response, ends in onFinished. onFinished clears running and, if the callback allows it, reports
 * success and a message.
 */
package com.minovex.business.color.files;

import com.minovex.restful.net.MinovexRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 用于上传文件及表单字段
 */
public class FileUploader {
    private UploadCallback callback;
    private String url;
    private String message = "";   // 结束信息

    /**
     * filePaths and fileFieldNames are parallel lists: entry i of one pairs with entry i of the
     * other when the parts are built.
     */
    private ArrayList<String> filePaths = new ArrayList<>();    // 上传的文件路径列表
    private ArrayList<String> fileFieldNames = new ArrayList<>();  // 文件字段名列表
    private ArrayList<MinovexRequest.RequestParam> formFields = new ArrayList<>();

    private boolean succeeded = false;
    private boolean running = false;
    private int httpCode = 0;
    private int priority = -1;

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Adds the file under the fixed field name "userfile".
     */
    public boolean addUserFile(String file) {
        return addFile(file, "userfile");
    }

    public boolean addFile(String file, String fieldName) {
        if (file == null)
            return false;

        int n = fileFieldNames.size();
        for (int i = 0; i < n; ++i) {
        }

        // 使用路径的情况，去掉file://
        if (file.startsWith("file://")) {
            file = file.substring("file://".length());
        }
        filePaths.add(file);
        fileFieldNames.add(fieldName);
        return true;
    }

    public void addFormField(String name, String value) {
        formFields.add(new MinovexRequest.RequestParam(name, value));
    }

    /**
     * The running flag blocks a second upload until onFinished clears it, and succeeded is reset
     * so a previous success is not reported again.
     */
    public void start() {
        if (!running) {
            running = true;
            succeeded = false;
            upload();
        }
    }

    public void startWithCallback(UploadCallback callback) {
        if (callback != null) {
            this.callback = callback;
        }
        start();
    }

    /**
     * 结束之后设置一些变量，然后通过回调函数通知上传的类
     */
    private void onFinished() {
        // running is cleared before the callback, so the callback may start the uploader again; if
        // canNotify returns false, the result is dropped silently.
        running = false;
        if (callback != null && callback.canNotify()) {
            // 如果上传失败，但是没有错误信息的话，设置错误信息
            if (!succeeded && message.isEmpty()) {
                message = "upload failed, httpcode : " + httpCode;
            }
            callback.onUploadComplete(this, succeeded, message);
        }
    }

    /**
     * 返回一个多文件的组装类, 但是不创建body
     */
    private MultipartBody.Builder buildMultipartBody() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // 手动添加
        for (MinovexRequest.RequestParam param : formFields) {
            builder.addFormDataPart(param.getName(), param.getValue());
        }
        return builder;
    }

    private void upload() {
        // 格式定义
        MediaType sM = MediaType.parse("application/octet-stream");

        int n = filePaths.size();
        ArrayList<File> tmpFiles = new ArrayList<>();

        for (int i = 0; i < n; ++i) {
            String path = filePaths.get(i);
            // 判断要上传的文件是否确实存在
            File file = new File(path);
            boolean isExist = file.exists();
            long fileSize = file.length();
            boolean isFileInValid = !isExist || fileSize == 0;

            // 文件不存在或为空时，设置错误信息
            if (isFileInValid) {
                // A single missing or zero-length file aborts the whole upload before any request
                // is made, and onFinished then runs on the caller's thread.
                message = "文件不存在或者为大小为0!";
                onFinished();
                return;
            }

            tmpFiles.add(file);
        }

        // 放置序列化的post
        final MultipartBody.Builder build = buildMultipartBody();

        if (build == null) {
            onFinished();
            return;
        }

        // multi pic 上传
        for (int i = 0, m = tmpFiles.size(); i < m; ++i) {
            File f = tmpFiles.get(i);
            String name = fileFieldNames.get(i);
            RequestBody bodyPart = RequestBody.create(sM, f);
            build.addFormDataPart(name, f.getName(), bodyPart);
        }

        final MultipartBody body = build.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        OkHttpClient client = new OkHttpClient();
        // enqueue runs the request asynchronously, so both callbacks below, and therefore
        // onUploadComplete, run on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // succeeded stays false from start, so the reported message falls back to
                // httpCode, which is 0 unless an earlier run set it.
                onFinished();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                httpCode = response.code();
                // isSuccessful is true only for 2xx codes; any other status is reported as a
                // failure carrying that code.
                succeeded = response.isSuccessful();
                onFinished();
            }
        });
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public interface UploadCallback {
        void onUploadComplete(Object result, boolean succeeded, String message);

        boolean canNotify();
    }

}
