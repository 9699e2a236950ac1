/*
 * Captures RequestResult<Any> as a fastjson type for StatCallback's parsing.
 */
package app.stat

import com.alibaba.fastjson.TypeReference
import com.bravitro.good.net.RequestResult

internal class StatResultType : TypeReference<RequestResult<Any>>()
