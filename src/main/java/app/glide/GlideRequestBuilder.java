package app.glide;

import android.content.Context;

import e.c.a.l;
import e.c.a.m;
import e.c.a.r.n.j_2;

/**
 * GlideRequestBuilder是我们Glide封装中的一环
 */
public class GlideRequestBuilder<TranscodeType> extends l<TranscodeType> implements Cloneable {

    /**
     * Arguments go unchanged to l. GlideRequestManager builds every instance from its own glide
     * instance and context fields.
     */
    public GlideRequestBuilder(e.c.a.e_2 glide, m requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * These overrides only narrow the return type so chaining keeps GlideRequestBuilder. Each cast
     * needs the superclass to return a GlideRequestBuilder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> ʼ(boolean isCachable) {
        return (GlideRequestBuilder<TranscodeType>) super.ʼ(isCachable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʽ(int priorityId) {
        return (GlideRequestBuilder<TranscodeType>) super.ʽ(priorityId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The cast holds only while super.clone keeps the runtime class.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.ʻ(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(j_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.ʻ(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(e.c.a.j_2 priority) {
        return (GlideRequestBuilder<TranscodeType>) super.ʻ(priority);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(int placeholderId) {
        return (GlideRequestBuilder<TranscodeType>) super.ʻ(placeholderId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.ʻ(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(int overrideWidth, int overrideHeight) {
        return (GlideRequestBuilder<TranscodeType>) super.ʻ(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(e.c.a.r.g_2 signature) {
        return (GlideRequestBuilder<TranscodeType>) super.ʻ(signature);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> ʻ(e.c.a.r.h_2<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.ʻ(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.ʻ(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(e.c.a.v.a<?> other) {
        return (GlideRequestBuilder<TranscodeType>) super.ʻ(other);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(e.c.a.v.e_2<TranscodeType> requestListener) {
        // The listener, model and String overloads discard the superclass result and return this,
        // so they never cast.
        super.ʻ(requestListener);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(Object model) {
        super.ʻ(model);
        return this;
    }


    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(String string) {
        super.ʻ(string);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> ʻ(Integer integer) {
        // Unlike the String overload, this one casts the superclass result, which must already be
        // a GlideRequestBuilder.
        return (GlideRequestBuilder<TranscodeType>) super.ʻ(integer);
    }
}
