/*
 * Holds the process-wide current user and coordinates how it is loaded, changed and broadcast. One
 * lazily built instance keeps a UserBasic in memory and creates UserInfoManager and
 * UserBasicNotifier on demand. Loads, edits, icon uploads and resets go through the info manager,
 * and results are pushed to the notifier and to registered UserSelectListener objects.
 * Construction registers a network watcher, so that when connectivity comes back after being
 * unavailable the user load and the global config fetch are retried. Login state comes only from
 * whether the stored token is empty.
 */
package app.user

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.util.Log
import app.auth.WeChatManager
import app.auth.callback.AuthCallback
import app.auth.callback.ThirdUserInfo
import app.callback.RequestCallback
import app.callback.WeakEventCallback
import app.callback.WeakResultCallback
import app.callback.user.UserActionListener
import app.callback.user.UserInfoManager
import app.config3.GlobalModel
import app.step.counter.UserStats
import app.task2.TaskManager
import app.util.AppContext
import app.util.StringUtils
import app.util.connectivity.ConnectivityCheck
import app.util.log.DebugLog
import app.util.network.NetworkUtil
import com.bravitro.good.home.bean.UserBallnfo
import com.bravitro.good.home.bean.UserBasic
import com.bravitro.good.ui.base.BaseDialogFragment
import com.bravitro.good.user.bean.BindPhoneResult
import com.bravitro.good.user.fragment.BindPhoneDialogFragment
import com.bravitro.good.user.fragment.BindPhoneSuccDialogFragment
import com.bravitro.good.user.fragment.EditBirthdayDialogFragment
import com.bravitro.good.user.fragment.EditBodyInfoDialogFragment
import com.bravitro.good.user.fragment.EditUserIconDialogFragment
import com.bravitro.good.user.fragment.SetTargetDialogFragment
import com.bravitro.good.user.fragment.WithdrawConfirmDialogFragment

class UserManager2 private constructor() {



     /**
      * Created on demand by initUserInfo, bindThirdPartyAccount, updateUserInfo, fetchUserInfo and
      * uploadUserIcon; reset and resetUser use it only if one of those has already run.
      */
     private var infoManager : UserInfoManager? = null
     /**
      * Only initUserInfo creates it, so saveBaseInfo, reset and the notifier step in resetUser do
      * nothing with it until initUserInfo has run once.
      */
     private var cache : UserBasicNotifier? = null

     /**
      * Starts as an empty UserBasic, so isLoggedIn is false until a token is present; reset swaps
      * in a new object, while UploadIconCallback edits this instance in place.
      */
     @get:JvmName("userBasicValue")
     var userBasic = UserBasic()
     /**
      * Read from NetworkUtil in init; both network handlers act only while it is false, so a retry
      * happens on a change from unavailable to available.
      */
     private var networkAvailable = true
     fun isLoggedIn() = !StringUtils.isEmpty(userBasic.token)

    // callers also reach the user as remote / getRemote() / getUserBasic(), and the login state as a property
    val remote: UserBasic @JvmName("remoteValue") get() = userBasic
    fun getRemote() = userBasic
    fun getUserBasic() = userBasic
    val isLoggedIn: Boolean @JvmName("loggedIn") get() = isLoggedIn()

    /**
     * Plain list with no locking; addListener skips an entry already present by equals.
     */
    private val listeners = ArrayList<UserSelectListener>()



    private val bindPhoneDialogTag = "userBindPhoneDialog"
    private val bindPhoneSuccDialogTag = "userBindPhoneSuccDialog"
    private val setTargetDialogTag = "userSetTargetDialog"
    private val setBodyInfoDialogTag = "userSetBodyInfoDialog"
    private val setBirthdayDialogTag = "userSetBirthdayDialog"
    private val setIconDialogTag = "userSetIconDialog"
    private val withdrawTag = "withdraw"
   fun showBindPhoneDialog(manager: FragmentManager) {
       BaseDialogFragment.show(manager, BindPhoneDialogFragment::class.java, bindPhoneDialogTag)
   }


    fun showBindPhoneSuccDialog(manager: FragmentManager) {
        BaseDialogFragment.show(manager, BindPhoneSuccDialogFragment::class.java, bindPhoneSuccDialogTag)
    }

    fun showSetTargetDialog(manager: FragmentManager) {
        BaseDialogFragment.show(manager, SetTargetDialogFragment::class.java, setTargetDialogTag)
    }

    fun showBodyInfoDialog(manager: FragmentManager) {
        BaseDialogFragment.show(manager, EditBodyInfoDialogFragment::class.java, setBodyInfoDialogTag)
    }

    fun showBirthdayDialog(manager: FragmentManager) {
        BaseDialogFragment.show(manager, EditBirthdayDialogFragment::class.java, setBirthdayDialogTag)
    }


    fun showUserIconDialog(manager: FragmentManager) {
        BaseDialogFragment.show(manager, EditUserIconDialogFragment::class.java, setIconDialogTag)
    }


   /**
    * Runs once, when instance is first read. On Lollipop and later it registers a NetworkCallback
    * for Wi-Fi or cellular transports; earlier versions get a broadcast receiver, which is the
    * only user of this filter.
    */
   init {
      val filter =  IntentFilter()
       filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)

       // Any failure here is printed and swallowed, leaving networkAvailable at its default or the
       // value already read.
       try {
           val connService = AppContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
           networkAvailable = NetworkUtil.isNetworkAvailable(AppContext.getAppContext())

           if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
               val network = NetworkRequest.Builder()
               network.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
               network.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)

               connService.registerNetworkCallback(network.build(), object: ConnectivityManager.NetworkCallback(){
                   override fun onAvailable(network: Network?) {
                       super.onAvailable(network)
                       if(DebugLog.isEnabled()) {
                           DebugLog.debug("net avaible:retry init user")
                       }
                       // Example: the app starts offline, so this is false; the first onAvailable
                       // sets it true and reloads the user and config, and later onAvailable calls
                       // return without work.
                       if (!networkAvailable) {
                           networkAvailable = true
                           initUserInfo()
                           GlobalModel.getCfg().fetchGlobalCfg()
                       }
                   }

               })
           }else{
               AppContext.getAppContext().registerReceiver( object :BroadcastReceiver(){
                   override fun onReceive(context: Context?, intent: Intent?) {
                       if(DebugLog.isEnabled()) {
                           DebugLog.debug("net avaible:retry init user")
                       }
                       //just wait for network ready
                       if (NetworkUtil.isNetworkAvailable(AppContext.getAppContext())) {
                           // The receiver also fires for Wi-Fi state broadcasts, so availability
                           // is checked above before the same one-time reload.
                           if (!networkAvailable) {
                               networkAvailable = true
                               initUserInfo()
                               GlobalModel.getCfg().fetchGlobalCfg()
                           }
                       }
                   }
               }
                   , filter)
           }


       } catch (e: Throwable) {
           e.printStackTrace()
       }
    }

    /**
     * Clears the in-memory user, the notifier's listeners and the info manager's user data; the
     * UserSelectListener list is kept and not notified.
     */
    fun reset() {
        userBasic = UserBasic()
        cache?.clearListeners()
        infoManager?.clearUserInfo()
    }


    companion object{
        // lazily created, thread-safe singleton
        @get:JvmName("instanceValue")
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserManager2()
        }

        // callers also reach the instance as getInstance()
        fun getInstance() = instance
    }

    /**
     * Synchronized on the instance. The listener is registered before anything else so it receives
     * this call's result. With a token present it is told at once about the in-memory user;
     * otherwise the load goes to infoManager with the notifier as its target and the force flag.
     * Example: a first call with no token runs infoManager.initUserInfo(cache, false).
     */
    @Synchronized
    fun initUserInfo(listener: UserActionListener?=null , force : Boolean = false){
        if(DebugLog.isEnabled()) {
            DebugLog.log("initUserInfo:" + ConnectivityCheck.getConnectivityInfo(AppContext.getAppContext()))
        }

        if(infoManager == null) {
            infoManager = UserInfoManager()
        }

        if(cache == null){
            cache = UserBasicNotifier()
        }

        listener?.let {
            cache?.addListener(it)
        }

        if(isLoggedIn()) {
            // already logged in, notify with the current user
            cache?.onUserAction(instance.userBasic)
        }else {
            infoManager?.initUserInfo(cache, force)
        }
    }


    /**
     * The activity is set on the WeChatManager singleton before init, which receives the
     * application, auth type and callback.
     */
    fun loginWithThirdParty(activity: Activity, authType: Int, callback: AuthCallback){
         WeChatManager.instance.setActivity(activity)
        WeChatManager.instance.init(activity.application, authType , callback)
    }

    fun bindThirdPartyAccount(info : ThirdUserInfo , callback: RequestCallback<Boolean>?){
        if(infoManager == null) {
            infoManager = UserInfoManager()
        }
        infoManager?.bindWeChat(mapOf("openid" to info.openid,
            "nickname" to info.name,
            "avatar" to info.avatar,
            "type" to 2),
            callback)
    }


    /**
     * Tasks are always released; only a non-null user then pauses step updates, reaches the
     * notifier and the listeners, and is cached. userBasic itself is not reassigned here.
     */
    fun resetUser(result: BindPhoneResult) {
        if(DebugLog.isEnabled()){
            Log.d("ResetUser", "====START")
        }

       // If infoManager is null or returns no user, only the task release below happens. Nothing is
       // notified or cached.
       val basic =  infoManager?.resetUser(result)


        TaskManager.instance.releaseTasks(true)

        basic?.let {
            UserStats.instance.pauseStepUpdates()
            cache?.onUserAction(it)
            notifyUserChanged(it)
            infoManager?.cacheUserInfo(it)
        }
        if(DebugLog.isEnabled()){
            Log.d("ResetUser", "====END")
        }
    }


    fun saveBaseInfo(listener: UserActionListener){
        cache?.removeListener(listener)
    }


      /**
       * The wrapper caches basic and notifies listeners only after success. Remote wins: with both
       * flags true only the remote update with KMap runs; saveLocal alone caches locally through
       * the wrapper; with both false nothing is sent.
       */
      @Synchronized
     fun updateUserInfo(basic : UserBasic,
                        updateRemote:Boolean=false,
                        saveLocal:Boolean=false, KMap :Map<String,Any>?=null,
                        callback: RequestCallback<Boolean>?=null ) {

          if(infoManager == null) {
              infoManager = UserInfoManager()
          }

          // super is called first, then basic is cached and the UserSelectListener list is told of
          // the change.
          val newCallback = object: WeakResultCallback<Boolean>(callback){
              override fun onRequestSuccess(result: Boolean, data: Any?) {
                  super.onRequestSuccess(result, data)
                  infoManager?.cacheUserInfo(basic)
                  notifyUserChanged(basic)
              }
          }

        if(updateRemote) {
            infoManager?.updateUserInfo(KMap, newCallback)
        }
        //不能同时调用
        if(saveLocal && !updateRemote){
            infoManager?.cacheUserInfo(basic, newCallback)
        }
    }


    /**
     * Delegates to the info manager's getWealth.
     */
    fun fetchUserInfo(callback: RequestCallback<UserBallnfo>?) {
        if(infoManager == null) {
            infoManager = UserInfoManager()
        }
        infoManager?.getWealth(callback)
    }

    // the same fetch under the names other callers use
    fun refreshUserInfo(callback: RequestCallback<UserBallnfo>?) = fetchUserInfo(callback)
    fun fetchBallInfo(callback: RequestCallback<UserBallnfo>?) = fetchUserInfo(callback)


    /**
     * On a successful upload, data is taken as the new icon value. If listenerRef still yields a
     * callback, the shared userBasic gets that icon and {"icon": data} is sent remotely with that
     * callback; otherwise nothing is saved.
     */
    class UploadIconCallback(
        listener: RequestCallback<Boolean>?,
        realCallback : RequestCallback<Boolean>?) : WeakEventCallback<Boolean>(realCallback) {
                override fun onSuccess(data: String, metas: Any?) {
                    //save server user info

                    listenerRef?.get()?.apply {
                        val params = mapOf("icon" to data)
                       val basic = instance.userBasic
                        basic.icon = data
                        // Passing true for both flags takes only the remote path in
                        // updateUserInfo; local caching follows from its success wrapper.
                        instance.updateUserInfo(basic , true, true, params, this)
                    }
                }
            }

    fun uploadUserIcon(uri: Uri, callback: RequestCallback<Boolean>?) {
        if(infoManager == null) {
            infoManager = UserInfoManager()
        }
        // Only the Uri's path is passed; callback fills both constructor arguments.
        infoManager?.uploadIcon(uri.path, UserManager2.UploadIconCallback(callback, callback))
    }


    /**
     * Runs in registration order on the caller's thread.
     */
    fun notifyUserChanged(basic: UserBasic) {
        for(listener in listeners) {
            listener?.onUserSelected(basic)
        }
    }

    /**
     * type and todaySteps travel in the bundle under TaskManager's keys; the return value is
     * whatever BaseDialogFragment.show returns.
     */
    fun showWithdrawConfirmDialog(manager: FragmentManager, type :Int = 0, todaySteps:String = ""): BaseDialogFragment? {
        val bundle = Bundle()
        bundle.putInt(TaskManager.typeKey, type)
        bundle.putString(TaskManager.contentKey, todaySteps)
       return BaseDialogFragment.show(manager, WithdrawConfirmDialogFragment::class.java, withdrawTag, bundle)
    }

    /**
     * Duplicate registrations are ignored, so each listener is notified once per change.
     */
    fun addListener(listener: UserSelectListener){
        if(!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: UserSelectListener){
        listeners.remove(listener)
    }
}
