/*
 * Lets the user take or pick a photo for an avatar, crops it to a square, uploads it, and reports
 * progress to a ViewStateCallback view. openCamera and openAlbum first make sure runtime
 * permissions are granted. When a permission is missing they only request it, and the host must
 * pass the answer to onRequestPermissionsResult, which calls the same method again. The host
 * fragment must also forward onActivityResult: a capture or pick result starts CropImageActivity,
 * and a crop result starts UserManager2.uploadUserIcon. The upload's outcome returns through this
 * presenter's own RequestCallback methods, and all steps share one target file held in photoUri.
 */
package com.bravitro.good.user.presenter

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.widget.Toast
import app.callback.RequestCallback
import app.user.UserManager2
import app.account.callback.ViewStateCallback
import app.util.AppContext
import app.util.IntentUtils
import app.util.compat.PathUtils
import base.core.app.util.storage.StorageDirs
import app.debug.ToastHelper
import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BasePresenter
import com.bravitro.good.ui.view.crop.CropImageActivity
import java.io.File

class EditUserIconViewPresenter : BasePresenter<ViewStateCallback>(),RequestCallback<Boolean> {

    /**
     * Used by the camera path for both its camera and storage requests, unlike the album's own
     * code.
     */
    private val permissionRequestCode = 101
    private val storagePermissionRequestCode = 200
    private val pickPhotoRequestCode = 1
    private val cropRequestCode = 2
    private var captureRequestCode = 0
    /**
     * Kept so that permission retries and the crop activity reach the fragment that started the
     * flow.
     */
    private var fragment : Fragment? = null
    /**
     * Both the capture target and the crop output, so the cropped image overwrites the captured or
     * picked one in this file.
     */
    private var photoUri : Uri? = null
    /**
     * Every flow writes to this one name, so each new avatar replaces the previous file.
     */
    private var fileName = "poly_photo.jpg"

    fun openCamera(mFragment: Fragment?) {
        if (mFragment == null) {
            return
        }
        fragment = mFragment
        val context = fragment?.context ?: return
        // Below Android M permissions are granted at install, so the runtime checks are skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
            val storagePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // When both permissions are missing, both are requested; otherwise only the missing
            // one is requested.
            if (cameraPermission != PackageManager.PERMISSION_GRANTED && storagePermission != PackageManager.PERMISSION_GRANTED) {
                mFragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), permissionRequestCode)
                return
            } else {
                if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                    mFragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), permissionRequestCode)
                    return
                }
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    mFragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), permissionRequestCode)
                    return
                }
            }
        }
        photoUri = createImageUri(context, fileName)
        val uri = photoUri
        if (uri == null) {
            Toast.makeText(context, R.string.cw_home_user_sdcard_not_exist, Toast.LENGTH_SHORT).show()
            return
        }
        // The camera writes straight to uri, so onActivityResult reads the image from photoUri,
        // not from the result intent.
        IntentUtils.captureImage(mFragment, uri, captureRequestCode, null)
    }

    fun openAlbum(mFragment: Fragment?) {
        if (mFragment == null) {
            return
        }
        fragment = mFragment
        val context = fragment?.context ?: return
        val storagePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            mFragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), storagePermissionRequestCode)
            return
        }
        // Only a readiness check here; after the pick returns, onActivityResult builds the uri
        // again as the crop output.
        photoUri = createImageUri(context, fileName)
        if (photoUri == null) {
            Toast.makeText(context, R.string.cw_home_user_sdcard_not_exist, Toast.LENGTH_SHORT).show()
            return
        }
        IntentUtils.pickImage(mFragment, pickPhotoRequestCode)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored, and photoUri keeps its value.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == captureRequestCode) {
                // The captured file is both crop source and output, so the crop overwrites it in
                // place.
                startCrop(photoUri, photoUri)
            } else if (requestCode == pickPhotoRequestCode) {
                // Turns the picked content uri into a file path; when that yields null, the flow
                // stops silently.
                val path = getPathFromIntent(data)
                if (path != null) {
                    if (photoUri != null) {
                        photoUri = null
                    }
                    photoUri = createImageUri(context, fileName)
                    startCrop(Uri.fromFile(File(path)), photoUri)
                }
            } else if (requestCode == cropRequestCode) {
                val uri = photoUri
                if (uri != null) {
                    view?.showLoading()
                    // The presenter is its own callback, so the result lands in onRequestSuccess
                    // or onRequestErr below.
                    UserManager2.getInstance().uploadUserIcon(uri,this)
                }
            }
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permission: Array<out String>, grantResults: IntArray) {
        if (requestCode == storagePermissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum(fragment)
            } else {
                ToastHelper.getInstance().postMessage(AppContext.getAppContext(), "无法获取权限!")
            }
        } else if (requestCode == permissionRequestCode) {
            // Passes when two results are both granted or a single result is granted; a partial
            // grant shows the toast instead.
            if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED ||
                    grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // openCamera checks again, so a permission still missing is requested once more.
                openCamera(fragment)
            } else {
                ToastHelper.getInstance().postMessage(AppContext.getAppContext(), "无法获取权限!")
            }
        }
    }

    fun createImageUri(context: Context?, name: String?): Uri? {
        // The context argument is only tested for null; the directory comes from the app-wide
        // context, giving a file named "poly_photo.jpg" inside StorageDirs.getAppDir.
        return if(context == null) null else Uri.fromFile(File(StorageDirs.getAppDir(AppContext.getAppContext()), name))
    }

    fun getPathFromIntent(intent: Intent?): String? {
        if (intent == null) {
            return null
        }
        val url = intent.data
        // The picked image's uri is resolved by PathUtils, which may return null.
        return PathUtils.getPath(context, url)
    }

    fun startCrop(cropUri: Uri?, imageUri: Uri?) {
        // Any missing input skips the crop without telling the view.
        if (cropUri == null || imageUri == null || context == null) {
            return
        }
        val cropIntent = Intent()
        cropIntent.setClass(context, CropImageActivity::class.java)
        cropIntent.data = cropUri
        cropIntent.putExtra("output", imageUri)
        cropIntent.putExtra("as_png", false)
        // Asks for a 1:1 crop of at most 200 by 200, written to imageUri and not as PNG.
        cropIntent.putExtra("aspect_x", 1)
        cropIntent.putExtra("aspect_y", 1)
        cropIntent.putExtra("max_x", 200)
        cropIntent.putExtra("max_y", 200)
        // The result returns to the fragment under cropRequestCode, which onActivityResult turns
        // into the upload.
        fragment?.startActivityForResult(cropIntent, cropRequestCode)
    }

    /**
     * Upload success maps to onUpdateSuccess and failure to onUpdateFailed on the view.
     */
    override fun onRequestSuccess(resultData: Boolean, userObject: Any?) {
        view?.onUpdateSuccess()
    }

    override fun onRequestErr(error: String, detail: String?) {
        view?.onUpdateFailed()
    }

}
