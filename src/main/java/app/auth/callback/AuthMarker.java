package app.auth.callback;

/**
 * This is a marker type with no methods to implement.
 */
public interface AuthMarker {
}
