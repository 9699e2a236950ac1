/*
 * Handles the response to a stat upload: on success it logs the raw body in debug builds and
 * parses it with StatResultType, discarding the outcome and any parse error, while failures are
 * ignored.
 */
package app.stat

import android.util.Log
import app.net.callback.BaseCallback
import app.net.response.ErrorResponse
import app.net.response.Result
import app.util.log.DebugLog
import com.alibaba.fastjson.JSON
import com.bravitro.good.net.RequestResult

internal class StatCallback : BaseCallback() {

    override fun onSuccess(result: Result<String>?) {
        try {
            if (DebugLog.isDebug()) {
                Log.d("Stat", "stat:${result?.data}")
            }
            JSON.parseObject<RequestResult<Any>>(result?.data, StatResultType()).isRequestOk()
        } catch (e: Throwable) {
            // parse failures are ignored
        }
    }

    override fun onFailure(error: ErrorResponse?) {

    }

}
