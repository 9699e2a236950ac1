/*
 * Empty marker interface; InterstitialCallbackBase implements it and gains no members.
 */
package ad.base;

public interface AdEventMarker{
}
