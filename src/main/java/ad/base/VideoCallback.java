package ad.base;

/**
 * Marker for video ad callbacks; VideoCallbackBase holds the events.
 */
public interface VideoCallback {
}
