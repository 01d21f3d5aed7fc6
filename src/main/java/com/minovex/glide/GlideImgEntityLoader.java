/*
 * Supplies Glide with a loader that turns an ImgEntityHolder into the encoded bytes of its
 * thumbnail. The fetcher tries sources in a fixed order: a valid cached thumbnail file, a
 * thumbnail rebuilt from saved coloring progress, a downloaded artwork (optionally decrypted,
 * rescaled and re-encoded as PNG, then written to the cache file), a bundled asset, and last a
 * plain remote image. Network loads run through OkHttp's asynchronous callbacks. The fetcher keeps
 * the call, body and stream in fields so Glide's cancel and cleanup can reach them. Storage and
 * recovery problems are sent to the error reporter through static counters that all fetchers
 * share, each capped at a few reports.
 */
package com.minovex.glide;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.ByteBufferUtil;
import com.minovex.PbnApplicationLike;
import com.minovex.business.color.draw.ColorProgressRescueThread;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.color.fill.RenderConfig;
import com.minovex.color.fill.ResolutionUtil;
import com.minovex.color.fill.machine.pdf.PdfRegionClientDecoder;
import com.minovex.common.util.BitmapUtils;
import com.minovex.common.util.LostColorStore;
import com.minovex.common.util.StorageUtils;
import com.minovex.daily.codec.ImgUrlCoder;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.localdata.LocalDataSourceImpl;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.encrypt.ColoredDecrypter;
import com.minovex.common.util.IoUtils;
import com.minovex.library.base.FileUtils;
import com.minovex.nobug.BuglyLogger;

import com.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide calls build to get a fresh ImgEntityModelLoader; teardown has nothing to release.
 */
public class GlideImgEntityLoader implements ModelLoaderFactory<ImgEntityHolder, ByteBuffer> {
    private static final String TAG = "GlideImgEntityLoader";

    public static boolean isSupported() {
        return true;
    }

    @NonNull
    @Override
    public ModelLoader<ImgEntityHolder, ByteBuffer> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new GlideImgEntityLoader.ImgEntityModelLoader();
    }

    @Override
    public void teardown() {

    }

    /**
     * Accepts every holder and keys each load by the holder itself, so Glide's cache hits depend
     * on ImgEntityHolder's equals and hashCode.
     */
    private class ImgEntityModelLoader implements ModelLoader<ImgEntityHolder, ByteBuffer>  {

        @Nullable
        @Override
        public LoadData<ByteBuffer> buildLoadData(@NonNull ImgEntityHolder model, int width, int height,
                                                      @NonNull Options options) {
            return new LoadData(new ObjectKey(model) , new GlideImgEntityLoader.ImgEntityFetcher(model));
        }

        @Override
        public boolean handles(@NonNull ImgEntityHolder model) {
            return true;
        }
    }

    /**
     * These IOException subclasses only label the kind of failure passed to the error reporter;
     * ThumbCrashErr is also the failure handed back to Glide.
     */
    public static class StorageError extends IOException {
        StorageError(String s){
            super(s);
        }
    }
    public static class StorageChanged extends IOException {
        StorageChanged(String s){
            super(s);
        }
    }

    public static class ThumbCrashErr extends IOException {
        ThumbCrashErr(String s){
            super(s);
        }
    }

    public static class RecoveryErr extends IOException {
        RecoveryErr(String s){
            super(s);
        }
    }


    /**
     * One fetcher serves one load; its network fields are written from OkHttp's callback thread
     * and read by cancel and cleanup.
     */
    private static class ImgEntityFetcher implements DataFetcher<ByteBuffer> {
        final ImgEntityHolder model;

        public ImgEntityFetcher(ImgEntityHolder imgEntity) {
            this.model = imgEntity;
        }

        /**
         * Set only by the two remote paths; disk and asset loads leave it null, so cancel does
         * nothing for them.
         */
        Call call;
        ResponseBody responseBody = null;
        InputStream inputStream = null;

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
            // When both entities are set, imgEntity wins; a holder with neither fails at once.
            if (model.imgEntity != null) {
                loadImgEntity(priority, callback);
            } else if (model.myWorkEntity != null) {
                loadMyWork(priority, callback);
            } else {
                callback.onLoadFailed(new RuntimeException("ImgEntityFetcher ERR"));
            }
        }

        /**
         * Sources tried for a saved work: an existing thumbnail, whether valid or rebuilt, then
         * recovery from the executed progress file, then the artifact URL. Each successful branch
         * returns, so a later source is never tried once an earlier one applies.
         */
        private void loadMyWork(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback){
            MyWorkEntity myWork = model.myWorkEntity;
            // loadData only calls this after checking myWorkEntity is non-null, so nothing depends
            // on assertions being enabled.
            assert myWork != null;
            File thumbnailFile = ColorFileCache.thumbnailFile(myWork.getId());
            boolean thumbExists = false;
            boolean thumbValid = false;

            // A thumbnail counts as invalid when it is a directory, cannot be both read and
            // written, is empty, or is larger than 104857600 bytes (100 × 1024 × 1024).
            if (thumbnailFile.exists()) {
                thumbExists = true;
                if (thumbnailFile.isDirectory()
                        || !thumbnailFile.canRead() || !thumbnailFile.canWrite()
                ) {
                    thumbValid = false;
                } else {
                    long fileLen = thumbnailFile.length();
                    if (fileLen == 0) {
                        thumbValid = false;
                    } else if (fileLen > 104857600L) {//限制100M以上的文件不进行解码
                        thumbValid = false;
                    } else {
                        // Bounds-only decoding parses the header without allocating pixels;
                        // outWidth is positive only when BitmapFactory recognised an image.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        try {
                            BitmapFactory.decodeFile(thumbnailFile.getAbsolutePath(), options);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        thumbValid = options.outWidth > 0;
                    }
                }
            }
            // Once a thumbnail file exists, the result comes from it or from recovery; a failed
            // recovery ends in failThumbCrash rather than falling through to a download.
            if ( thumbExists) {
                if (thumbValid) {
                    loadFromFile(thumbnailFile, priority, callback);
                } else {
                    boolean rst = recoverFile(myWork.getId());
                    if (rst) {
                        loadFromFile(thumbnailFile, priority, callback);
                    } else {
                        failThumbCrash(myWork.getId(), priority, callback);
                    }
                }
                return;
            }
            // With no thumbnail but an executed file present, recovery is attempted and the
            // thumbnail path is read afterwards; if recovery produced no file, loadFromFile
            // reports the IOException.
            File executedFile = ColorFileCache.executedFile(myWork.getId());
            if (executedFile.exists()) {
                boolean rst = recoverFile(myWork.getId());
                if (rst) {
                    loadFromFile(thumbnailFile, priority, callback);
                } else {
                    failThumbCrash(myWork.getId(), priority, callback);
                }
                return;
            }
            // Decryption applies only when both type and state equal 2; cacheFile is the thumbnail
            // path, so the decoded result is saved for the next load.
            String brush = myWork.getArtifact();
            if (!TextUtils.isEmpty(brush)) {
                boolean encrypted = myWork.getType() == 2 && myWork.getState() == 2;
                ImageLoadParams myParams = new ImageLoadParams();
                myParams.encrypted = encrypted;
                myParams.url = brush;
                myParams.size = ColorImageLocalStore.getBitmapSize(myWork.getType(), myWork.getSizeType(),
                        RenderConfig.shouldUseCustom(myWork.isGradient()));
                myParams.cacheFile = thumbnailFile;
                loadRemoteDecrypted(myParams, priority, callback);
                return;
            }
            // checkStorageDir only sends diagnostics; its result is ignored and the load fails
            // either way.
            checkStorageDir(myWork.getId());
            callback.onLoadFailed(new IOException("empty mywork " + myWork.getId()));
        }

        /**
         * Uses the same thumbnail and recovery steps as loadMyWork, then adds two fallbacks: the
         * bundled asset and a plain remote image.
         */
        private void loadImgEntity(@NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback){

            ImgEntity imgEntity = model.imgEntity;
            assert imgEntity != null;
            File thumbnailFile = ColorFileCache.thumbnailFile(imgEntity.getId());
            boolean thumbExists = false;
            boolean thumbValid = false;

            if (thumbnailFile.exists()) {
                thumbExists = true;
                if (thumbnailFile.isDirectory()
                        || !thumbnailFile.canRead() || !thumbnailFile.canWrite()
                ) {
                    thumbValid = false;
                } else {
                    long fileLen = thumbnailFile.length();
                    if (fileLen == 0) {
                        thumbValid = false;
                    } else if (fileLen > 104857600L) {//限制100M以上的文件不会进行解码
                        thumbValid = false;
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        try {
                            BitmapFactory.decodeFile(thumbnailFile.getAbsolutePath(), options);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        thumbValid = options.outWidth > 0;
                    }
                }
            }

            if (thumbExists) {
                if (thumbValid) {
                    loadFromFile(thumbnailFile, priority, callback);
                } else {
                    boolean rst = recoverFile(imgEntity.getId());
                    if (rst) {
                        loadFromFile(thumbnailFile, priority, callback);
                    } else {
                        failThumbCrash(imgEntity.getId(), priority, callback);
                    }
                }
                return;
            }
            File executedFile = ColorFileCache.executedFile(imgEntity.getId());
            if (executedFile.exists()) {
                boolean rst = recoverFile(imgEntity.getId());
                if (rst) {
                    loadFromFile(thumbnailFile, priority, callback);
                } else {
                    failThumbCrash(imgEntity.getId(), priority, callback);
                }
                return;
            }

            String artifactUrl = imgEntity.getArtifactUrl();
            if (!TextUtils.isEmpty(artifactUrl)) {
                boolean encrypted = false;
                // Encryption is decided by looking up the saved work with the same id; it applies
                // only when typeInt is 2 and the first matching row has state 2, so an id with no
                // row downloads as plain data.
                if (imgEntity.getTypeInt() == 2) {
                    ColorImageRepository repository = ColorImageRepository.getInstance();
                    List<MyWorkEntity> myWorkEntities = repository.getDatabase().myWorkDao().getById(imgEntity.getId());
                    if (!myWorkEntities.isEmpty() && myWorkEntities.get(0).getState() == 2) {
                        encrypted = true;
                    }
                }
                ImageLoadParams myParams = new ImageLoadParams();
                myParams.encrypted = encrypted;
                myParams.url = artifactUrl;
                // Unlike the saved-work path, this one derives the color type and size type
                // through ResolutionUtil parsers before computing the target size.
                myParams.size = ColorImageLocalStore.getBitmapSize(ResolutionUtil.parseColorType(imgEntity.getType()),
                        ResolutionUtil.parseSizeType(imgEntity.getSizeType()),
                        RenderConfig.shouldUseCustom(imgEntity.isGradient()));
                myParams.cacheFile = thumbnailFile;
                loadRemoteDecrypted(myParams, priority, callback);
                return;
            }

            // A bundled image is looked up only when there is no artifact URL, and it takes
            // precedence over the remote PNG.
            if (LocalDataSourceImpl.getInstance().hasData(imgEntity.getId())) {
                loadAsset(imgEntity.getId(), priority, callback);
                return;
            }

            String png = imgEntity.getPng();
            String buildThumbUrl = ImgUrlCoder.buildThumbUrl(png);
            if (buildThumbUrl != null) {
                // The size placeholder is fixed at 512: a thumb URL containing
                // ".../{size}/{size}/..." is requested as ".../512/512/...". When no thumb URL can
                // be built, the png value is fetched as-is. Neither branch decrypts or caches.
                loadRemote(buildThumbUrl.replace("{size}/{size}", "512/512"), priority, callback);
            } else {
                loadRemote(png, priority, callback);
            }
        }


        /**
         * Static, so the caps apply across all fetchers: reports are sent while the count is 0 to
         * 3, giving at most four reports per kind.
         */
        static int thumbCrashCount = 0;
        static int storageErrorCount = 0;
        static int storageChangedCount = 0;
        static int recoveryErrCount = 0;

        /**
         * Runs diagnostics only. It reports problems with the current files directory, then scans
         * other storage roots for an executed file for this id, which would mean the work was
         * saved under a different root. It always returns false.
         */
        private boolean checkStorageDir(String id) {
            Logger.debug(TAG, "checkDirError");
            String curr = StorageUtils.getFilesDirPath(PbnApplicationLike.getInstance());
            File img = new File(curr);
            // The checks do not stop after the first failure: a missing directory also fails
            // canRead and yields a null listFiles, so it produces NotFound, AccessErr and Empty
            // reports.
            if (!img.exists()) {
                reportStorageError(new StorageError("NotFound:" + curr));
            } else if (!img.isDirectory()) {
                reportStorageError(new StorageError("NotDir:" + curr));
            }
            if (!img.canRead() || !img.canWrite()) {
                reportStorageError(new StorageError("AccessErr:" + curr));
            }
            File[] files = img.listFiles();
            if (files == null || files.length == 0) {
                reportStorageError(new StorageError("Empty:" + curr));
            }
            List<String> list = new LinkedList<>();

            // The external files directory is added only when the SD card is writable and the path
            // differs from the current one. An exception while resolving it is reported and the
            // directory is skipped.
            String sdcardDir = null;
            if (StorageUtils.isSdCardWritable()) {
                try {
                    File extern = PbnApplicationLike.getInstance().getExternalFilesDir("");
                    sdcardDir = extern != null ? extern.getPath() : null;
                } catch (Exception e) {
                    e.printStackTrace();
                    reportStorageError(new StorageError("GetExDir:" + e.getMessage()));
                }
                if (sdcardDir != null && !sdcardDir.equals(curr)) {
                    list.add(sdcardDir);
                }
            }
            String dataDir = null;
            File internal = PbnApplicationLike.getInstance().getFilesDir();
            dataDir = internal != null ? internal.getPath() : dataDir;
            if (dataDir != null && !dataDir.equals(curr)) {
                list.add(dataDir);
            }
            // Both paths are relative, so exists() resolves them against the process working
            // directory.
            String obbDir = "Android/data/" + PbnApplicationLike.getInstance().getPackageName() + "/files";
            String dataDir2 = "data/data/" + PbnApplicationLike.getInstance().getPackageName() + "/files";

            File obbDirFile = new File(obbDir);
            File dataDir2File = new File(dataDir2);
            if (obbDirFile.exists() && !curr.equals(obbDirFile.getPath())) {
                list.add(obbDirFile.getPath());
            }
            if (dataDir2File.exists() && !curr.equals(dataDir2File.getPath())) {
                list.add(dataDir2File.getPath());
            }

            for (String path : list) {
                Logger.debug(TAG, "check path " + path);

                // For id "abc" the probed file is <root>/ColorByNum-v11/abc/abcexecuted.
                File alreadyUnzipDir = new File(path, "ColorByNum-v11" + File.separator + id);
                if (new File(alreadyUnzipDir, id + "executed").exists()) {
                    reportStorageChanged(new StorageChanged("curr=" + curr + "_" + alreadyUnzipDir.getPath()));
                }
            }
            return false;
        }

        /**
         * Each report method follows the same pattern: count, then report, and stop once the count
         * exceeds 3.
         */
        private static void reportThumbCrash(ThumbCrashErr err) {
            if (thumbCrashCount > 3) {
                return;
            }
            thumbCrashCount++;
            BuglyLogger.reportError(err, false, true);
        }

        private static void reportStorageError(StorageError err) {
            if (storageErrorCount > 3) {
                return;
            }
            storageErrorCount++;
            BuglyLogger.reportError(err, false, true);
        }

        private static void reportStorageChanged(StorageChanged err) {
            if (storageChangedCount > 3) {
                return;
            }
            storageChangedCount++;
            BuglyLogger.reportError(err, false, true);
        }

        private static void reportRecoveryErr(RecoveryErr err) {
            if (recoveryErrCount > 3) {
                return;
            }
            recoveryErrCount++;
            BuglyLogger.reportError(err, false, true);
        }

        /**
         * Static, so recoveries from all fetchers run one at a time. The exists check inside the
         * lock lets a waiting load reuse a thumbnail that another load has just rebuilt.
         */
        private final static Object LOCK = new Object();

        private boolean recoverFile(String id) {

            Logger.debug(TAG, "start recovery " + id);

            // The old thumbnail is deleted before recovering. If the delete fails it is only
            // logged, and the exists check below then treats the leftover file as success.
            File fileCacheOutput = ColorFileCache.thumbnailFile(id);
            if (fileCacheOutput.exists()) {
                if (!fileCacheOutput.delete()) {
                    Logger.debug(TAG, "delete file ERR: " + fileCacheOutput.toString());
                }
            }

            boolean suc;
            synchronized (LOCK) {
                if (fileCacheOutput.exists()) {
                    suc = true;
                } else {
                    StringBuilder errBuilder = new StringBuilder();
                    // recoverImage writes its reason for failure into errBuilder; that text is
                    // reported as a RecoveryErr.
                    suc = ColorProgressRescueThread.recoverImage(id, false, errBuilder);
                    if (!suc) {
                        String errStr = errBuilder.toString();
                        reportRecoveryErr(new RecoveryErr("id=" + id + " : " + errStr));
                    }
                }
            }
            Logger.debug(TAG, "end recovery rs = " + suc);
            // Only after a successful rebuild is the id's entry removed from LostColorStore.
            if (suc) {
                // 已经恢复成功
                LostColorStore.getInstance().removeStep(id);
            }
            return suc;
        }

        /**
         * The message combines the id with PdfRegionClientDecoder.unexpectedDisconnect. The report
         * is capped, but Glide always receives the failure.
         */
        private void failThumbCrash(String id, @NonNull Priority priority, @NonNull DataCallback<?
                super ByteBuffer> callback) {

            ThumbCrashErr err = new ThumbCrashErr("id=" + id + "_" + PdfRegionClientDecoder.unexpectedDisconnect);

            reportThumbCrash(err);
            callback.onLoadFailed(err);
        }

        /**
         * Delivers the downloaded bytes unchanged: there is no decryption, scaling or cache write
         * on this path.
         */
        private void loadRemote(String url, @NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer>
                callback) {
            Request request = new Request.Builder().url(url).build();
            call = ByteBufferLoaderFactory.getHttpClient().newCall(request);
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onLoadFailed(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // Stored in a field rather than closed here, so Glide's cleanup call closes
                    // the body and its stream.
                    responseBody = response.body();
                    if (responseBody == null) {
                        callback.onLoadFailed(new IOException("empty resp body"));
                        return;
                    }
                    inputStream = responseBody.byteStream();

                    byte decrypted[] = IoUtils.readBytes(inputStream);
                    if (decrypted == null || decrypted.length == 0) {
                        callback.onLoadFailed(new IOException("read resp err"));
                        return;
                    }
                    ByteBuffer bb = ByteBuffer.wrap(decrypted);

                    callback.onDataReady(bb);
                }
            });
        }

        /**
         * Reads the whole file into a ByteBuffer; an IOException from the read becomes the load
         * failure.
         */
        private void loadFromFile(File cacheFile, @NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
            ByteBuffer read = null;
            IOException err = null;
            try {
                read = ByteBufferUtil.fromFile(cacheFile);
            } catch (IOException e) {
                e.printStackTrace();
                err = e;
            }
            if (read != null) {
                callback.onDataReady(read);
            } else {
                callback.onLoadFailed(err);
            }
        }

        /**
         * The download is passed through decryptBitmap and then decodeAndDeliver, which saves the
         * re-encoded bytes to params.cacheFile before handing them to Glide.
         */
        private void loadRemoteDecrypted(ImageLoadParams params, @NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback) {
            Request request = new Request.Builder().url(params.url).build();
            call = ByteBufferLoaderFactory.getHttpClient().newCall(request);
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onLoadFailed(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    responseBody = response.body();
                    if (responseBody == null) {
                        callback.onLoadFailed(new IOException("empty resp body"));
                        return;
                    }
                    inputStream = responseBody.byteStream();

                    // Despite the variable name, the array holds PNG bytes re-encoded after
                    // decryption and scaling; null means the data could not be read or decoded.
                    byte decrypted[] = decryptBitmap(params, inputStream, params.encrypted);
                    if (decrypted == null || decrypted.length == 0) {
                        callback.onLoadFailed(new IOException("read resp err"));
                        return;
                    }
                    decodeAndDeliver(params, decrypted, callback);
                }
            });
        }


        /**
         * Runs synchronously on the calling thread; any exception, including a missing asset, is
         * delivered as the failure.
         */
        public void loadAsset(String id, @NonNull Priority priority, @NonNull DataCallback<? super ByteBuffer> callback){
            ByteBuffer ins = null;
            Exception err = null;
            try {
                 AssetManager manager = PbnApplicationLike.getInstance().getAssets();
                 InputStream inputStream = manager.open("locald/" + id + "/png");
                 byte []bytes = IoUtils.readBytes(inputStream);
                 inputStream.close();
                 ins = ByteBuffer.wrap(bytes);
            }catch (Exception e){
                e.printStackTrace();
                err = e;
            }
            if(ins != null){
                callback.onDataReady(ins);
            }else{
                assert err != null;
                callback.onLoadFailed(err);
            }
        }

        /**
         * The cache file is written before delivery so the next load finds a thumbnail on disk;
         * the outcome of the write is not checked here.
         */
        private void decodeAndDeliver(ImageLoadParams myParams, byte[] discard, DataCallback<? super ByteBuffer> callback) {
            if (discard == null) {
                callback.onLoadFailed(new RuntimeException("decode failed!"));
                return;
            }
            ByteBuffer ins = ByteBuffer.wrap(discard);
            if(myParams.cacheFile != null) {
                FileUtils.writeBytesToFile(discard, 0, discard.length, myParams.cacheFile);
            }
            callback.onDataReady(ins);
        }

        /**
         * Closes the stream first, then the body; both remain null for file and asset loads, so
         * nothing happens for them.
         */
        @Override
        public void cleanup() {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (responseBody != null) {
                responseBody.close();
            }
        }

        /**
         * Aborts the in-flight OkHttp call, if any; OkHttp then reports the cancellation through
         * onFailure.
         */
        @Override
        public void cancel() {
            if (call != null) {
                call.cancel();
            }
        }

        @NonNull
        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        /**
         * REMOTE is reported for every path, including disk and asset reads, so Glide's caching
         * decisions treat them all as remote data.
         */
        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }

        /**
         * The whole stream is read into memory. When encrypted, the native call returns an offset
         * and decoding covers the bytes from there to the end: for 10,000 bytes and offset 16, it
         * decodes 9,984 bytes starting at index 16. The bitmap is then rescaled if needed and
         * re-encoded.
         */
        private byte[] decryptBitmap(ImageLoadParams params, InputStream inputStream, boolean encrypted) {
            byte[] data = IoUtils.readBytes(inputStream);
            if (data == null) {
                return null;
            }

            int offset = 0;
            int len = data.length;
            if (encrypted) {
                offset = ColoredDecrypter.nDecryptColoredBitmap(data, data.length);
                len = data.length - offset;
            }

            Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, len);

            if (bitmap == null) {
                return null;
            }

            // size holds width then height. A 2048×2048 decode with size {1024, 1024} is scaled to
            // 1024×1024, while an exact match skips scaling. A null size keeps the decoded
            // dimensions.
            if (params.size != null && (params.size[0] != bitmap.getWidth() || params.size[1] != bitmap.getHeight())) {
                bitmap = BitmapUtils.scaleBitmap(bitmap, params.size[0], params.size[1], true);
            }
            if (bitmap == null) {
                return null;
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            return outputStream.toByteArray();

        }
    }
}
