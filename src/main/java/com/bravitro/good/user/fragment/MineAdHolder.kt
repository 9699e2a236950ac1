/*
 * An ad callback for MineAllHistoryFragment whose onAction does no extra work.
 */
package com.bravitro.good.user.fragment

import ad.base.AdCallbackBase

class MineAdHolder : AdCallbackBase() {
    override fun onAction() {

    }


}
