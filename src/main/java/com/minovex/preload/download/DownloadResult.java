/*
 * Outcome of one download: code 0 with a FileInfo on success, or a nonzero code with its exception
 * on failure. Instances come only from the two factories. failure rejects code 0, so isSuccess is
 * true exactly when the result came from success and has fileInfo set.
 */
package com.minovex.preload.download;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public final class DownloadResult {
    public static class FileInfo{
        @NonNull
        public final String url;
        @NonNull
        public final File file;
        /**
         * Length in bytes of the saved file.
         */
        public final long size;
        /**
         * The response's ETag, with any surrounding quotes already removed by DownloadTask.
         */
        @NonNull
        public final String etag;

        public FileInfo(@NonNull String url, @NonNull File file, long size, @NonNull String etag) {
            this.url = url;
            this.file = file;
            this.size = size;
            this.etag = etag;
        }


    }


    @Nullable
    public Exception error;
    public int code;

    @Nullable
    public DownloadResult.FileInfo fileInfo;

    public final boolean isSuccess(){
        return code == 0;
    }

    private DownloadResult(){}

    /**
     * DownloadTask uses codes -1 and 1 to 9, one for each step that can fail.
     */
    public static DownloadResult failure(int code, @NonNull Exception e){
        if(code == 0){
            throw new RuntimeException("0 is success code");
        }

        DownloadResult result = new DownloadResult();
        result.code = code;
        result.error = e;
        return result;
    }

    public static DownloadResult success(String url, File file, String etag, long size){
        FileInfo info = new FileInfo(url,file,size,etag);
        DownloadResult result = new DownloadResult();
        result.fileInfo = info;
        result.code = 0;
        return result;
    }

}
