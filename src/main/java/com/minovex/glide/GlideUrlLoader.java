package com.minovex.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.minovex.restful.net.NetEventListener;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Fetches GlideUrl models through OkHttp and hands back the response body as a stream.
 */
public class GlideUrlLoader implements ModelLoader<GlideUrl, InputStream> {

  @Nullable
  @Override
  public LoadData<InputStream> buildLoadData(@NonNull GlideUrl glideUrl,
                                             int width,
                                             int height,
                                             @NonNull Options options) {
    return createLoadData(glideUrl, width, height, options);
  }

  @Override
  public boolean handles(@NonNull GlideUrl glideUrl) {
    return handlesUrl(glideUrl);
  }

  /**
   * The default factory for {@link com.minovex.glide.GlideUrlLoader}s.
   */
  public static class GlideUrlLoaderFactory implements ModelLoaderFactory<GlideUrl,
          InputStream> {
    private static volatile OkHttpClient httpClient;
    private OkHttpClient client;

    /**
     * Double-checked lazy init of the shared client. The client retries on connection failure and
     * reports network events to NetEventListener.instance.
     */
    private static OkHttpClient getHttpClient() {
      if (httpClient == null) {
        synchronized (GlideUrlLoaderFactory.class) {
          if (httpClient == null) {

            httpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .eventListener(NetEventListener.instance)
                    .build();
          }
        }
      }
      return httpClient;
    }

    /**
     * Constructor for a new Factory that runs requests using a static singleton client.
     */
    public GlideUrlLoaderFactory() {
      // Every factory built with this constructor shares the one static client.
      this(getHttpClient());

    }


    /**
     * Constructor for a new Factory that runs requests using given client.
     *
     * @param client the client used to run requests.
     */
    public GlideUrlLoaderFactory(OkHttpClient client) {
      this.client = client;
    }

    @NonNull
    @Override
    public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
      return new GlideUrlLoader(client);
    }

    @Override
    public void teardown() {
      // Do nothing, this instance doesn't own the client.
    }
  }

  private final OkHttpClient client;

  public GlideUrlLoader(OkHttpClient client) {
    this.client = client;
  }

  @Nullable
  public LoadData<InputStream> createLoadData(@NonNull GlideUrl glideUrl,
                                              int width,
                                              int height,
                                              @NonNull Options options) {
    // The GlideUrl itself is the cache key, so its own equality decides cache hits.
    return new LoadData<>(glideUrl, new OkHttpStreamFetcher(client, glideUrl, options));
  }

  public boolean handlesUrl(@NonNull GlideUrl glideUrl) {
    // Claims every GlideUrl, so none falls through to another loader registered for this type.
    return true;
  }
}
