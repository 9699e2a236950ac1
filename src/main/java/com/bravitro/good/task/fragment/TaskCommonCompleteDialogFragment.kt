/*
 * Base for completion dialogs: it swaps in the complete-dialog layout. When the view is torn down,
 * it asks the shared image loader to clear the center background image view before the superclass
 * teardown runs.
 */
package com.bravitro.good.task.fragment

import android.widget.ImageView
import com.bravitro.good.home.R
import app.glide.ImageLoaderSingleton

abstract class TaskCommonCompleteDialogFragment : TaskCommonDialogFragment() {


    override fun onDestroyView() {
        ImageLoaderSingleton.imageLoader
            .clear(view?.findViewById<ImageView>(R.id.userCommonDialogCenterBg))
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.cw_home_task_common_complete_dialog
    }

}
