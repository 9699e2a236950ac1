/*
 * Sends one event per call: builds a request to ApiUrls.collectEventUrl, adds params unless null,
 * sets client type 4 and executes it with a new StatCallback.
 */
package app.stat

import app.analytics.StatReporter
import app.callback.RequestHelper
import app.network.ApiUrls

internal class StatUploader : StatReporter {

    fun upload(params: Map<String, Any?>?) {
        val request = RequestHelper.createCallbackRequest<String>(ApiUrls.collectEventUrl)
        if (params != null) {
            request.addParams(params as Map<String, Any>)
        }
        request.setClientType(4)
        request.execute(StatCallback())
    }
}
