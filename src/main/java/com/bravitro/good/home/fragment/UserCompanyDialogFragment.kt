/*
 * Shows a full-screen guide dialog with an image and two buttons, one to go bind and one to close.
 * Either button dismisses the dialog, then notifies the optional Callback set through setListener
 * and records a click event. The page-show event is recorded each time the view is created.
 */
package com.bravitro.good.home.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BaseDialogFragment

import app.glide.ImageLoaderSingleton
import app.stat.StatManager

import kotlinx.android.synthetic.main.cw_home_user_guide_dialog.*

class UserCompanyDialogFragment : BaseDialogFragment(), View.OnClickListener {

    // Optional: when it is unset, taps still dismiss the dialog and record the event but notify no
    // one.
    private var listener: Callback? = null

    override fun getLayoutId() = R.layout.cw_home_user_guide_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.cw_home_Dialog_Common)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // set the background style
        dialog.window!!.decorView.setPadding(0, 0, 0, 0)
        dialog.window!!.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }.also {
            // Assigning the attributes back to the window applies the changed size.
            dialog.window!!.attributes = it
        }
        dialog.window!!.setBackgroundDrawable(ColorDrawable())

        StatManager.instance.trackEventWithParams("rookie_page_show")

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        ImageLoaderSingleton.getImageLoader().clear(userGuidImg)
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.goBindPhoneWelcomeImg -> {
                dismissDialog()
                listener?.onGoBind()
                // The btn parameter tells the two buttons apart in the click event: 1 for bind and
                // 0 for close.
                StatManager.instance.trackEventWithParams("rookie_page_click", hashMapOf<String, Any>("btn" to 1))
            }
            R.id.closeWelcomeImg -> {
                dismissDialog()
                listener?.onClose()
                StatManager.instance.trackEventWithParams("rookie_page_click", hashMapOf<String, Any>("btn" to 0))
            }
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        goBindPhoneWelcomeImg.setOnClickListener(this)
        closeWelcomeImg.setOnClickListener(this)

        ImageLoaderSingleton.getImageLoader().load(context, userGuidImg, R.mipmap.cw_home_peiban)
    }

    fun setListener(c: Callback) {
        listener = c
    }

    interface Callback {
        fun onClose()
        fun onGoBind()
    }
}
