/*
 * Hands out one shared GlideImageLoader. It creates an ImageLoaderSingleton on the first call,
 * then returns the static loader made at class initialization.
 */
package app.glide;

/**
 * Glide的工具类
 */
public class ImageLoaderSingleton implements ImageLoader {
    public static ImageLoaderSingleton instance;
    public static GlideImageLoader imageLoader = new GlideImageLoader();
    
    public static GlideImageLoader getImageLoader() {
        if (instance == null) {
            synchronized (ImageLoaderSingleton.class) {
                if (instance == null) {
                    instance = new ImageLoaderSingleton();
                }
            }
        }
        // imageLoader is static, so reading it through instance returns the same GlideImageLoader
        // on every call.
        return instance.imageLoader;
    }
}
