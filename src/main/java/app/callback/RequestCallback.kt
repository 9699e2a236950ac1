/*
 * Reports a request's result with optional data, or an error with detail.
 */
package app.callback

interface RequestCallback<Result> {
    fun onRequestSuccess(result: Result, data: Any? = null)
    fun onRequestErr(error: String, detail: String? = "")
}
