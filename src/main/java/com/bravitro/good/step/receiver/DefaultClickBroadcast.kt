/*
 * Opens WelcomeActivity whenever this broadcast arrives, whatever its action or extras.
 */
package com.bravitro.good.step.receiver

import android.content.Context
import android.content.Intent
import com.bravitro.good.home.WelcomeActivity
import lib.core.common.step.notify.ClickBroadcastBase
import app.util.AppContext
import app.util.IntentUtils

/**
 * 打开主页
 */
class DefaultClickBroadcast : ClickBroadcastBase() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Uses the application context, not the nullable context parameter.
        val activeIntent = Intent(AppContext.appContext, WelcomeActivity::class.java)
        IntentUtils.startActivitySafely(AppContext.appContext, activeIntent)
    }

}
