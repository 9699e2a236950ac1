/*
 * A RequestBuilder subclass that keeps chained calls typed as GlideRequestBuilder, so code
 * starting from GlideRequestManager can set options, a listener or a model and still reach the
 * setters declared here. The option setters store into the inherited requestOptions through
 * getMutableOptions and return this. apply, clone and load(Integer) cast the superclass result,
 * while listener and the other load overloads call the superclass and return this.
 * GlideRequestManager.as is what creates these builders.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * GlideRequestBuilder是我们Glide封装中的一环
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Arguments go unchanged to RequestBuilder. GlideRequestManager builds every instance from its own glide
     * instance and context fields.
     */
    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The option setters write this builder's own options (Glide 4.8.0's RequestBuilder has none);
     * the overrides only narrow the return type so chaining keeps GlideRequestBuilder. Each cast
     * needs the superclass to return a GlideRequestBuilder.
     */
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        // getMutableOptions yields options this builder may change, so the write does not alter
        // the default options shared with the manager.
        requestOptions = getMutableOptions().skipMemoryCache(skip);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> error(int id) {
        requestOptions = getMutableOptions().error(id);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // Object.clone keeps the runtime class, so a copy of a GlideRequestBuilder casts back
        // without error.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        requestOptions = getMutableOptions().sizeMultiplier(sizeMultiplier);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        requestOptions = getMutableOptions().diskCacheStrategy(strategy);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        requestOptions = getMutableOptions().priority(priority);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholder(int placeholderId) {
        requestOptions = getMutableOptions().placeholder(placeholderId);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
        requestOptions = getMutableOptions().useAnimationPool(flag);
        return this;
    }

    /**
     * Width and height are the pixel size to decode at, replacing the size measured from the
     * target view.
     */
    public GlideRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
        requestOptions = getMutableOptions().override(overrideWidth, overrideHeight);
        return this;
    }

    /**
     * The signature becomes part of the cache key, so a new signature makes Glide treat the same
     * model as a separate cache entry.
     */
    public GlideRequestBuilder<TranscodeType> signature(Key signature) {
        requestOptions = getMutableOptions().signature(signature);
        return this;
    }

    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        requestOptions = getMutableOptions().set(option, value);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        requestOptions = getMutableOptions().decode(resourceClass);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(RequestOptions other) {
        // The cast relies on super.apply returning this same builder after merging the given
        // options into its own.
        return (GlideRequestBuilder<TranscodeType>) super.apply(other);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        // The superclass result is dropped and this is returned instead, so no cast is needed; the
        // String and Object load overloads do the same.
        super.listener(requestListener);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }


    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        super.load(string);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer integer) {
        // Unlike the other load overloads, this one casts the superclass result, so it depends on
        // super.load returning this builder.
        return (GlideRequestBuilder<TranscodeType>) super.load(integer);
    }
}
