/*
 * A view contract to switch a loading state, dismiss a dialog and handle keys.
 */
package app.mvp.view;

import app.ui.key.KeyEventHandler;

public interface LoadingView extends KeyEventHandler {
    void setLoading(boolean isLoading);
    void dismissDialog();
}
