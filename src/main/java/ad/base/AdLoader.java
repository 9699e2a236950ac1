package ad.base;

import android.app.Application;

import org.jetbrains.annotations.NotNull;

/**
 * An ad or game SDK that is started once, at app start.
 */
public interface AdLoader {
    void init(@NotNull Application app, boolean debug);
}
