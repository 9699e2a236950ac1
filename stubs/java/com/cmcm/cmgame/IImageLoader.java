// Stand-in for the CM mini-game SDK, which no registry serves: the host app's image loader.
package com.cmcm.cmgame;

import android.content.Context;
import android.widget.ImageView;

public interface IImageLoader {
    void loadImage(Context context, String url, ImageView imageView, int defaultResId);
}
