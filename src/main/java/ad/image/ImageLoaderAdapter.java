/*
 * Implements the IImageLoader interface of the com.cmcm.cmgame library by loading remote images
 * with Glide, using defaultResId as both the placeholder and the error image.
 */
package ad.image;

import android.content.Context;
import android.widget.ImageView;

import app.glide.GlideHelper;
import app.glide.GlideImageLoader;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import com.cmcm.cmgame.IImageLoader;

import org.jetbrains.annotations.NotNull;

/**
 * 使用Glide加载远程图片
 * */
public final class ImageLoaderAdapter implements IImageLoader {
    @Override
    public void loadImage(@NotNull Context context, @NotNull String url, @NotNull ImageView imageView, int defaultResId) {
        // Skips the request entirely when isContextValid rejects the context, leaving the
        // ImageView unchanged.
        if (!GlideImageLoader.isContextValid(context)) return;
        GlideHelper.getGlideRequestManager(context)
                .loadUrl(url)
                .placeholder(defaultResId)
                .error(defaultResId)
                .into(new DrawableImageViewTarget(imageView));
    }
}
