package app.glide;

import android.graphics.Bitmap;

import e.c.a.r.l;
import e.c.a.r.n.j_2;

/**
 * Subclass of f_2 whose overrides only narrow the return type, so chained calls keep
 * GlideRequestOptions. Each cast requires the superclass to return a GlideRequestOptions,
 * otherwise ClassCastException.
 */
public final class GlideRequestOptions extends e.c.a.v.f_2 implements Cloneable {
    @Override
    public GlideRequestOptions ʼ(boolean isCachable) {
        return (GlideRequestOptions) super.ʼ(isCachable);
    }

    @Override
    public GlideRequestOptions ʽʽ() {
        // The superclass result is discarded and this is returned, so this override cannot fail a
        // cast.
        super.ʽʽ();
        return this;
    }

    @Override
    public GlideRequestOptions ʾ() {
        return (GlideRequestOptions) super.ʾ();
    }

    @Override
    public GlideRequestOptions ʿ() {
        return (GlideRequestOptions) super.ʿ();
    }

    @Override
    public GlideRequestOptions clone() {
        // The cast holds only while super.clone keeps the runtime class.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions ʽ(int priorityId) {
        return (GlideRequestOptions) super.ʽ(priorityId);
    }

    @Override
    public GlideRequestOptions ʽ() {
        return (GlideRequestOptions) super.ʽ();
    }

    @Override
    public GlideRequestOptions ʻ(float sizeMultiplier) {
        return (GlideRequestOptions) super.ʻ(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions ʻ(j_2 strategy) {
        return (GlideRequestOptions) super.ʻ(strategy);
    }

    @Override
    public GlideRequestOptions ʻ(e.c.a.j_2 priority) {
        return (GlideRequestOptions) super.ʻ(priority);
    }

    @Override
    public GlideRequestOptions ʻ(int placeholderId) {
        return (GlideRequestOptions) super.ʻ(placeholderId);
    }

    @Override
    public GlideRequestOptions ʻ(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.ʻ(skipMemoryCache);
    }

    @Override
    public GlideRequestOptions ʻ(int overrideWidth, int overrideHeight) {
        return (GlideRequestOptions) super.ʻ(overrideWidth, overrideHeight);
    }

    @Override
    public GlideRequestOptions ʻ(e.c.a.r.g_2 signature) {
        return (GlideRequestOptions) super.ʻ(signature);
    }

    @Override
    public <Y> GlideRequestOptions ʻ(e.c.a.r.h_2<Y> option, Y value) {
        return (GlideRequestOptions) super.ʻ(option, value);
    }

    @Override
    public GlideRequestOptions ʻ(Class<?> resourceClass) {
        return (GlideRequestOptions) super.ʻ(resourceClass);
    }

    @Override
    public GlideRequestOptions ʻ(e.c.a.r.b_2 downsampleStrategy) {
        return (GlideRequestOptions) super.ʻ(downsampleStrategy);
    }

    @Override
    public GlideRequestOptions ʻ(l<Bitmap> transformation) {
        return (GlideRequestOptions) super.ʻ(transformation);
    }

    @Override
    public GlideRequestOptions ʻ(e.c.a.v.a<?> other) {
        // GlideRequestManager relies on this merge to wrap options that are not
        // GlideRequestOptions.
        return (GlideRequestOptions) super.ʻ(other);
    }
}
