package app.ball.request

import com.alibaba.fastjson.TypeReference
import com.bravitro.good.net.RequestResult
import com.bravitro.good.task.bean.StarSevenBallCfgList

/**
 * Carries the full generic type so fastjson can parse the nested response.
 */
class SevenBallTypeReference : TypeReference<RequestResult<StarSevenBallCfgList>>()
