package com.client.app.ads.core;

import android.app.Application;

import org.jetbrains.annotations.NotNull;

/**
 * Starts one ad SDK; implementations start it at most once.
 */
public interface AdInitializer {
    void initialize(@NotNull Application application, boolean isDebug);
}
