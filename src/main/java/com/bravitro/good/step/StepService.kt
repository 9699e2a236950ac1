/*
 * Owns one StepServiceCore and exposes it to clients through a StepManager binder. onCreate
 * initialises the core with this service, and every binder method only forwards to the core,
 * logging when debug is on. Start commands also go to the core, and onDestroy shuts the core down
 * before the platform's own teardown.
 */
package com.bravitro.good.step

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.step.ipc.StepCall
import app.step.ipc.StepManager
import app.step.service.StepServiceCore
import app.util.log.DebugLog

class StepService : Service() {

    companion object {
        val cfgKey: String = "stepCfg"
    }

    /**
     * The single core shared by the binder, the start commands and the lifecycle callbacks.
     */
    private var stepHelper = StepServiceCore()

    private var stepBinder = object : StepManager.StepManagerStub() {
        override fun recordStep(recDate: Long, delta: Int, cadence: Float) {
            stepHelper.recordStep(recDate, delta, cadence)
            if (DebugLog.isDebugEnabled()) {
                DebugLog.log("resetStepInfo:$recDate")
            }
        }

        override fun unregisterCallback(call: StepCall?) {
            stepHelper.unregisterCallback(call)
        }

        override fun getStepCount(): Long {
            return stepHelper.stepCount
        }

        override fun registerCallback(call: StepCall?) {
            stepHelper.registerCallback(call)
            if (DebugLog.isDebugEnabled()) {
                DebugLog.log("registerStepCall:$call")
            }
        }

        override fun getStepInfo(): String {
            return stepHelper.stepInfo
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Schedules a tick before every binder hand-out; the same binder object is returned each
        // time.
        stepHelper.scheduleTick()
        return stepBinder.asBinder()
    }

    override fun onCreate() {
        super.onCreate()
        if (DebugLog.isDebugEnabled()) {
            DebugLog.log("onCreate")
        }
        stepHelper.initService(this, this)
    }

    override fun onDestroy() {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.log("onDestroy")
        }
        stepHelper.shutdown()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.log("onStartCommand$intent")
        }
        stepHelper.handleStartCommand(this, intent)
        // START_STICKY asks the platform to restart the service after it is killed, and on such a
        // restart the intent passed to handleStartCommand can be null.
        return START_STICKY
    }

}
