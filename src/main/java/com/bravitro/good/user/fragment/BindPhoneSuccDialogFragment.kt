/*
 * Shows the success dialog after a phone bind, built on TaskCommonDialogFragment, which receives
 * this tips layout and the TYPE_1 task type. Once the view exists, it writes the user's safePhone
 * with a success line below it into the tips text. It also loads the user's icon circle-cropped,
 * with a default image on error. Both views are looked up inside tipsContainer, so a null
 * container leaves them untouched.
 */
package com.bravitro.good.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bravitro.good.home.R
import com.bravitro.good.task.fragment.TaskCommonDialogFragment

import app.glide.ImageLoaderSingleton
import app.user.UserManager2
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop

open class BindPhoneSuccDialogFragment : TaskCommonDialogFragment() {

    override fun getTipsLayoutId(): Int {
        return R.layout.cw_home_task_bind_phone_tip_ui
    }

    override fun getTaskType(): Int {
        return TYPE_1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getTaskType is open, so a subclass returning another type skips this filling entirely.
        if (getTaskType() == TYPE_1) {
            val userIconImg = tipsContainer?.findViewById<ImageView>(R.id.bindPhoneUserIconImg)
            val tipsTxt = tipsContainer?.findViewById<TextView>(R.id.bindPhoneTipsTxt)
            val sb = StringBuilder(UserManager2.instance.remote.safePhone)
            sb.append("\n").append(resources.getString(R.string.cw_home_user_bind_phone_tips_succ))
            tipsTxt?.text = sb.toString()
            userIconImg?.let {
                val option = RequestOptions().transform(CircleCrop()).error(R.mipmap.cw_home_user_degault_icon)
                // Loading against this fragment ties the request to the fragment rather than to a
                // context.
                ImageLoaderSingleton.getImageLoader().load(this, it, UserManager2.instance.remote.icon, option)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
