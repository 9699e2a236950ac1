package ad.base;

/**
 * Marker for native ad callbacks; AdCallbackBase holds the events.
 */
public interface AdCallback {
}
