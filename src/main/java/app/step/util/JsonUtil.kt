package app.step.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray

object JsonUtil {

    /** The list as a JSON array (an empty one for null); toString() gives its JSON text. */
    fun <T> toJsonArray(list: List<T>?): JSONArray {
        return JSON.toJSON(list ?: emptyList<T>()) as JSONArray
    }
}
