/*
 * Handles system and app broadcasts for step counting. A shutdown sets the shutdown flag in
 * StepPrefs. A boot-completed or retry-init broadcast starts StepService and then registers this
 * receiver for step callbacks. When nobody is logged in, it loads user info first. The receiver is
 * its own user listener, so registration happens either at once or later in onUserAction.
 */
package com.bravitro.good.step.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.bravitro.good.home.bean.UserBasic
import com.bravitro.good.step.StepService
import app.step.counter.StepListener
import app.step.counter.UserStats
import app.step.data.StepPrefs
import app.user.UserManager2
import app.callback.user.UserActionListener
import app.util.log.DebugLog

class StepReceiver : BroadcastReceiver(), UserActionListener, StepListener {

    override fun onReceive(context: Context, intent: Intent) {
        // This action is matched only so that it does nothing.
        if ("android.com.huawei.bone.NOTIFY_SPORT_DATA" == intent.action) {
            // 华为运动数据广播不做处理
        } else if (Intent.ACTION_SHUTDOWN == intent.action) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.log("Intent.ACTION_SHUTDOWN===")
            }
            StepPrefs.get().shutdown = true
        } else if (Intent.ACTION_BOOT_COMPLETED == intent.action || "com.bravitro.good" + ".RETREY_INIT" == intent.action) {
            try {
                val startI = Intent(context, StepService::class.java)
                if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
                    // Only a boot start carries intent_name_boot set to true; a retry-init start
                    // has no such extra.
                    startI.putExtra("intent_name_boot", true)
                }
                try {
                    context.startService(startI)
                } catch (e: Throwable) {
                    Log.d("CW", "onReceive$e")
                }
                if (UserManager2.instance.isLoggedIn()) {
                    Log.d("CW", "onReceive mIsLogin:${UserManager2.instance.isLoggedIn()}")
                    UserStats.instance.registerStepCall(this, true)
                } else {
                    Log.d("CW", "onReceive start init user...")
                    UserManager2.instance.initUserInfo(this)
                }
            } catch (e: Throwable) {
                Log.d("CW", "onReceive$e")
            }
        }
    }

    /**
     * Step count and step result callbacks receive no handling here.
     */
    override fun onStepCount(stepCount: Long) {
    }

    override fun onStepResult(isSucc: Boolean, msg: String?) {
    }

    override fun onUserAction(userBasic: UserBasic) {
        Log.d("CW", "onInitUserSucc")
        UserStats.instance.registerStepCall(this, true)
    }

    override fun onTextAction(msg: String) {
        Log.d("CW", "onInitUserErr$msg")
    }

}
