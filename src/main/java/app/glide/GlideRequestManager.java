package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import e.c.a.m;

public class GlideRequestManager extends m {

    public GlideRequestManager(e.c.a.e_2 glide, e.c.a.s.h_2 lifecycle, e.c.a.s.m requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> ʻ(Class<ResourceType> resourceClass) {
        // Builders made here are GlideRequestBuilder. The casts below hold only when the
        // superclass creates its builders through this method.
        return new GlideRequestBuilder<ResourceType>(this.ʽ, this, resourceClass, this.ʾ);
    }

    @Override
    public GlideRequestBuilder<Bitmap> ʽ() {
        return (GlideRequestBuilder<Bitmap>) super.ʽ();
    }

    @Override
    public GlideRequestBuilder<Drawable> ʾ() {
        return (GlideRequestBuilder<Drawable>) super.ʾ();
    }



    public GlideRequestBuilder<Drawable> loadUrl(String url) {
        return (GlideRequestBuilder<Drawable>) super.ʻ(url);
    }

    public GlideRequestBuilder<Drawable> loadResourceId(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.ʻ(resourceId);
    }

    @Override
    public void ʻ(e.c.a.v.f_2 options) {
        // Other option types are merged into a new GlideRequestOptions, so the superclass always
        // receives the subclass.
        if (options instanceof GlideRequestOptions) {
            super.ʻ(options);
        } else {
            super.ʻ(new GlideRequestOptions().ʻ(options));
        }
    }
}
