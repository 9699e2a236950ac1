/*
 * Keeps one process-wide view of today's step count by binding to StepService and receiving its
 * callbacks through the StepCall stub that this class extends. registerStepCall adds a weakly held
 * listener. It then either starts a bind or, once bound with a ready sensor, reconciles the local
 * count with the server count from UserManager2 and pushes the result to the service. The
 * service's onStepCount and onStepResult calls update the volatile localStep and sensorStatus
 * fields and fan out to listeners, either directly on the main thread or through a posted message
 * that handleMessage delivers. The binding flag lets only one bind start until the binder is found
 * dead or disconnects.
 */
package app.step.counter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.util.Log
import app.config3.GlobalModel
import app.debug.ToastHelper
import app.step.ipc.StepCall
import app.step.ipc.StepManager
import app.step.model.StepData
import app.user.UserManager2
import app.util.AppContext
import app.util.MainThreadHandler
import app.util.WeakHandler
import app.util.log.DebugLog
import com.bravitro.good.step.StepService
import device.sysprop.RomDetector
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal class UserStats private constructor():StepCall.StepCallStub(),Handler.Callback {
    /**
     * The instance comes from the Holder object, so the private constructor runs once, on first
     * access.
     */
    companion object {
        @JvmField
        var instance:UserStats = Holder.instance

    }

    private object Holder{
        @JvmField
        internal var instance:UserStats = UserStats()
    }

    /**
     * Set to the application context on the first bind and reused by onServiceDisconnected to
     * rebind.
     */
    private lateinit var mContext: Context
    /**
     * Remote interface to the service; null until onServiceConnected receives a live binder.
     */
    private var stepService:StepManager? = null

    private var connection:ServiceConnection?=null


    /**
     * Last message from onStepResult, given to a newly registered listener when the sensor isn't
     * ready.
     */
    @Volatile
    private var sensorMessage:String?=null
    /**
     * Latest count, taken either from the service or from the server in registerStepCall;
     * handleMessage reads it at delivery time, so several queued posts all deliver the newest
     * value.
     */
    @Volatile
    private var localStep:Long = 0

    /**
     * While true, service step updates are dropped; the next registerStepCall with a ready sensor
     * clears it and forces the server count in, even if that count is smaller.
     */
    private var paused = false

    private var sensorReady = false
    fun setSensorReady(ready: Boolean) { sensorReady = ready }
    fun getSensorReady() = sensorReady


    /**
     * Message codes for the two callbacks that are relayed through handler.
     */
    private val initMsgWhat = 101
    private val stepMsgWhat = 100

    /**
     * True from the start of a bind until the binder is found dead, disconnects or yields no
     * interface.
     */
    private val binding = AtomicBoolean(false)

    // 200 when the step sensor is ready, -1 otherwise
    @Volatile
    private var sensorStatus = -1

    private val handler = WeakHandler(this, WeakHandler.WeakCallback(this))

    /**
     * Pushes a step count into the service together with the configured per-step time and kcal
     * factors; if the binder has died, it clears binding so that the next bindService rebinds.
     * Remote errors are only logged in debug builds.
     */
    private fun resetStepService(step:Long){
        if(DebugLog.isDebug()){
            Log.d("ResetUser","resetStepService:step=$step")
        }
        try {
            if(stepService?.asBinder()?.isBinderAlive == true) {
                if(DebugLog.isDebug()){
                    Log.d("ResetUser","real resetStepService:step=$step")
                }
                stepService?.recordStep(step,GlobalModel.instance.config.steps2timelength,GlobalModel.instance.config.steps2kcal)
            }else{
                binding.set(false)
                if(DebugLog.isDebug()){
                    Log.d("ResetUser","step service is disconn?")
                }
            }
        }catch (err:Throwable){
            if(DebugLog.isDebug()){
                Log.d("ResetUser","resetStepService:err:$err")
            }
        }
    }

    /**
     * Weak references keep registered listeners from being held alive by the singleton; entries
     * whose referent is gone are skipped when notifying.
     */
    private val listeners = ArrayList<WeakReference<StepListener>>()

    /**
     * Only the listener being registered gets the immediate count or failure; the other listeners
     * hear about changes later through the service callbacks.
     */
    internal fun registerStepCall(listener: StepListener,initSensor:Boolean){
        addListener(listener)
        if(initSensor) {
            if(binding.get()){
                if(sensorStatus==200) {
                    val remoteSteps = UserManager2.instance
                        .userBasic.stepsToday?.stepsToday ?: 0
                    if(DebugLog.isDebug()){
                        Log.d("ResetUser","remote step amount=$remoteSteps")
                        Log.d("ResetUser","local step amount=$localStep")
                    }
                    // The server count wins when it is larger or when updates were paused. With
                    // remote 5000 and local 3200, localStep becomes 5000 and recordStep(5000, ...)
                    // is sent; with remote 3000 and local 3200, the local 3200 is simply reported.
                    if(remoteSteps > localStep || paused){
                        paused = false
                        localStep = remoteSteps
                        listener.onStepCount(localStep)
                        resetStepService(localStep)
                    }else{
                        if(DebugLog.isDebug()){
                            Log.d("ResetUser","already init step service cur step:$localStep")
                        }
                        listener.onStepCount(localStep)
                    }
                }else{
                    if(DebugLog.isDebug()){
                        Log.d("ResetUser","init initSensor err")
                    }
                    // Bound but the sensor isn't ready: bindService rebinds only if the binder is
                    // dead, and the listener gets the stored failure message right away.
                    bindService(AppContext.appContext)
                    listener.onStepResult(false,sensorMessage)
                }
            }else{
                if(DebugLog.isDebug()){
                    Log.d("ResetUser","no init initSensor:start init")
                }
                // Not bound yet: this listener gets no immediate result and hears only through
                // onStepResult and onStepCount once the service connects.
                bindService(AppContext.appContext)
            }
        }
    }

    internal fun unRegisterStepCall(listener:StepListener){
        // Matches by equals on the referent and removes only the first match.
        val ref = listeners.firstOrNull { it.get()==listener }
        if(ref!=null){
            listeners.remove(ref)
            if(DebugLog.isDebug()){
                Log.d("Home","unRegisterStepCall")
            }
        }else{
            if(DebugLog.isDebug()){
                Log.d("Home","unRegisterStepCall empty")
            }
        }
    }

    internal fun pauseStepUpdates(){
        paused = true
    }

    /**
     * Duplicates, compared by equals, are ignored, so a listener is notified once per event.
     */
    fun addListener(listener: StepListener) {
        val find = listeners.firstOrNull { it.get()==listener }
        if(find == null){
            listeners.add(WeakReference(listener))
        }
    }

    /**
     * Called by the service through the stub. Off the main thread, only localStep is stored and a
     * stepMsgWhat message is posted, so that listeners are called from handleMessage.
     */
    override fun onStepCount(steps: Long) {
        if(DebugLog.isDebug()){
            DebugLog.log("onStepChange:$steps")
        }
        if(paused){
            return
        }
        localStep = steps
        if(MainThreadHandler.isMainThread()){
            listeners.forEach {
                it.get()?.onStepCount(localStep)
            }
        }else{
            handler.sendEmptyMessage(stepMsgWhat)
        }
    }

    override fun onStepResult(ready: Boolean, message: String?) {
        if(DebugLog.isDebug()){
            DebugLog.info("onInitStepSensorResultCall:$ready")
        }
        sensorStatus = if(ready)200 else -1
        sensorMessage = message
        if(!ready){
            RomDetector.isEmui()
        }else{
            if( DebugLog.isDebug()){
                ToastHelper.instance.postMessage(AppContext.appContext,"[DBEUG]初始StepSucc")
            }
        }
        // Uses the same dispatch rule as onStepCount; the posted message reads sensorStatus and
        // sensorMessage again when it is handled.
        if(MainThreadHandler.isMainThread()){
            listeners.forEach {
                it.get()?.onStepResult(ready,message)
            }
        }else{
            handler.sendEmptyMessage(initMsgWhat)
        }
    }

    private fun bindService(context: Context) {
        // A missing or dead binder means any earlier bind is stale, so the flag is dropped to
        // allow a new one.
        if(stepService?.asBinder()?.isBinderAlive != true){
            binding.set(false)
        }
        // compareAndSet lets only one caller continue until the flag is cleared again.
        if(binding.compareAndSet(false,true)){
            this.mContext = context.applicationContext
            // The connection object is created once and reused for every rebind.
            if(connection == null){
                connection = object :ServiceConnection{
                    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                        try {
                            if(service?.isBinderAlive == true) {
                                stepService =
                                        StepManager.StepManagerStub.asInterface(service)
                                val manager = stepService
                                if(manager != null){
                                    // Registering this object as the callback is what lets the
                                    // service deliver onStepCount and onStepResult here.
                                    manager.registerCallback(this@UserStats)
                                }else{
                                    binding.compareAndSet(true,false)
                                }
                            }
                        }catch (err:Throwable){

                        }
                        if(DebugLog.isDebug()){

                            DebugLog.log("onServiceConnected>>$name;step:${stepService?.stepCount}")
                        }
                    }

                    override fun onServiceDisconnected(name: ComponentName?) {
                        // Clears the flag so that the bindService call below can start a fresh
                        // bind.
                        binding.compareAndSet(true,false)
                        bindService(mContext)
                        if(DebugLog.isDebug()){
                            DebugLog.log("onServiceDisconnected")
                        }
                    }
                }
            }
            val intent = Intent()
            // The service receives today's server count (0 when unknown) and the distance, kcal
            // and time conversion factors from the global config.
            var stepData = StepData()
            var step = UserManager2.instance.userBasic.stepsToday?.stepsToday
            stepData.stepsToday = step ?: 0
            stepData.steps2miles = GlobalModel.instance.config.steps2miles
            stepData.steps2kcal = GlobalModel.instance.config.steps2kcal
            stepData.steps2timelength = GlobalModel.instance.config.steps2timelength
            intent.putExtra(StepService.cfgKey ,stepData)
            intent.setClass(mContext, StepService::class.java)

            try {
                // The service is started as well as bound, so it runs independently of this
                // binding; errors from either call are caught and dropped.
                mContext.startService(intent)
            }catch (err:Throwable){
            }
            try {
                mContext.bindService(intent,connection!!, Context.BIND_AUTO_CREATE)
            }catch (err:Throwable){
            }
        }

    }

    /**
     * Returns true only for the two codes posted by this class, leaving other messages unhandled.
     */
    override fun handleMessage(msg: Message): Boolean {
        when(msg?.what){
            stepMsgWhat ->{
                listeners.forEach {
                    it.get()?.onStepCount(localStep)
                }
                return true
            }
            initMsgWhat ->{
                listeners.forEach {
                    it.get()?.onStepResult(sensorStatus == 200,sensorMessage)
                }
                return true
            }
        }
        return false
    }


}
