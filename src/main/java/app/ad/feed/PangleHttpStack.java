package app.ad.feed;

/**
 * The HTTP stack PangleInitializer hands to the Pangle SDK for its own requests. The SDK here is a
 * stand-in that makes none, so nothing is called on it.
 */
public final class PangleHttpStack {
}
