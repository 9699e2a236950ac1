/*
 * Runs the step-counting side of a service. It builds a sensor detector from host data, keeps the
 * latest count, pushes it to remote clients and a notification, and saves it as a daily record.
 * initService has to run first, to start the HandlerThread, the handler and the DAO.
 * handleStartCommand then reads the intent, creates the detector once and starts a 3-second tick
 * loop on that thread. The detector reports counts through mCallback into mLastSteps, and each
 * tick compares that value with the previous one to decide whether to notify clients and when to
 * write the record. shutdown quits the thread and stops the detector.
 */
package app.step.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.SensorManager
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.RemoteCallbackList
import android.os.RemoteException
import android.util.Log

import app.step.ipc.StepCall
import app.step.ipc.StepManager
import app.step.counter.StepCallback
import app.step.data.StepDao
import app.step.data.StepDaoFactory
import app.step.model.StepData
import app.step.model.StepRecord
import step.notification.StepNotification
import app.step.sensor.SensorStepDetector
import app.step.sensor.StepDetector
import app.step.util.FeatureGate
import app.step.util.JsonUtil
import app.util.DateUtils
import app.util.IntentUtils
import app.util.log.DebugLog
import com.bravitro.good.step.StepService

/**
 * Step counting logic of the step service: detector setup, client callbacks and saving records.
 */
class StepServiceCore : StepManager, Handler.Callback {
    /**
     * Starting data from the host. Every start command and every recordStep replace it, and the
     * detector is created only when it is non-null.
     */
    private var mInitStepCfg: StepData? = null
    /**
     * The latest count from the detector callback, read by ticks, saves and client queries.
     */
    private var mLastSteps: Long = 0
    private val SAVE_STEP = 0
    /**
     * A save is forced on the 51st changed tick in a row without one. mQuitTime counts those ticks
     * and goes back to 0 on every save or flush.
     */
    private val QUIT_TIME = 50
    private var mQuitTime = 0
    private var mHandler: Handler? = null
    private var mThread: HandlerThread? = null
    private var mZeroSeparate: Boolean = false
    private var mIsBoot: Boolean = false
    /**
     * Whether the step-counter sensor was registered; volatile so that reads from other threads
     * see the latest value.
     */
    @Volatile
    private var mSupport: Boolean = false
    private var mStepDetector: StepDetector? = null
    private var mStepDao: StepDao? = null
    private var mService: Service? = null
    /**
     * The count seen by the previous tick, compared in updateSteps and kept apart from mLastSteps.
     */
    private var lastSteps: Long = 0
    /**
     * Passed as the sampling delay; the value 2 equals SensorManager.SENSOR_DELAY_UI.
     */
    private val SENSOR_DELAY = 2
    /**
     * Idle time in milliseconds after which an unchanged count is saved.
     */
    private val DEFAULT_DELAY_SAVE_TIME = 10 * 1000

    private val UPDATE_STEP = 2
    private val UPDATE_TIME = 3000L
    /**
     * RemoteCallbackList needs every beginBroadcast paired with finishBroadcast, and both notify
     * methods do this in finally.
     */
    private val mCallbackList = RemoteCallbackList<StepCall>()
    /**
     * A single record reused for every save; its date and offset hold the last save for the
     * duplicate check in saveRecord.
     */
    private var mStepRecord = StepRecord()

    private val mNotification = StepNotification()

    /**
     * Receives detector events. These already arrive while the detector's constructor runs, before
     * mStepDetector is assigned.
     */
    private val mCallback = object : StepCallback {

        // Sets the count to zero, then commits and releases the DAO.
        override fun reset() {
            mLastSteps = 0
            flushSteps()
        }

        override fun onStepChanged(steps: Long) {
            if (FeatureGate.isEnabled()) {
                mLastSteps = steps
            }
        }

        // Sends an immediate tick, so clients and the notification get the zero count without
        // waiting up to 3 seconds, then flushes the DAO.
        override fun onDayChanged() {
            mLastSteps = 0
            mHandler?.removeMessages(UPDATE_STEP)
            mHandler?.sendEmptyMessage(UPDATE_STEP)
            flushSteps()
        }
    }

    override fun asBinder(): IBinder {
        TODO("not implemented")
    }

    /**
     * Runs on the HandlerThread. SAVE_STEP fires after 10 seconds without a change and saves the
     * current count. UPDATE_STEP reschedules itself every 3 seconds, and the removal before each
     * send keeps at most one tick queued.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg?.what) {
            SAVE_STEP -> {
                if (DebugLog.isDebug()) {
                    DebugLog.d("walk stop:save db")
                }
                mQuitTime = 0
                saveRecord(true, mLastSteps)
            }
            UPDATE_STEP -> {
                val cursteps = mLastSteps
                updateSteps(cursteps)
                mHandler?.removeMessages(UPDATE_STEP)
                mHandler?.sendEmptyMessageDelayed(UPDATE_STEP, UPDATE_TIME)
            }
        }
        return true
    }

    /**
     * Turns every stored record into a JSON array string, and returns an empty string when there
     * is no DAO.
     */
    @Throws(RemoteException::class)
    override fun getStepInfo(): String {
        if (mStepDao != null) {
            val records = mStepDao?.allRecords
            val array = JsonUtil.toJsonArray<StepRecord>(records)
            return array.toString()
        }
        return ""
    }

    @Throws(RemoteException::class)
    override fun unregisterCallback(callback: StepCall?) {
        if (callback != null) {
            mCallbackList.unregister(callback)
        }
    }

    /**
     * When a detector exists, the current support flag and count are broadcast to all registered
     * clients, not only the new one.
     */
    @Throws(RemoteException::class)
    override fun registerCallback(callback: StepCall?) {
        if (DebugLog.isDebug()) {
            DebugLog.log("registerStepCall " + Thread.currentThread())
        }
        if (callback != null) {
            mCallbackList.register(callback)
        }
        if (mStepDetector != null) {
            if (DebugLog.isDebug()) {
                DebugLog.log("mStepDetector")
            }
            notifyInitResult(mSupport, "")
            notifyStepChange(mLastSteps)
        } else if (DebugLog.isDebug()) {
            DebugLog.log("mStepDetector==null!!")
        }
    }

    @Throws(RemoteException::class)
    override fun getStepCount(): Long {
        return mLastSteps
    }

    private fun formatToday(): String {
        return DateUtils.formatNow("yyyy-MM-dd")
    }

    /**
     * Dead binders are unregistered during the loop. An exception is logged only in debug builds,
     * and it ends the broadcast for any clients still left.
     */
    private fun notifyInitResult(support: Boolean, msg: String) {
        if (DebugLog.isDebug()) {
            DebugLog.log("notifyOnInitResultCall:" + Thread.currentThread())
        }
        try {
            val N = mCallbackList.beginBroadcast()
            try {
            for (i in 0 until N) {
                val callback = mCallbackList.getBroadcastItem(i)
                val binder = callback.asBinder()
                if (binder != null && binder.isBinderAlive) {
                    callback.onStepResult(support, msg)
                } else {
                    mCallbackList.unregister(callback)
                }
            }
            } finally {
                mCallbackList.finishBroadcast()
            }
        } catch (e: Throwable) {
            if (DebugLog.isDebug()) {
                DebugLog.d("====$e")
            }
        }

    }

    /**
     * Follows the same broadcast pattern as notifyInitResult, but exceptions are dropped without
     * any logging.
     */
    private fun notifyStepChange(steps: Long) {
        if (DebugLog.isDebug()) {
            DebugLog.log("notifyOnStepChange:" + Thread.currentThread())
        }
        try {
            val N = mCallbackList.beginBroadcast()
            try {
            for (i in 0 until N) {
                val callback = mCallbackList.getBroadcastItem(i)
                val binder = callback.asBinder()
                if (binder != null && binder.isBinderAlive) {
                    callback.onStepCount(steps)
                } else {
                    mCallbackList.unregister(callback)
                }
            }
            } finally {
                mCallbackList.finishBroadcast()
            }
        } catch (e: Throwable) {

        }
    }

    /**
     * Resets the forced-save counter, then commits and releases the DAO in that order.
     */
    private fun flushSteps() {
        mQuitTime = 0
        mStepDao?.commit()
        mStepDao?.release()
    }

    /**
     * The record's offset field carries the step count and its steps field carries the save time
     * in milliseconds. An unchanged date and count skip the write. Otherwise an update is tried
     * first, and an insert follows when update returns false or null.
     */
    private fun saveRecord(instantly: Boolean, steps: Long) {
        if (mStepRecord.date == formatToday() && mStepRecord.offset == steps) {
            if (DebugLog.isDebug()) {
                DebugLog.d("already save step info...")
            }
            return
        }
        mStepRecord.date = formatToday()
        mStepRecord.steps = System.currentTimeMillis()
        mStepRecord.offset = steps
        if (mStepDao != null) {
            val update = mStepDao?.update(mStepRecord)
            if (update == null || !update) {
                mStepDao?.insert(mStepRecord)
            }
        }
    }

    /**
     * Without a handler from initService, nothing gets queued.
     */
    fun scheduleTick() {
        if (DebugLog.isDebug()) {
            DebugLog.d("onBind")
        }
        // Cancel any queued ticks and restart the fixed-rate tick loop.
        mHandler?.removeMessages(UPDATE_STEP)
        mHandler?.sendEmptyMessageDelayed(UPDATE_STEP, UPDATE_TIME)
    }

    /**
     * quitSafely lets messages that are already due run and drops delayed ones, so a SAVE_STEP
     * still inside its 10-second wait is not written.
     */
    fun shutdown() {
        if (DebugLog.isDebug()) {
            DebugLog.log("StepService destroy")
        }
        mThread?.quitSafely()
        mStepDetector?.stop()
    }

    /**
     * An existing detector is only read again: its persisted count goes to mLastSteps and the
     * notification. Otherwise, when host data is present, a detector is built and started, and
     * mSupport is true only if the step counter registered. A non-zero host count overrides the
     * detector's value, for example host 300 replaces a stored 0. The foreground notification
     * starts only when the sensor is supported.
     */
    private fun initStepDetector(context: Context) {
        if (DebugLog.isDebug()) {
            DebugLog.log("initStepDetector")
        }
        if (mStepDetector != null) {
            mLastSteps = mStepDetector!!.getTodaySteps()
            mNotification.setStepData(mInitStepCfg)
            mNotification.updateNotification(mLastSteps)
            if (DebugLog.isDebug()) {
                DebugLog.d("initStepDetector>>!!")
            }
            return
        }
        if (mInitStepCfg != null) {
            if (DebugLog.isDebug()) {
                DebugLog.d("mInitStepCfg succ form host=======" + mInitStepCfg!!.steps)
            }
            val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
            mStepDetector = createStepDetector(context, mZeroSeparate, mIsBoot, mCallback, mInitStepCfg!!)
            mSupport = mStepDetector?.start(sensorManager, SENSOR_DELAY) ?: false
            mLastSteps = mStepDetector?.getTodaySteps() ?: 0
            val init = if (mInitStepCfg != null) mInitStepCfg!!.steps else 0L
            if (init != 0L) {
                mLastSteps = init
            }
            notifyInitResult(mSupport, "")
            notifyStepChange(mLastSteps)
            if (mSupport) {
                mNotification.setStepData(mInitStepCfg)
                mNotification.updateNotification(0, false)
                mNotification.startForegroundNotification(mService)
            }
            if (DebugLog.isDebug()) {
                DebugLog.log("initStepDetector>>support:$mSupport")
            }
        } else if (DebugLog.isDebug()) {
            DebugLog.d("mInitStepCfg err form host==========")
        }
    }

    /**
     * For an unchanged count, one SAVE_STEP is scheduled if none is queued, so a still count is
     * saved about 10 seconds later and again every 10 seconds, with saveRecord skipping repeats.
     * For a changed count, clients are notified, SAVE_STEP is pushed back by 10 seconds, and a
     * direct save happens only on every 51st change.
     */
    private fun updateSteps(steps: Long) {
        if (lastSteps == steps) {
            if (mHandler?.hasMessages(SAVE_STEP) == false) {
                mHandler?.sendEmptyMessageDelayed(SAVE_STEP, DEFAULT_DELAY_SAVE_TIME.toLong())
            }
            return
        }
        lastSteps = steps
        mNotification.updateNotification(steps)
        notifyStepChange(steps)

        mHandler?.removeMessages(SAVE_STEP)
        mHandler?.sendEmptyMessageDelayed(SAVE_STEP, DEFAULT_DELAY_SAVE_TIME.toLong())
        if (QUIT_TIME > mQuitTime) {
            mQuitTime++
            return
        }
        mQuitTime = 0
        saveRecord(false, steps)
    }

    protected fun createStepDetector(context: Context, separate: Boolean, isBoot: Boolean, callback: StepCallback?, initData: StepData): StepDetector {
        return SensorStepDetector(context, separate, isBoot, callback, initData)
    }

    /**
     * Replaces the host data and resets the detector. The detector's reset runs mCallback.reset
     * (count 0 and a DAO flush) before it reports stepsToday. Without a detector, only the
     * notification and mInitStepCfg change.
     */
    override fun recordStep(stepsToday: Long, offsetBase: Int, offsetFloat: Float) {
        if (DebugLog.isDebug()) {
            Log.d("ResetUser", "resetStepInfo====stepsToday:$stepsToday")
        }
        mInitStepCfg = StepData()
        mInitStepCfg?.steps = stepsToday
        mInitStepCfg?.offset = offsetBase
        mInitStepCfg?.offsetFloat = offsetFloat
        mNotification.setStepData(mInitStepCfg)
        mStepDetector?.reset(mInitStepCfg!!)
    }

    /**
     * Flags and host data are read on every start, and a missing extra leaves mInitStepCfg null.
     * The tick loop is then restarted, which needs the handler from initService.
     */
    fun handleStartCommand(context: Context, intent: Intent?) {
        if (DebugLog.isDebug()) {
            DebugLog.d("onStartCommand")
        }
        // These flags reach the detector only when it is first created.
        mZeroSeparate = IntentUtils.safeGetBoolean(intent, "intent_name_0_separate", false)
        mIsBoot = IntentUtils.safeGetBoolean(intent, "intent_name_boot", false)
        val status = IntentUtils.safeGetIntExtra(intent, "intent_step_init", 0)
        mStepDetector?.onStepAccuracy(status)

        mInitStepCfg = intent?.getParcelableExtra(StepService.cfgKey)
        initStepDetector(context)
        mHandler?.removeMessages(UPDATE_STEP)
        mHandler?.sendEmptyMessageDelayed(UPDATE_STEP, UPDATE_TIME) //start
    }

    /**
     * Must run before the other entry points, because it creates the worker thread whose looper
     * serves handleMessage, the DAO and the notification.
     */
    fun initService(context: Context, service: Service) {
        if (DebugLog.isDebug()) {
            DebugLog.d("onCreate")
        }
        mThread = HandlerThread("cwstepThread")
        mThread?.start()
        mHandler = Handler(mThread!!.looper, this)
        mStepDao= StepDaoFactory.create(context)

        mNotification.initNotification(context)
        mService=service
    }
}
