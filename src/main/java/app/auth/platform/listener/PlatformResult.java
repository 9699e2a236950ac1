package app.auth.platform.listener;

/**
 * The result of a platform authorisation, as PlatformResultHandler receives it.
 */
public final class PlatformResult {
}
