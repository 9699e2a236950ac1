/*
 * An empty interface shared by GlideImageLoader and ImageLoaderSingleton that declares no methods.
 */
package app.glide;

public interface ImageLoader {
}
