/*
 * Screen contract for the star task page; each result callback carries an ok flag, with payloads
 * nullable or defaulting to null.
 */
package app.mvp.view

import app.ui.key.KeyEventHandler
import com.bravitro.good.home.bean.UserBallnfo
import com.bravitro.good.task.bean.StarSevenBallCfgList
import com.bravitro.good.task.bean.StarTaskBean

interface StarTaskView : KeyEventHandler,LoadingView {
    fun onLoadDataResult(ok: Boolean, starTaskBean: StarTaskBean? = null, msg: String? = null)
    fun onBallConfigResult(ok: Boolean, ballCfg: StarSevenBallCfgList?)
    fun onUpdateUserResult(ok:Boolean,userBallnfo: UserBallnfo? = null)
}
