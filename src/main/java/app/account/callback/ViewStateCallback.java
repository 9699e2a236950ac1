package app.account.callback;

import app.ui.key.KeyEventHandler;

/**
 * View 状态变化的接口定义，生命周期相关，及KeyEvent处理接口
 */
public interface ViewStateCallback extends KeyEventHandler {

    /**
     * Lifecycle start and stop, plus a retry request; key handling is inherited.
     */
    void onStart();

    void onStop();

    void onRetry();

}
