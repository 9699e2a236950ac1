/*
 * Ad error holding an integer code and an optional message.
 */
package ad.base;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

/**广告错误*/
public final class AdFailure {
    public AdFailure(int code, @Nullable String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * These defaults are overwritten, since the constructor body runs after field initializers.
     */
    @JvmField public int code = 0;
    @JvmField @Nullable public String message = null;
}
