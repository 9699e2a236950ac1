package app.net.response;

/**
 * Marker interface.
 */
public interface Marker {
}
