/*
 * Receives the result of a share that ShareFacade launches and reports it back. onCreate reads the
 * content and channel from intent extras under the two companion keys. If either is missing or of
 * the wrong type, it finishes at once; otherwise it stores both and calls dispatchQq with this
 * activity as the listener. The result comes back through onActivityResult, which hands it to
 * SdkApi. The onSuccess, onCancel and onError callbacks each report a code to notifyResult and
 * then finish.
 */
package com.bravitro.good.share.impl.qq

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bravitro.good.pay.R
import app.share.ShareFacade
import app.share.model.ShareChannel
import app.share.model.ShareContent
import app.util.IntentUtils
import com.open.sdk.SdkApi
import com.open.sdk.SdkError
import com.open.sdk.SdkListener

/**
 * 用于接受QQ分享回调的页面
 * 参数：
 * [platformKey] : 平台
 * [shareDataKey] : 分享数据
 */
class QQShareActivity : Activity(), SdkListener {

    companion object {
        //分享数据key
        val shareDataKey: String = "shareData"
        //分享平台key
        val platformKey: String = "platform"
    }

    //分享数据
    private var shareData: ShareContent? = null

    //分享平台
    private var platform: ShareChannel? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only these two request codes are passed on to SdkApi; any other result reaches none of
        // the listener callbacks.
        if (requestCode == 10103
                || requestCode == 10104) {
            SdkApi.onActivityResult(requestCode, resultCode, data, this)
        }
    }

    override fun onCancel() {
        // Reports code 2 only when both fields were set in onCreate; onSuccess and onError report
        // 1 and 3 the same way.
        shareData?.let { data ->
            platform?.let { channel ->
                ShareFacade.instance.notifyResult(channel, data, 2)
            }
        }

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cw_share_loading)

        val intent = intent

        val tmpData = IntentUtils.safeGetParcelable(intent, shareDataKey)

        val tmpPlatform = IntentUtils.safeGetSerializable(intent, platformKey)

        if (tmpData == null
                || tmpData !is ShareContent
                || tmpPlatform == null
                || tmpPlatform !is ShareChannel) {
            finish()
            return
        }

        shareData = tmpData
        platform = tmpPlatform

        ShareFacade.instance.dispatchQq(this, tmpData, tmpPlatform, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including the early finish when the extras fail the check in
        // onCreate.
        ShareFacade.instance.release()
    }

    override fun onSuccess(o: Any?) {
        shareData?.let { data ->
            platform?.let { channel ->
                ShareFacade.instance.notifyResult(channel, data, 1)
            }
        }
        finish()
    }

    override fun onError(error: SdkError?) {
        shareData?.let { data ->
            platform?.let { channel ->
                ShareFacade.instance.notifyResult(channel, data, 3)
            }
        }
        finish()
    }
}
