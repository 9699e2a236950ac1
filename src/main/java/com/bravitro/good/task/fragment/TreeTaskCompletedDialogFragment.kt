/*
 * A full-screen dialog that offers three plans from the global config's treeBallCfg (24, 25 and 26
 * days) and hands the chosen one to a RewardDialogListener. onCreateView builds one item view per
 * plan, tags each with its config item and routes its clicks here. onClick keeps exactly one item
 * marked as selected, and the confirm button reports the selection and dismisses. The back key
 * dismisses without reporting, and the background image is loaded once the view exists and cleared
 * on teardown.
 */
package com.bravitro.good.task.fragment

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.app.Dialog
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bravitro.good.home.R
import com.bravitro.good.task.bean.BallTreeCfgItem
import com.bravitro.good.ui.base.BaseDialogFragment
import app.config3.GlobalModel
import app.glide.ImageLoaderSingleton
import app.base.core.task.listener.RewardDialogListener

class TreeTaskCompletedDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * If setListener was never called, confirm only dismisses.
     */
    private var listener: RewardDialogListener? = null
    /**
     * Starts as the 24-day item; it and selectedView always change together.
     */
    private var selectedItem: BallTreeCfgItem? = null
    private var selectedView: View? = null

    private var bgImage: ImageView? = null

    override fun onClick(v: View?) {
        // Confirm is checked first because the confirm button has no item tag.
        if (R.id.treePlanConfirmBtn == v?.id) {
            listener?.onBallItemSelected(selectedItem)
            dismissDialog()
            return
        }
        // Clicking the item that is already selected changes nothing.
        if (selectedView != v) {
            // reset last
            selectedView?.isSelected = false
            // set current
            val tag = v?.tag
            // Only tagged item views and the confirm button register this listener, so a tagged
            // view is expected here.
            if (null != v && tag is BallTreeCfgItem) {
                v.isSelected = true
                selectedItem = tag
                selectedView = v
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.cw_home_Dialog_Common);
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog: Dialog? = dialog
        val window: Window = dialog!!.window!!

        // set root
        val decorViews: View = window.decorView
        decorViews.setPadding(0, 0, 0, 0)

        // set layout params
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.CENTER
        window.attributes = lp

        // set dialog background
        window.setBackgroundDrawable(ColorDrawable())
        val inflate = super.onCreateView(inflater, container, savedInstanceState)

        val itemLy = inflate?.findViewById<LinearLayout>(R.id.itemLy)

        // If the layout lacks itemLy, no items are built and the confirm button gets no listener.
        if (null != itemLy) {
            val cfg = GlobalModel.instance.getCfg().treeBallCfg
            var view = View.inflate(context, R.layout.cw_home_tree_completed_ui_item, null)

            // default select 24day
            view.isSelected = true
            selectedView = view
            val cfg24day = cfg.cfg24day
            // Each item's taskId is set to its day count as a string, so the listener receives
            // "24", "25" or "26".
            cfg24day.taskId = "24"
            selectedItem = cfg24day
            bindItemView(cfg24day, view)
            itemLy.addView(view)


            view = View.inflate(context, R.layout.cw_home_tree_completed_ui_item, null)
            val cfg25day = cfg.cfg25day
            cfg25day.taskId = "25"
            bindItemView(cfg25day, view)
            itemLy.addView(view)

            view = View.inflate(context, R.layout.cw_home_tree_completed_ui_item, null)
            val cfg26day = cfg.cfg26day
            cfg26day.taskId = "26"
            bindItemView(cfg26day, view)
            itemLy.addView(view)

            inflate?.findViewById<TextView>(R.id.treePlanConfirmBtn)?.setOnClickListener(this)
        }
        return inflate
    }


    override fun onDestroyView() {
        ImageLoaderSingleton.imageLoader.clear(bgImage)
        super.onDestroyView()
    }

    /**
     * The back key is consumed and dismisses the dialog without calling the listener; other keys
     * pass through.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialog()
            return true
        }
        return false
    }

    override fun isCancelableOnBack(): Boolean {
        return false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bgImage = view.findViewById(R.id.bgImg)
        // The matching clear in onDestroyView releases this load.
        ImageLoaderSingleton.imageLoader.load(context, bgImage, R.mipmap.cw_home_tree_pop_bg)
    }

    /**
     * Fills in the name and detail texts, then stores the item as the tag that onClick reads. A
     * null view is skipped.
     */
    fun bindItemView(item: BallTreeCfgItem, view: View?) {
        view?.findViewById<TextView>(R.id.taskNameTxt)?.apply {
            text = item.TaskName
        }
        view?.findViewById<TextView>(R.id.taskInfoTxt)?.apply {
            text = item.Detail
        }

        view?.tag = item
        view?.setOnClickListener(this)
    }


    override fun getLayoutId(): Int {
        return R.layout.cw_home_tree_completed_ui
    }

    /**
     * Call this before the user can confirm; otherwise the choice is dropped.
     */
    fun setListener(listener: RewardDialogListener) {
        this.listener = listener
    }
}
