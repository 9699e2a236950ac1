/*
 * Base for list fragments with a navigation bar that fixes their layout to the shared dummy common
 * list layout.
 */
package com.bravitro.good.common

import com.bravitro.good.home.R
import com.bravitro.good.ui.list.common.CommonListViewFragmentWithNav

abstract class MainCommonListViewFragmentWithNav<BindData : Any?, Data : List<BindData>> : CommonListViewFragmentWithNav<BindData, Data>() {
    override fun getLayoutId(): Int {
        return R.layout.uibase_dummy_common_list_view
    }

}
