/*
 * A callback for an update check that receives the found update's info or a failure.
 */
package app.update;

public interface UpdateListener<T> {
    void onUpdateFound(T info);
    void onCheckFailed();
}
