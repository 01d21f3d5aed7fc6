package com.minovex.glide;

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
import com.minovex.PbnApplicationLike;
import com.minovex.common.util.BitmapUtils;
import com.minovex.encrypt.ColoredDecrypter;
import com.minovex.common.util.IoUtils;
import com.minovex.library.base.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ByteBufferLoaderFactory implements ModelLoaderFactory<ImageLoadParams, ByteBuffer> {

    /**
     * Shared by every fetcher; volatile so the double-checked init in getHttpClient publishes a
     * fully built client.
     */
    private static volatile OkHttpClient httpClient;

    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // Locks on the GlideUrlLoaderFactory class, the same monitor that factory uses for its
            // own client, though the two clients live in separate fields; this one is built with
            // default builder settings.
            synchronized (GlideUrlLoader.GlideUrlLoaderFactory.class) {
                if (httpClient == null) {

                    httpClient = new OkHttpClient.Builder().build();
                }
            }
        }
        return httpClient;
    }

    @NonNull
    @Override
    public ModelLoader<ImageLoadParams, ByteBuffer> build(@NonNull MultiModelLoaderFactory multiFactory) {
        // A new loader for each build call; the loader has no fields of its own.
        return new ByteBufferModelLoader();
    }

    /**
     * Nothing to release here; the shared client is static and outlives this factory.
     */
    @Override
    public void teardown() {

    }

    /**
     * Inner, non-static class, so each fetcher keeps a reference to its factory. One fetcher
     * serves one model, and the remote path stores its call, body and stream on the fetcher so
     * that cancel and cleanup can reach them.
     */
    public class ByteBufferFetcher implements DataFetcher<ByteBuffer> {

        final ImageLoadParams model;

        public ByteBufferFetcher(ImageLoadParams coloredUrl) {
            this.model = coloredUrl;
        }

        @Override
        public void loadData(@NonNull Priority priority,
                             @NonNull final DataCallback<? super ByteBuffer> callback) {

            // Fails before any I/O: a null model and an empty url get different messages, and
            // TextUtils.isEmpty covers both a null url and an empty one.
            if (model == null || TextUtils.isEmpty(model.url)) {
                callback.onLoadFailed(new RuntimeException(model == null ? "null coloredUrl obj" : "null colored url!"));
                return;
            }
            // Prefix routing, e.g. an http url matches neither prefix and falls through to
            // loadFromRemote.
            if (model.url.startsWith("file://")) {
                loadFromFile(priority, callback);
            } else if (model.url.startsWith("assets://")) {
                loadFromAssets(priority, callback);
            } else {
                loadFromRemote(priority, callback);
            }
        }

        /**
         * Passes the whole file through deliverData as read, with no decrypt, decode or resize
         * step.
         */
        public void loadFromFile(@NonNull Priority priority,
                                 @NonNull final DataCallback<? super ByteBuffer> callback) {
            byte[] bytes = FileUtils.readFileBytes(new File(model.url));
            deliverData(bytes, callback);
        }

        public void loadFromAssets(@NonNull Priority priority,
                                   @NonNull final DataCallback<? super ByteBuffer> callback) {
            // Uses the application context, so no caller context is needed; these bytes are also
            // delivered as read.
            byte[] bytes = FileUtils.readAssetBytes(PbnApplicationLike.getInstance().getApplicationContext(), model.url);
            deliverData(bytes, callback);
        }

        /**
         * Set only by loadFromRemote, so for file and asset loads it stays null and cancel does
         * nothing.
         */
        Call call;

        /**
         * Kept as fields so cleanup can close them after delivery; both stay null until onResponse
         * runs.
         */
        ResponseBody responseBody = null;
        InputStream stream = null;

        public void loadFromRemote(@NonNull Priority priority,
                                   @NonNull final DataCallback<? super ByteBuffer> callback) {


            final Request request = new Request.Builder()
                    .url(model.url)
                    .build();

            call = getHttpClient().newCall(request);
            // enqueue returns at once; the callbacks run on an OkHttp dispatcher thread, so
            // decoding, the cache write and delivery all happen there.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Connection errors and a cancelled call both arrive here as an IOException.
                    callback.onLoadFailed(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // Any status code reaches this branch; a body that does not decode as a bitmap
                    // yields null and becomes a decode failure in deliverData.
                    responseBody = response.body();
                    stream = responseBody.byteStream();

                    byte[] bytes = decodeStream(stream, model.encrypted);
                    deliverData(bytes, callback);

                }
            });

        }

        /**
         * Common exit for all three sources, where null bytes mean a read or decode failure. The
         * cache file gets exactly the bytes Glide gets, so a remote image is cached after
         * decryption and re-encoding as PNG.
         */
        private void deliverData(byte[] bytes, DataCallback<? super ByteBuffer> callback) {
            if (bytes == null) {
                callback.onLoadFailed(new RuntimeException("decode failed!"));
                return;
            }
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            if (model.cacheFile != null) {
                FileUtils.writeBytesToFile(bytes, 0, bytes.length, model.cacheFile);
            }
            callback.onDataReady(buffer);
        }

        /**
         * Closes the stream before the body; both are null after file and asset loads, so nothing
         * is closed there.
         */
        @Override
        public void cleanup() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (responseBody != null) {
                responseBody.close();
            }

        }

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

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }

        // Decrypts if needed, decodes, rescales to the requested size and re-encodes as PNG.
        private byte[] decodeStream(InputStream stream, boolean encrypted) {
            // A null read ends the chain with null, which deliverData turns into a failure.
            byte[] bytes = IoUtils.readBytes(stream);
            if (bytes == null) {
                return null;
            }
            int offset = 0;
            int len = bytes.length;
            if (encrypted) {
                // The returned value is used as the start of the image data within the same array,
                // and decoding covers the rest; e.g. a 1000-byte body with an offset of 16 decodes
                // 984 bytes starting at index 16.
                offset = ColoredDecrypter.nDecryptColoredBitmap(bytes, bytes.length);
                len = bytes.length - offset;
            }

            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, offset, len);
            if (bitmap == null) {
                return null;
            }
            // size is read as {width, height} and applied only when either side differs; e.g. a
            // 512x512 bitmap with size {256, 256} is scaled, while size {512, 512} leaves it as
            // is.
            if (model.size != null && (model.size[0] != bitmap.getWidth() || model.size[1] != bitmap.getHeight())) {
                bitmap = BitmapUtils.scaleBitmap(bitmap, model.size[0], model.size[1], true);
            }
            if (bitmap == null) {
                return null;
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // PNG is lossless, so the quality value has no effect; these re-encoded bytes are what
            // both Glide and the cache file receive.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            return out.toByteArray();
        }
    }

    /**
     * Accepts every ImageLoadParams and ignores width, height and options when building a load.
     */
    public class ByteBufferModelLoader implements ModelLoader<ImageLoadParams, ByteBuffer> {

        @Nullable
        @Override
        public LoadData<ByteBuffer> buildLoadData(@NonNull ImageLoadParams imageLoadParams,
                                                int width,
                                                int height,
                                                @NonNull Options options) {
            return createLoadData(imageLoadParams, width, height, options);
        }

        @Override
        public boolean handles(@NonNull ImageLoadParams imageLoadParams) {
            return handlesModel(imageLoadParams);
        }



        @Nullable
        public LoadData<ByteBuffer> createLoadData(@NonNull ImageLoadParams coloredModel,
                                                   int width,
                                                   int height,
                                                   @NonNull Options options) {
            // ImageLoadParams does not override equals or hashCode, so this key matches by object
            // identity: a new params object with the same url gets its own cache entry.
            return new LoadData<>(new ObjectKey(coloredModel), new ByteBufferFetcher(coloredModel));
        }


        public boolean handlesModel(@NonNull ImageLoadParams coloredUrl) {

            return true;
        }
    }



}
