/*
 * Shows a full-window share card with the user's name and an invite QR code, and saves or shares a
 * snapshot of that card. onViewCreated wires the five buttons to onClick and, once the QR image
 * view is laid out, builds the QR bitmap through MainThreadLauncher. onClick first requires
 * storage write permission, then captures the topLy layout as a bitmap. It either writes the
 * bitmap as a PNG to a path from makeFileName and getSaveDirectory, or passes it to ShareFacade on
 * one of three channels. Share outcomes return through the ShareCallback methods, which toast and
 * dismiss.
 */
package com.bravitro.good.share

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BaseDialogFragment

import app.config3.GlobalModel
import app.share.ShareCallback
import app.share.ShareFacade
import app.share.model.ShareChannel
import app.share.model.ShareContent
import app.share.model.ShareContentType
import app.share.model.ShareError
import app.debug.ToastHelper
import app.user.UserManager2
import app.util.AppContext
import app.util.DimenUtils
import app.util.IntentUtils
import app.util.MainThreadHandler
import app.push.util.IoUtils
import app.thread.MainThreadLauncher

import vendor.qrcode.zxing.encoder.ZxingQrUtil

import java.io.File
import java.io.FileOutputStream

class ShareDialogFragment : BaseDialogFragment(), View.OnClickListener, ShareCallback {

    /**
     * Dispatches on the clicked view id; a null view gives a null id, which matches no branch.
     */
    override fun onClick(v: View?) {
        val vId = v?.id
        when(vId){
            R.id.cancelTxt -> {
                dismissAllowingStateLoss()
            }
            R.id.wxCircleTxt,R.id.qqTxt,R.id.wxTxt,R.id.save2localTxt -> {
                val c = this.getContext()
                c?: return
                // On API 23+ without write permission, asks the hosting activity with request code
                // 100 and returns without capturing, so the user must tap again after granting; a
                // context that is not a FragmentActivity gets no request at all.
                if(Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(c, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    if (c is FragmentActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        c.requestPermissions(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE).toTypedArray(), 100)
                    }
                    return
                }
                //截取分享区域的图像
                val topView: ViewGroup? = this.view?.findViewById<ConstraintLayout>(R.id.topLy)
                // Requires topLy in the inflated layout, since the !! below throws otherwise; the
                // bitmap is created before destroyDrawingCache releases the cached one, so bmp
                // stays usable after the cache is switched off.
                topView?.isDrawingCacheEnabled = true
                val bmp = Bitmap.createBitmap(topView!!.getDrawingCache(true))
                topView.destroyDrawingCache()
                topView.isDrawingCacheEnabled = false

                if(v?.id == R.id.save2localTxt){
                    // The first lambda's Boolean becomes the second lambda's parameter; it is true
                    // only if every step through scanMediaFile finished, since any throw,
                    // including a null path from makeFileName hitting !!, lands in the empty catch
                    // with sucFlag still false.
                    MainThreadLauncher.instance.computeThenAccept({
                        var sucFlag = false
                        try {
                            val userId = UserManager2.instance.userBasic?.userId
                            // Named after the user id, e.g.
                            // "<DCIM>/com.bravitro.good/cache/42.png", so repeat saves by one user
                            // overwrite one file; a null id yields "null.png".
                            val filePath = makeFileName(userId, "png")
                            val fos = FileOutputStream(File(filePath!!))
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)
                            fos.flush()
                            IoUtils.closeQuietly(fos)

                            // Recycled only after compress has written it out; this branch does
                            // not touch the bitmap again.
                            bmp.recycle()

                            IntentUtils.scanMediaFile(this.getContext(), filePath)
                            sucFlag = true
                        } catch (e: Throwable) {
                        }
                        sucFlag
                    }, { sucFlag ->
                        if (sucFlag == true) {
                            ToastHelper.getInstance().postMessage(AppContext.getAppContext(), "已保存到相册")
                            dismissAllowingStateLoss()
                        } else {
                            ToastHelper.getInstance().postMessage(AppContext.getAppContext(), "保存失败")
                        }
                    })
                }else if(v?.id == R.id.wxTxt){
                    // Each channel branch wraps the same snapshot as a PIC ShareContent; passing
                    // this as the callback routes the outcome to onShareSuccess or onShareFailed.
                    val sc = ShareContent("","")
                    sc.bitmap = bmp
                    sc.contentType = ShareContentType.PIC
                    ShareFacade.instance.share(AppContext.getAppContext(), sc, ShareChannel.WX_FRIEND, this@ShareDialogFragment)
                }else if(v?.id == R.id.wxCircleTxt){
                    val sc = ShareContent("","")
                    sc.bitmap = bmp
                    sc.contentType = ShareContentType.PIC
                    ShareFacade.instance.share(AppContext.getAppContext(), sc, ShareChannel.WX_TIMELINE, this@ShareDialogFragment)
                }else if(v?.id == R.id.qqTxt){
                    val sc = ShareContent("","")
                    sc.bitmap = bmp
                    sc.contentType = ShareContentType.PIC
                    ShareFacade.instance.share(AppContext.getAppContext(), sc, ShareChannel.QQ, this@ShareDialogFragment)
                }
            }
        }
    }

    override fun isDialogCancelable(): Boolean = true

    override fun isFullScreen(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created, for the theme to reach it.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.cw_home_Dialog_Common)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Relies on the dialog existing by the time onCreateView runs; it strips decor padding,
        // stretches the window to match parent both ways and sets a default ColorDrawable, whose
        // color 0 is transparent, before the base class builds the view.
        dialog!!.window!!.decorView.setPadding(0, 0, 0, 0)
        val wmLayoutParams = dialog!!.window!!.attributes
        wmLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        wmLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        wmLayoutParams.gravity = Gravity.CENTER
        dialog!!.window!!.attributes = wmLayoutParams
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable())
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.cw_home_share_ui

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no logged-in user the name text is set to null.
        view.findViewById<TextView>(R.id.userNameTxt)?.let { v ->
            val uname = UserManager2.instance.userBasic?.name
            v.text = uname
        }
        
        view.findViewById<TextView>(R.id.wxCircleTxt).setOnClickListener(this)
        view.findViewById<TextView>(R.id.wxTxt).setOnClickListener(this)
        view.findViewById<TextView>(R.id.qqTxt).setOnClickListener(this)
        view.findViewById<TextView>(R.id.save2localTxt).setOnClickListener(this)
        view.findViewById<TextView>(R.id.cancelTxt).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.qrCodeImg)?.let { v ->
            v.post {
                MainThreadLauncher.instance.computeThenAccept({
                    var bmp: Bitmap? = null
                    try {
                        // A null user or name makes this !! throw, so bmp stays null and the
                        // failure toast is shown; otherwise the name is cut to at most 64 chars,
                        // e.g. a 100-char name keeps indices 0 to 63.
                        val nameLen = UserManager2.instance.userBasic?.name?.length!!
                        val inviteUserName = UserManager2.instance.userBasic?.let { ub ->
                            ub.name?.substring(0, Math.min(64, nameLen))
                        }
                        val inviteBase = GlobalModel.getInstance().getCfg().inviteH5URL
                        val inviteId = UserManager2.instance.userBasic?.userId
                        // The name is percent-encoded twice, so "Tom Lee" becomes "Tom%2520Lee" in
                        // the URL, and a null user id is written as "null".
                        val userUrl = inviteBase + "?" + "inviteId=" + inviteId + "&" + "inviteName=" + Uri.encode(Uri.encode(inviteUserName))
                        // The side length comes from 38% of screen width passed through
                        // DimenUtils.toPx, drawn black on white, with the launcher mipmap decoded
                        // and passed as the last argument.
                        bmp = ZxingQrUtil.createBmpBitmap(userUrl,
                                DimenUtils.toPx(AppContext.getAppContext(), DimenUtils.getScreenWidth(AppContext.getAppContext()) * 0.38f),
                                Color.BLACK, Color.WHITE,
                                BitmapFactory.decodeResource(resources, R.mipmap.cw_home_about_ic_launcher))
                    } catch (e: Throwable) {
                    }
                    return@computeThenAccept bmp
                }, { qrbmp ->
                    if (qrbmp != null) {
                        // The view is looked up again because the fragment's view may be gone when
                        // the bitmap arrives, in which case nothing is set; the QR goes into the
                        // background, not the image source.
                        this@ShareDialogFragment.view?.findViewById<ImageView>(R.id.qrCodeImg)?.let { imgView ->
                            imgView.background = BitmapDrawable(qrbmp)
                        }
                    } else {
                        ToastHelper.getInstance().postMessage(AppContext.getAppContext(), "生成分享图片失败")
                    }
                })
            }
        }
    }

    /**
     * Joins the directory, shareId and ".ext" with no separator, relying on the directory ending
     * in "/". An empty ext is taken from shareId, so ("a.jpg", "") gives "<dir>a.jpg.jpg", and if
     * that is empty too, no dot is added. Returns null only when there is no save directory.
     */
    private fun makeFileName(shareId: String?, ext: String?) : String? {
        val parentDir = getSaveDirectory()
        var extW = ext
        if(TextUtils.isEmpty(ext)){
            extW = MimeTypeMap.getFileExtensionFromUrl(shareId)
        }
        return if(parentDir != null){
            "%s%s%s".format(parentDir, shareId, if(TextUtils.isEmpty(extW)) "" else ".$extW")
        }else null
    }

    private fun getSaveDirectory() : String? {
        // Builds "<DCIM>/com.bravitro.good/cache/" and creates it when absent. The mkdirs result
        // is ignored, so the path is returned even if the folder could not be made, and the later
        // write then fails into the save-failure toast. Returns null only when the DCIM path is
        // empty.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).path?.takeIf { !TextUtils.isEmpty(it) }?.let {
            val dir = it+"/com.bravitro.good/cache/"
            val dirFile = File(dir)
            if (!dirFile.exists()) {
                if (dirFile.mkdirs()) {
                }
            }
            dir
        }
    }

    override fun onShareSuccess(content: ShareContent, channel: ShareChannel) {
        // Toast and dismiss happen only while MainThreadHandler.isAlive reports this fragment
        // alive.
        if(MainThreadHandler.isAlive(this)){
            ToastHelper.getInstance().postMessage(AppContext.getAppContext(), "分享成功")
            this.dismissAllowingStateLoss()
        }
    }

    override fun onShareFailed(content: ShareContent, channel: ShareChannel, error: ShareError) {
        if(MainThreadHandler.isAlive(this)){
            this.dismissAllowingStateLoss()
        }
        // Unlike success, the error toast is posted even when the fragment is not alive, and a
        // null message gives an empty toast.
        ToastHelper.getInstance().postMessage(AppContext.getAppContext(), error.getMessage()?:"")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
