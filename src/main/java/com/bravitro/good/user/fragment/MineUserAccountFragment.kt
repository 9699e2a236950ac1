/*
 * Runs MineUserInfoFragment in account mode by returning true from isAccountMode.
 */
package com.bravitro.good.user.fragment

class MineUserAccountFragment: MineUserInfoFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun isAccountMode(): Boolean { return true }

}
