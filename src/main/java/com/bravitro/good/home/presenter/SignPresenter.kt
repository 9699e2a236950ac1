/*
 * Loads the sign-in list and submits a sign-in for one record, both through TaskManager. The
 * presenter itself is the callback for the list request, while each sign-in gets a fresh callback
 * stored in signCallback. A record that is already signed is refused locally with a toast, and no
 * request is sent.
 */
package com.bravitro.good.home.presenter

import app.callback.RequestCallback
import app.mvp.view.SignView2
import app.task2.TaskManager
import app.debug.ToastHelper
import com.bravitro.good.home.R
import com.bravitro.good.task.bean.SignListInfo
import com.bravitro.good.task.bean.SignRecord
import com.bravitro.good.task.bean.SignResult
import com.bravitro.good.ui.base.BasePresenter

class SignPresenter : BasePresenter<SignView2>(), RequestCallback<SignListInfo> {

    /**
     * 加载签到数据
     */
    fun loadSignInfo() {
        TaskManager.getInstance().requestSignList(this)
    }

    override fun onRequestSuccess(data: SignListInfo, obj: Any?) {
        // List results are dropped once the presenter is destroyed.
        if (isDestroyed) {
            return
        }
        view?.showSignList(data)
    }

    override fun onRequestErr(error: String, detail: String?) {
        if (isDestroyed) {
            return
        }
        view?.showSignListError()
    }

    private var signCallback: RequestCallback<SignResult>? = null

    /**
     * 请求签到
     */
    fun requestSign(record: SignRecord) {
        // Skips the request; the toast is shown only while a context is attached.
        if (record.isAlreadySign()) {
            context?.let { ToastHelper.getInstance().postStringRes(it, R.string.cw_home_signed) }
            return
        }

        run {
            // Stored in a field, so each call replaces the callback from the previous request;
            // success shows the record that was passed in.
            signCallback = object : RequestCallback<SignResult> {
                override fun onRequestSuccess(data: SignResult, obj: Any?) {
                    view?.showSignRecord(record)
                }

                override fun onRequestErr(error: String, detail: String?) {
                    if (isDestroyed) {
                        return
                    }
                    view?.showSignError()
                }
            }
        }

        signCallback?.let {
            // signCallback was assigned just above, so the sign-in request is sent on this path.
            TaskManager.getInstance().requestSignIn(it, record)
        }
    }
}
