/*
 * A withdrawal result dialog built on the bind-phone success dialog. The mode, read from the
 * arguments in onCreate, picks the heading text, the close-button text and which extra lines
 * appear. When the remote user has bind-pay info, the tip combines its nickname with mode-specific
 * lines, and its avatar is loaded as a circle-cropped image. Views are found either directly under
 * rootView or through an id-keyed cache that is cleared in onDestroyView.
 */
package com.bravitro.good.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.glide.ImageLoaderSingleton
import app.task2.TaskManager
import app.user.UserManager2
import app.util.StringUtils
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bravitro.good.home.R

class WithdrawConfirmDialogFragment :
    BindPhoneSuccDialogFragment() {

    /**
     * By the strings each branch sets, mode 0 is the confirm state, 1 is success, and 2 or 3 is
     * the error state. Any other value leaves the heading unchanged.
     */
    @JvmField
    var mode = 0
    var content = ""

    override fun getTaskType(): Int {
        return TYPE_WITHDRAW_CONFIRM
    }

    override fun getCloseTextId(): Int {
        return if (mode == 0) R.string.cw_home_withdraw_confirm_withdraw else super.getCloseTextId()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Missing arguments leave mode at 0 and content empty.
            mode = bundle.getInt(TaskManager.typeKey, 0)
            val title = bundle.getString(
                TaskManager.titleKey, ""
            )
            content = bundle.getString(
                TaskManager.contentKey, ""
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userIconImg = rootView?.findViewById<ImageView>(
            R.id.bindPhoneUserIconImg
        )
        val tipsTxt = rootView?.findViewById<TextView>(
            R.id.bindPhoneTipsTxt
        )
        val closeImg = rootView?.findViewById<ImageView>(
            R.id.payCloseImg
        )
        closeImg?.visibility = View.VISIBLE
        closeImg?.setOnClickListener(this)
        when (mode) {
            0 -> {
                (findCachedView(R.id.bindPhoneUserTxt) as TextView).setText(R.string.cw_home_withdraw_confirm)
                (findCachedView(R.id.bindPhoneUserTxt) as TextView).setTextColor(resources.getColor(R.color.cw_color_black))
                closeText?.setText(R.string.cw_home_withdraw_confirm_withdraw)
            }
            1 -> {
                (findCachedView(R.id.bindPhoneUserTxt) as TextView).setText(R.string.cw_home_withdraw_succ)
            }
            2, 3 -> {
                (findCachedView(R.id.bindPhoneUserTxt) as TextView).setText(R.string.cw_home_withdraw_err)
            }
            else -> {}
        }
        val bindPay = UserManager2.getInstance().remote.bindPay
        if (bindPay != null) {
            // The tip starts with the nickname, or with nothing if that is empty. For example,
            // mode 1 with nickname Ann and content x gives Ann, a line break, then x. Mode 0 with
            // empty content gives just Ann, and mode 2 always appends its fixed line.
            val builder = StringBuilder(
                if (StringUtils.isEmpty(bindPay.nickname)) "" else bindPay.nickname
            )

            if (mode == 2) {
                builder.append("\n")
                builder.append("提现金额不足，请尝试其他金额～")
            } else if ((mode == 1 || mode == 0) && !StringUtils.isEmpty(content)) {
                builder.append("\n")
                builder.append(content)
            }

            val tipsMoreTxt = findCachedView(R.id.bindPhoneTipsMoreTxt) as TextView
            // The lower tip line is shown only in modes 1 and 3. Mode 1 shows fixed text, and mode
            // 3 shows content, so in mode 3 content appears here rather than in the main tip.
            if (mode == 3 || mode == 1) {
                tipsMoreTxt.visibility = View.VISIBLE
                if (mode == 1) {
                    tipsMoreTxt.text = "预计1-3个工作日到账。"
                } else {
                    tipsMoreTxt.text = content
                }
            } else {
                tipsMoreTxt.visibility = View.GONE
            }

            tipsTxt?.text = builder.toString()
            // If loading fails, the default user icon is shown.
            if (userIconImg != null) {
                val options: RequestOptions = RequestOptions()
                    .transform(CircleCrop())
                    .error(R.mipmap.cw_home_user_degault_icon)
                ImageLoaderSingleton
                    .getImageLoader()
                    .load(this, userIconImg, bindPay.avatar, options)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Finds a view under the fragment's root view and caches it by id.
    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            val rootView = getView()
            if (rootView == null) {
                return null
            } else {
                view = rootView.findViewById(id)
                viewCache!![id] = view
            }
        }
        return view
    }

    override fun clearViewCache() {
        if (null != viewCache) {
            viewCache!!.clear()
        }
    }
}
