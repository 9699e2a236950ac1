/*
 * Caches the screen size in portrait terms in two static fields: whichever getter first sees its
 * field at zero and has a context fills both fields, later calls return the cache, and reset
 * zeroes both so the next call reads the display again.
 */
package device.sysprop;

import android.content.Context;

@Deprecated
public class ScreenSize {

    public static void reset() {
        width = 0;
        height = 0;
    }

    public static int width, height;

    public static int getWidth(Context context) {
        try {
            if ((width == 0) && context != null) {
                int orientation = context.getResources().getConfiguration().orientation;
                // 2 is Configuration.ORIENTATION_LANDSCAPE; in landscape the pixel sizes are
                // swapped, so a 1920x1080 landscape display stores width 1080 and height 1920.
                boolean isHorizontalScreen = orientation == 2;
                int widthTemp = context.getResources().getDisplayMetrics().widthPixels;
                int heightTemp = context.getResources().getDisplayMetrics().heightPixels;
                if (isHorizontalScreen) {
                    width = heightTemp;
                    height = widthTemp;
                } else {
                    width = widthTemp;
                    height = heightTemp;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // With a null context or a caught exception, this returns whatever is cached, which is 0
        // if nothing was stored yet.
        return width;
    }

    public static int getHeight(Context context) {
        try {
            if ((height == 0) && context != null) {
                int orientation = context.getResources().getConfiguration().orientation;
                boolean isHorizontalScreen = orientation == 2;
                int widthTemp = context.getResources().getDisplayMetrics().widthPixels;
                int heightTemp = context.getResources().getDisplayMetrics().heightPixels;
                if (isHorizontalScreen) {
                    width = heightTemp;
                    height = widthTemp;
                } else {
                    width = widthTemp;
                    height = heightTemp;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return height;
    }
}
