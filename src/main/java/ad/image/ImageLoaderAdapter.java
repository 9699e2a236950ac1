package ad.image;

import android.content.Context;
import android.widget.ImageView;

import app.glide.GlideHelper;
import app.glide.GlideImageLoader;

import com.cmcm.cmgame.IImageLoader;

import org.jetbrains.annotations.NotNull;

/**
 * 使用Glide加载远程图片
 * */
public final class ImageLoaderAdapter implements IImageLoader {
    @Override
    public void loadImage(@NotNull Context context, @NotNull String url, @NotNull ImageView imageView, int defaultResId) {
        // Returns without touching the view when the context is rejected, so the placeholder is
        // not shown either.
        if (!GlideImageLoader.isContextValid(context)) return;
        // defaultResId serves as both the placeholder and the error image.
        GlideHelper.with(context)
                .load(url)
                .placeholder(defaultResId)
                .error(defaultResId)
                .into(new e.c.a.v.j.b_2(imageView));
    }
}
