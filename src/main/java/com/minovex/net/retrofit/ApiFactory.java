/*
 * Builds Retrofit service proxies that return RxJava 2 types and convert bodies to and from JSON
 * with GsonUtil's Gson. Each create call assembles a Retrofit from ColorImageRepository's HTTP
 * client and base URL, and registers one converter factory. That factory hands out a response
 * converter and a request converter for each method type. The response converter parses and closes
 * the body. When the result is a BaseResponse carrying WillCacheImgEntitiesResponseData, it passes
 * that data to ImgCachePutPort before returning the result.
 */
package com.minovex.net.retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.minovex.business.color.draw.ImageResource.cache.ImgCachePutPort;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.GsonUtil;
import com.minovex.net.retrofit.entity.BaseResponse;
import com.minovex.net.retrofit.entity.WillCacheImgEntitiesResponseData;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiFactory {


    /**
     * Every call builds a new Retrofit; ApiService keeps the one proxy it creates in a static
     * field.
     */
    public static <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .client(ColorImageRepository.getInstance().getHttpClient())
                .baseUrl(ColorImageRepository.baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.createDefault())
                .build()
                .create(service);
    }

    /**
     * It never declines a type by returning null, so any body type not taken by Retrofit's
     * built-in converters goes through Gson.
     */
    private final static class GsonConverterFactory extends Converter.Factory {
        public static Converter.Factory createDefault() {
            return new GsonConverterFactory(GsonUtil.getGson());
        }

        private final Gson gson;

        private GsonConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                Annotation[] annotations, Retrofit retrofit) {
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new JsonResponseBodyConverter<>(gson, adapter);
        }


        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                              Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return new JsonRequestBodyConverter<>(gson, adapter);
        }
    }

    private final static class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // charStream decodes with the charset from the response's Content-Type, falling back
            // to UTF-8.
            JsonReader jsonReader = gson.newJsonReader(value.charStream());
            T result;
            try {
                result = adapter.read(jsonReader);
            } finally {
                // Closing in finally releases the body even when read throws; the exception still
                // reaches Retrofit.
                value.close();
            }
            // A JSON null parses to null, which is returned without the cache step.
            if (result == null) {
                return null;
            }
            // 响应数据中带有需缓存的图片时，先放入缓存
            if (result instanceof BaseResponse) {
                BaseResponse<?> baseResponse = (BaseResponse<?>) result;
                // Other responses pass through untouched, and the cache call runs on the
                // converting thread before convert returns.
                if (baseResponse.data != null && baseResponse.data instanceof WillCacheImgEntitiesResponseData) {
                    ImgCachePutPort.cacheResponseData((WillCacheImgEntitiesResponseData) baseResponse.data);
                }
            }
            return result;
        }
    }

    private final static class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private final static MediaType mediaType =
                MediaType.parse("application/json; charset=UTF-8");
        private final static Charset charset = Charset.forName("UTF-8");
        private final Gson gson;
        private final TypeAdapter<T> adapter;


        JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
                // The whole JSON is built in memory before the request body exists.
                okio.Buffer buffer = new okio.Buffer();
                OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), charset);
                JsonWriter jsonWriter = gson.newJsonWriter(writer);
                adapter.write(jsonWriter, value);
                // JsonWriter.close also closes the OutputStreamWriter, which flushes its pending
                // bytes into the buffer; reading the buffer before this would cut the body short.
                jsonWriter.close();
                // readByteString drains the buffer into an immutable copy, so the body can be
                // written more than once, for example on a retry.
                return RequestBody.create(mediaType, buffer.readByteString());
        }
    }
}
