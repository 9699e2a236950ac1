/*
 * Sets up Glide once for the whole app through the @GlideModule annotation. applyOptions sets the
 * memory and disk cache sizes, the default request options, the view tag key and a custom request
 * manager factory. registerComponents routes network loading of GlideUrl through a shared OkHttp
 * client, and scanning the manifest for other modules is turned off.
 */
package com.bravitro.good.image;

import android.content.Context;
import android.os.Build;

import app.glide.GlideRequestManager;
import app.net.HttpClientProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.InputStream;
import java.lang.reflect.Method;

@GlideModule
public class BbAppGlideModule extends AppGlideModule {
  /**
   * Built lazily on the first applyOptions call and kept, so a later call on the same instance
   * reuses the same sizing.
   */
  public MemorySizeCalculator memorySizeCalculator;

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    builder.setLogLevel(6);
    if (memorySizeCalculator == null) {
      MemorySizeCalculator.Builder caculateBuilder = new MemorySizeCalculator.Builder(context);
      // Caps Glide's memory caches at 25% of the app's memory class, or 15% on low-memory devices.
      caculateBuilder.setMaxSizeMultiplier(0.25f);
      caculateBuilder.setLowMemoryMaxSizeMultiplier(0.15f);
      memorySizeCalculator = caculateBuilder.build();
    }
    builder.setMemorySizeCalculator(memorySizeCalculator);
    // 30 * 1024 * 1024 = 31,457,280 bytes of disk cache, kept in the app's internal cache
    // directory.
    builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 30 * 1024 * 1024));
    // RESOURCE caches only decoded, transformed results on disk. PREFER_RGB_565 asks for 2 bytes
    // per pixel instead of 4 where the image has no alpha.
    RequestOptions requestOptions = new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .dontAnimate()
        .format(DecodeFormat.PREFER_RGB_565);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Hardware bitmaps (Android 8.0 and later) cannot have their pixels read or be drawn on a
      // software canvas, so they are disabled for every request.
      requestOptions = requestOptions.disallowHardwareConfig();
    }
    builder.setDefaultRequestOptions(requestOptions);
    // Glide stores its request on each ImageView under this tag key, leaving the view's plain
    // setTag free for app code.
    ViewTarget.setTagId(R.id.id_glide_image_target);
    // Glide.with() is cast to GlideRequestManager (GlideHelper): the generated factory builds Glide's own
    // GlideRequests, so the builder gets one for GlideRequestManager (Glide keeps that setter package-private).
    try {
      Method setFactory = GlideBuilder.class.getDeclaredMethod("setRequestManagerFactory", RequestManagerRetriever.RequestManagerFactory.class);
      setFactory.setAccessible(true);
      setFactory.invoke(builder, (RequestManagerRetriever.RequestManagerFactory) GlideRequestManager::new);
    } catch (ReflectiveOperationException e) {
      // A missing or inaccessible setter fails module setup at once instead of silently building
      // the wrong request manager type.
      throw new IllegalStateException(e);
    }
    super.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    // The GlideUrl to InputStream entry uses the client returned by HttpClientProvider.getClient().
    registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClientProvider.getClient()));
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // Returning false stops Glide from looking for legacy GlideModule entries in the manifest.
    return false;
  }
}
