/*
 * Shows the current user on a UserView, first the basic info from UserManager2 and then, after a
 * short delay, the detailed ball info. A WeakHandler runs two delayed messages: MSG_SYNC_RETRY
 * calls initUserInfo when logged out, and MSG_DELAYED_SYNC calls fetchUserInfo, whose result
 * arrives in onRequestSuccess or onRequestErr. View updates are skipped once the presenter is
 * destroyed, and isValid reports that same state.
 */
package com.bravitro.good.home.presenter

import android.os.Handler
import android.os.Message
import app.callback.RequestCallback
import app.mvp.view.StartupTask
import app.mvp.view.UserView
import app.user.UserManager2
import app.user.UserSelectListener
import app.callback.user.UserActionListener
import app.util.MainThreadHandler
import app.util.WeakHandler
import com.bravitro.good.home.bean.UserBallnfo
import com.bravitro.good.home.bean.UserBasic
import com.bravitro.good.ui.base.BasePresenter

class UserInfoPresenter : BasePresenter<UserView>(), UserActionListener,
    RequestCallback<UserBallnfo>, UserSelectListener, Handler.Callback,
    MainThreadHandler.Validatable {

    @JvmField val MSG_SYNC_RETRY = 100
    @JvmField val MSG_DELAYED_SYNC = 101
    /**
     * Uses this presenter as its callback, so each delayed message reaches handleMessage.
     */
    @JvmField var handler: WeakHandler<UserInfoPresenter> = WeakHandler(this, WeakHandler.WeakCallback(this))
    /**
     * Set by loadUserInfo; false makes scheduleRefresh do nothing.
     */
    @JvmField var autoRefresh = true

    override fun onUserSelected(user: UserBasic) {
        if (!isDestroyed) {
            view?.showUserBasic(user)
        }
    }

    /**
     * Cancels a pending login retry, stops user events and passes this presenter to saveBaseInfo.
     */
    override fun destroy() {
        handler.removeMessages(MSG_SYNC_RETRY)
        UserManager2.getInstance().removeListener(this)
        UserManager2.getInstance().saveBaseInfo(this)
    }

    /**
     * Removing the pending message first merges calls made within 100 ms into one fetch.
     */
    fun scheduleRefresh() {
        if (autoRefresh) {
            handler.removeMessages(MSG_DELAYED_SYNC)
            handler.sendEmptyMessageDelayed(MSG_DELAYED_SYNC, 100L)
        }
    }

    override fun isValid() = !isDestroyed

    override fun onRequestSuccess(response: UserBallnfo, requestId: Any?) {
        if (!isDestroyed) {
            view?.showUserDetail(response)
        }
    }

    override fun onRequestErr(errorMessage: String, detail: String?) {
        if (!isDestroyed) {
            view?.hideUserLoading()
        }
    }

    public override fun onUserAction(userData: UserBasic) {
        if (!isDestroyed) {
            view?.showUserBasic(userData)
            scheduleRefresh()
        }
    }

    public override fun onTextAction(message: String) {
        if (!isDestroyed) {
            view?.showUserError(message)
        }
    }

    fun loadUserInfo(skipRefresh: Boolean = false) {
        autoRefresh = !skipRefresh
        handler.postDelayed(StartupTask(), 200L)
        UserManager2.getInstance().addListener(this)
        if (!UserManager2.getInstance().isLoggedIn()) {
            view?.showLoginPrompt()
            handler.removeMessages(MSG_SYNC_RETRY)
            // When logged out, a fetch of user info runs after 100 ms. A success then reaches
            // onUserAction, which schedules the ball refresh.
            handler.sendEmptyMessageDelayed(MSG_SYNC_RETRY, 100L)
        } else {
            view?.showUserBasic(UserManager2.getInstance().userBasic)
            scheduleRefresh()
        }
    }

    /**
     * Returns false for every message, including unknown ones.
     */
    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what) {
            MSG_SYNC_RETRY -> {
                UserManager2.getInstance().initUserInfo(this)
                return false
            }
            MSG_DELAYED_SYNC -> {
                UserManager2.getInstance().fetchUserInfo(this)
                return false
            }
            else -> return false
        }
    }
}
