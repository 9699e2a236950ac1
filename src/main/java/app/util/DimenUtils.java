/*
 * Converts dp and sp values to whole pixels using the context's display density, and reads the
 * screen width in pixels.
 */
package app.util;

import android.content.Context;

/**
 * dp and sp to pixels, rounded, and the screen width, from the context's display metrics.
 */
public final class DimenUtils {

    public static int dip2px(Context context, int dp) {
        return toPx(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return toPx(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return toPx(context, dp);
    }

    public static int toPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive sizes. For example,
        // 10dp at density 2.75 is 27.5, plus 0.5 is 28.0, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
