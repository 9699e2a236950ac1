package app.account.callback;

import app.ui.key.KeyEventHandler;

/**
 * View 状态变化的接口定义，生命周期相关，及KeyEvent处理接口
 */
public interface ViewStateCallback extends KeyEventHandler {

    /**
     * A request starts, then succeeds or fails; key handling is inherited.
     */
    void showLoading();

    void onUpdateSuccess();

    void onUpdateFailed();

}
