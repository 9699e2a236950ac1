/*
 * Checks for a newer app build and shows an upgrade prompt that downloads the APK. showUpgrade
 * stores a weak context and the running version code, then requestUpdate either replays a response
 * cached within 24 hours or queries UriCenter.APP_UPGRADE. Results reach onUpdateFound, which for
 * a newer version keeps the update and queues a PRIORITY_MEDIUM slot in DialogManager; when that
 * slot is selected through onIndexSelected, showUpdateDialog builds the dialog. Its button queues
 * a DownloadManager download and its dismissal releases the slot.
 */
package app.update

import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import app.callback.BaseTask as BaseCallback
import app.config2.DialogManager
import app.config2.SelectionListener
import app.config2.ValueBox
import app.download.DownloadHelper
import app.net.response.ErrorResponse
import app.net.response.Result
import app.network.UriCenter
import app.thread.MainThreadLauncher
import app.util.AppContext
import app.util.CacheManager
import app.util.DeviceInfo
import app.util.DimenUtils
import app.util.MainThreadHandler
import app.util.StringUtils
import app.util.network.NetworkUtil
import app.util.pref.PrefCache
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

import com.bravitro.good.home.R
import com.bravitro.good.home.bean.UpdateInfo
import com.bravitro.good.net.RequestResult
import java.lang.ref.WeakReference

/**
 * Serves as its own dismiss, click, key, selection and update listener, so one instance tracks one
 * pending update and one dialog.
 */
class UpgradeDialog : DialogInterface.OnDismissListener,View.OnClickListener, DialogInterface.OnKeyListener,SelectionListener,UpdateListener<UpdateInfo> {

    private var dialog: Dialog? = null
    private var contextRef: WeakReference<Context>? = null
    private var updateInfo: UpdateInfo? =null
    private var titleView: TextView? =null
    private var tipView: TextView? =null
    private var confirmButton: TextView? =null
    /**
     * Set by showUpgrade; onUpdateFound only reacts to versions strictly greater than this.
     */
    private var currentVersion: Int = 0
    /**
     * Created lazily in shouldCheckUpdate, which requestUpdate calls before any network result can
     * write to it.
     */
    private var prefCache: PrefCache? =null

    override fun onClick(v: View) {
        var viewId=v.id
        when(viewId) {
            R.id.tb_upgrade_btn-> {
                // The tag was set to the shown UpdateInfo when the dialog was built, so the click
                // carries its own update.
                var param=v.tag
                if(param is UpdateInfo){
                    // A forced upgrade keeps the dialog on screen while downloading; an optional
                    // one closes it first.
                    if(dialog!=null&&param.isForceUpgrade()==false)
                        dialog!!.dismiss()
                    val context=contextRef!!.get()
                    context?.let {
                        try {
                            val downloadManager = it.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                            var downloadHelper = DownloadHelper(downloadManager)
                            var taskInfo = DownloadHelper.TaskInfo()
                            taskInfo.allowResume = 1
                            taskInfo.key = param.key
                            taskInfo.url = param.url
                            taskInfo.title = "走宝升级"
                            // Named after the update key, e.g. key abc123 gives abc123.apk.
                            taskInfo.fileName = "${taskInfo.key}.apk"
                            taskInfo.mimeType = DownloadHelper.TaskInfo.getMimeType(taskInfo.url)
                            taskInfo.description = DeviceInfo.getAppName(context)
                            downloadHelper.queueDownload(it, taskInfo)
                        } catch (th: Throwable) {
                            Log.e("UpgradeDialog", "queue download failed", th)
                            Toast.makeText(it, "下载失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        // Frees the PRIORITY_MEDIUM slot however the dialog closed, so DialogManager can move on.
        DialogManager.lazyInstance.dismissDialog(DialogManager.PRIORITY_MEDIUM)
    }
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
       // Returning true consumes the event, so for a forced upgrade every key, Back included, is
       // swallowed; with no update info keys pass through.
       return  this.updateInfo?.isForceUpgrade()?:false
    }

    /*
     * 24小时之内不检测
     */
    private fun shouldCheckUpdate(): Boolean {
        if(prefCache==null){
            prefCache = PrefCache(AppContext.getAppContext(), "tb_version_cfg")
        }
        var beforeTime = prefCache!!.get("lastUpdate", 0L)
        var curTime = System.currentTimeMillis()
        // The limit is 86,400,000 ms; a missing lastUpdate reads as 0, so the first check goes to
        // the network, while one stored two hours ago returns false.
        return (curTime-beforeTime)>1000L*60*60*24
    }

    fun dismissDialog(): Unit {
        // Clearing both lets the next showUpgrade store a fresh context and showUpdateDialog build
        // a new dialog.
        contextRef=null
        dialog?.let {
            val showing = dialog?.isShowing
            if(showing!=null&&showing==true){
                it.dismiss()
            }
        }
        dialog=null
    }

    override fun onIndexSelected(index: Int) {
        // Only the medium slot enqueued by onUpdateFound opens the dialog, and only while the weak
        // context is still reachable.
        if(index==DialogManager.PRIORITY_MEDIUM){
            updateInfo?.let {
                contextRef?.let {
                    var itx=contextRef?.get()
                    itx?.let {
                        showUpdateDialog(it,updateInfo)
                    }
                }
            }
        }
    }

    open fun showUpgrade(ctx: Context?, lastVersion:Int){
        ctx?.let {
            // An existing reference is kept, so a later call with another context still shows on
            // the first one until dismissDialog clears it.
            if(contextRef==null){
                contextRef= WeakReference(ctx)
            }
        }
        this.currentVersion=lastVersion
        requestUpdate(lastVersion, WeakUpdateListener(this))
    }

    override fun onUpdateFound(updateInfo: UpdateInfo) {
        var ctx=contextRef?.get()
        ctx?.let {
            // E.g. current 120 and found 121 queues the dialog; an equal or lower version, or a
            // context MainThreadHandler.isAlive rejects, is ignored.
            if(updateInfo.version>this.currentVersion){
                if(MainThreadHandler.isAlive(ctx)){
                    this.updateInfo=updateInfo
                    var valueBox=ValueBox(DialogManager.PRIORITY_MEDIUM)
                    DialogManager.lazyInstance.enqueue(valueBox, this)
                }
            }
        }
    }

    override fun onCheckFailed() {

    }
    fun requestUpdate(curVer: Int, listener: UpdateListener<UpdateInfo>?): Unit {
        MainThreadLauncher.instance.launch {
            var callback:BaseCallback<RequestResult<UpdateInfo>>? =null

            // Inside the 24-hour window the cached body is replayed and the network is skipped; if
            // it is missing, unparsable or not ok, the error is swallowed and the check falls
            // through to the network.
            if(shouldCheckUpdate()==false){
                try{
                    //如果上次获取过并且没有超过24小时，先从缓存中读取
                    var lastResult = CacheManager.get(UriCenter.APP_UPGRADE)
                    var lastUpdateInfo = JSON.parseObject(lastResult, object : TypeReference<RequestResult<UpdateInfo>>() {})
                    if(lastUpdateInfo!=null&&lastUpdateInfo.isRequestOk()&&lastUpdateInfo.data!=null){
                        MainThreadHandler.getInstance().post {
                            listener?.onUpdateFound(lastUpdateInfo.data!!)
                        }
                        return@launch
                    }
                } catch (ex: Throwable) {

                }
            }
            // Offline, nothing is requested and the listener receives neither onUpdateFound nor
            // onCheckFailed.
            if(NetworkUtil.isNetworkAvailable(AppContext.getAppContext())){    //网络可用
                callback= object: BaseCallback<RequestResult<UpdateInfo>>(){
                    override fun onTaskResult(
                        taskName: String,
                        result: Result<String>,
                        timer: Any?
                    ) {
                        super.onTaskResult(taskName, result, timer)
                        try {
                            var body = result.data
                            var updateInfo=JSON.parseObject(body, object : TypeReference<RequestResult<UpdateInfo>>() {})
                            // Only an ok response with data is cached and timestamped, which is
                            // what later makes shouldCheckUpdate return false and the cache path
                            // replay it.
                            if(updateInfo!=null&&updateInfo.isRequestOk()&&updateInfo.data!=null){
                                CacheManager.put(UriCenter.APP_UPGRADE, body)
                                prefCache?.put("lastUpdate",System.currentTimeMillis())
                            }
                            // Listener calls are posted through MainThreadHandler; an ok response
                            // without data notifies nobody.
                            MainThreadHandler.getInstance().post {
                                updateInfo?.apply {
                                    if(updateInfo.isRequestOk()){
                                        updateInfo.data?.let {
                                            listener?.onUpdateFound(it)
                                        }

                                    }
                                }
                            }
                        } catch (t: Throwable) {
                            // A malformed body is only logged, so the listener hears nothing.
                            Log.d("====","ss=="+t)
                        }
                    }

                    override fun onTaskError(
                        taskName: String,
                        error: ErrorResponse,
                        timer: Any?
                    ) {
                        super.onTaskError(taskName, error, timer)
                        // Only task errors report onCheckFailed.
                        MainThreadHandler.getInstance().post {
                            listener?.onCheckFailed()
                        }
                    }
                }
                callback?.cancelTask("checkApp")
                var urlParams= HashMap<String?,Any>()
                urlParams?.put("curVCode",curVer)
                callback?.executeTask("checkApp",UriCenter.APP_UPGRADE,urlParams,null)
            }
        }
    }

    open fun showUpdateDialog(context: Context?, updateInfo: UpdateInfo?) {
        context?.let { ctx->
            updateInfo?.let {
                // Views are filled only when the dialog is first built; later calls re-show it
                // with its original content until dismissDialog resets it.
                if(this.dialog==null){
                    this.dialog= Dialog(context)
                    var window=dialog!!.window
                    window?.requestFeature(Window.FEATURE_NO_TITLE)
                    window?.setBackgroundDrawableResource(android.R.color.transparent)
                    window?.setGravity(Gravity.CENTER)
                    var contentView=View.inflate(AppContext.getAppContext(), R.layout.cw_upgrade_dialog,null)
                    this.titleView = contentView.findViewById<View>(R.id.tb_upgrade_title) as TextView
                    this.tipView = contentView.findViewById<View>(R.id.tb_upgrade_tip) as TextView
                    this.confirmButton = contentView.findViewById<View>(R.id.tb_upgrade_btn) as TextView
                    this.dialog?.setContentView(contentView)
                    this.titleView?.text = StringUtils.nullToEmpty(updateInfo.title)
                    updateInfo.description?.let {
                        this.tipView?.text = it
                    }
                    // Forced upgrades also ignore outside touches, so the dialog cannot be closed
                    // that way.
                    if(updateInfo.isForceUpgrade()){
                        dialog?.setCanceledOnTouchOutside(false)
                    }else{
                        dialog?.setCanceledOnTouchOutside(true)
                    }
                    dialog?.setOnDismissListener(this)
                    dialog?.setOnKeyListener(this)
                    this.confirmButton?.tag=updateInfo
                    this.confirmButton?.setOnClickListener(this)
                    val width = DimenUtils.getScreenWidth(AppContext.getAppContext())
                    // Width is 75% of the screen, e.g. 1440 px on a 1920 px screen; height wraps
                    // the content.
                    window?.setLayout((0.75f*width).toInt(),ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                dialog?.show()
            }
        }
    }

    companion object
}
