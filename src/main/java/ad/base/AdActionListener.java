/*
 * Single-method interface through which ad code reports a user action.
 */
package ad.base;

public interface AdActionListener {
    void onAction();
}
