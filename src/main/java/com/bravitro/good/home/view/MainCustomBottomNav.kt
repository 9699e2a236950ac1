/*
 * Lays out a horizontal row of equal-width tabs and ties each tab to a fragment shown in a
 * container of the hosting activity. addTab wraps a TabItem in a TabView. A click or
 * setSelectItemByTag then marks one TabView selected. selectTab hides the fragment of the previous
 * tag, shows or creates the one for the new tag, and the OnTabSelectedListener is notified. The
 * active tag is kept in currentTag, which is saved and restored with the view state so the same
 * tab can be reselected after recreation.
 */
package com.bravitro.good.home.view

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.ripple.RippleUtil
import app.util.StringUtils
import com.bravitro.good.home.R
import com.bravitro.good.ui.base.BaseFragment

class MainCustomBottomNav @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Holds items in insertion order; lookups by tag return the first match, so duplicate tags
     * make later items unreachable by tag.
     */
    private val tabItems = mutableListOf<TabItem>()
    private var selectedTab: TabView<*>? = null
    private var fragmentManager: FragmentManager? = null
    private var tabStateKey = "currentTab"
    private var superStateKey = "super_data"
    private var listener: OnTabSelectedListener? = null
    /**
     * Tag of the fragment currently shown; stays empty until selectTab runs, which addTab alone
     * never triggers.
     */
    private var currentTag = ""

    init {
        // Only a FragmentActivity host gives a manager; otherwise it stays null and hideFragment
        // and showFragment do nothing.
        if (context is FragmentActivity) {
            fragmentManager = context.supportFragmentManager
        }
    }

    /**
     * Derived from the selected view, so it is null until a tab is clicked, selected by tag, or
     * added with its selected flag set.
     */
    val currentSelect: TabItem?
        get() {
            return selectedTab?.tabItem
        }

    override fun onClick(v: View) {
        // Without a listener, clicks change neither the selection nor the shown fragment.
        if (listener == null) {
            return
        }
        if (v is TabView<*>) {
            val item = v as TabView<*>
            item.isSelected = true
            // Clears the highlight only on the previously selected view, so exactly one tab stays
            // highlighted when the clicked tab differs from it.
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child != null && child == selectedTab && child != v) {
                    child.isSelected = false
                }
            }
            selectedTab = v
            selectTab(selectedTab?.tabItem, true)
            listener?.onTabSelected(v)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Assumes the state is the Bundle built by onSaveInstanceState; any other Parcelable fails
        // the cast.
        val bundle = state as Bundle
        val superState = bundle.getParcelable<Parcelable>(superStateKey)
        val tag = bundle.getString(tabStateKey, currentTag)
        // Restore the saved tab, falling back to the selected tab or the first one
        if (currentTag.isEmpty() && currentTag != tag) {
            val findItem = tabItems.find {
                it.tag == tag
            }
            if (findItem != null) {
                setSelectItemByTag(tag)
            } else {
                val selectedItem = this.tabItems.find { it.selected }
                if (selectedItem != null) {
                    setSelectItemByTag(selectedItem.tag)
                } else {
                    if (tabItems.isNotEmpty()) {
                        setSelectItemByTag(tabItems[0].tag)
                    }
                }
            }
        }
        super.onRestoreInstanceState(superState)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Nests the default view state inside a Bundle so the tab tag can travel with it.
        val superState = super.onSaveInstanceState()
        val saveStates = Bundle()
        if (superState != null) {
            saveStates.putParcelable(superStateKey, superState)
        }
        saveStates.putString(tabStateKey, currentTag)
        return saveStates
    }

    fun getCurrentTagOr(defaultTag: String):String
    {
        // For example, before any selection currentTag is "", so getCurrentTagOr("home") returns
        // "home".
        return if (currentTag.isNotEmpty()) currentTag else defaultTag
    }

    fun setOnClickListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    fun setSelectItemByTag(tag: String?) {
        if (StringUtils.isEmpty(tag)) {
            return
        }
        val item = tabItems.find {
            it.tag == tag
        }
        // TabItem does not override equals, so this compares identity. Reselecting the current
        // item does nothing and does not notify the listener.
        if (item != null && item != currentSelect) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is TabView<*>) {
                    // Sets every tab's selected state in one pass, clearing all but the matching
                    // one.
                    child.isSelected = child.tabItem == item
                    if (child.isSelected) {
                        selectedTab = child
                        selectTab(selectedTab?.tabItem, true)
                        listener?.onTabSelected(child)
                    }
                }
            }
        }
    }

    fun addTab(context: Context?, item: TabItem?) {
        if (item == null || context == null) {
            return
        }
        val tab = TabView<TabItem>(context)
        tab.bind(item)
        tab.setOnClickListener(this@MainCustomBottomNav)
        // Each tab gets weight 1 and zero width, so all tabs share the bar width equally.
        addTabView(tab)
        // Only records the selected view; no fragment is shown until selectTab runs.
        if (item.selected) {
            selectedTab = tab
        }
        // Clears the flag on an earlier flagged item before appending, so at most one item carries
        // the flag, and only the most recently added one can.
        val selectedItem = tabItems.find { it.selected }
        selectedItem?.selected = false
        tabItems.add(item)
    }

    private fun addTabView(tabView: TabView<*>) {
        val layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        layoutParams.weight = 1f
        RippleUtil.applyRipple(tabView)
        addView(tabView, layoutParams)
    }

    private fun hideFragment(fragmentManager: FragmentManager?, tag: String?): Boolean {
        if (fragmentManager == null || TextUtils.isEmpty(tag)) {
            return false
        }
        // Returns true only when a fragment with the tag existed and a hide was committed.
        val findFragmentByTag = fragmentManager.findFragmentByTag(tag)
        if (findFragmentByTag != null) {
            val beginTransaction = fragmentManager.beginTransaction()
            beginTransaction.hide(findFragmentByTag)
            beginTransaction.commitAllowingStateLoss()
            return true
        }
        return false
    }

    private fun showFragment(
        fragmentManager: FragmentManager?, cls: Class<out BaseFragment>?, containerId: Int, tag: String
    ): BaseFragment? {
        if (fragmentManager == null || containerId == View.NO_ID) {
            return null
        }
        val findFragmentByTag = fragmentManager.findFragmentByTag(tag)
        val beginTransaction = fragmentManager.beginTransaction()
        var isCommit = false
        // With no fragment for the tag, one is built through its no-argument constructor. A failed
        // construction or a null class returns null with nothing committed.
        if (findFragmentByTag == null) {
            var instance: Fragment? = null
            try {
                instance = if (cls != null) {
                    cls.newInstance()
                } else {
                    null
                }
            } catch (e: IllegalAccessException) {
            } catch (e: InstantiationException) {
            }
            if (instance != null) {
                // replace removes the fragments already added to that container, so earlier tabs'
                // fragments are recreated when selected again.
                beginTransaction.replace(containerId, instance, tag)
                isCommit = true
            }
            if (isCommit) {
                beginTransaction.commitAllowingStateLoss()
            }
            return instance as BaseFragment?
        }
        // An existing hidden fragment is shown again, keeping its state. If it is already visible,
        // no transaction is committed.
        if (!findFragmentByTag.isVisible) {
            beginTransaction.show(findFragmentByTag)
            isCommit = true
        }
        if (isCommit) {
            beginTransaction.commitAllowingStateLoss()
        }
        return findFragmentByTag as BaseFragment?
    }

    fun selectTab(tabItem: TabItem?, isPrimary: Boolean) {
        if (tabItem == null) {
            return
        }
        // The old fragment is hidden only when switching to a different tag. Reselecting the same
        // tag just re-runs showFragment.
        if (!TextUtils.equals(tabItem.tag, currentTag)) {
            hideFragment(fragmentManager, currentTag)
        }
        // Updated before showFragment, so currentTag reflects the new tab even when no fragment
        // could be shown.
        currentTag = tabItem.tag
        showFragment(fragmentManager, tabItem.fragmentClass, tabItem.containerId, tabItem.tag)
    }


    class TabView<T : TabItem>(context: Context) : FrameLayout(context) {

        @JvmField
        var tabItem: T? = null
        @JvmField
        var iconRes = -1
        @JvmField
        var textRes = -1

        init {
            inflate(getContext(), R.layout.cw_home_bottom_nav_item, this)
            // Starting state: icon unselected and label selected, until bind or setSelected
            // overrides both.
            findViewById<ImageView>(R.id.tb_subscribe_img)?.isSelected = false
            findViewById<TextView>(R.id.tb_subscribe_txt)?.isSelected = true
            if (iconRes != -1) {
                setIconRes(iconRes)
            }
            if (textRes != -1) {
                setTextRes(textRes)
            }
        }

        override fun setSelected(isSelected: Boolean) {
            super.setSelected(isSelected)
            // Forwards the state to the icon and label so their state-dependent resources follow
            // the tab.
            findViewById<ImageView>(R.id.tb_subscribe_img)?.isSelected = isSelected
            findViewById<TextView>(R.id.tb_subscribe_txt)?.isSelected = isSelected
        }

        /**
         * A null item leaves the view unchanged and tabItem stays null.
         */
        fun bind(tabItem: T?) {
            tabItem?.let {
                setIconRes(tabItem.iconRes)
                setTextRes(tabItem.textRes)
                findViewById<ImageView>(R.id.tb_subscribe_img)?.isSelected = tabItem.selected
                findViewById<TextView>(R.id.tb_subscribe_txt)?.isSelected = tabItem.selected
                this.tabItem = tabItem
            }
        }

        fun setIconRes(res: Int) {
            iconRes = res
            findViewById<ImageView>(R.id.tb_subscribe_img)?.setImageResource(res)
        }

        fun setTextRes(res: Int) {
            textRes = res
            val tv = findViewById<TextView>(R.id.tb_subscribe_txt)
            // With -1 the label keeps its previous text.
            if (tv != null && res != -1) {
                tv.setText(res)
            }
        }

    }

    class TabItem() : Parcelable {

        @JvmField
        var iconRes = 0
        @JvmField
        var textRes = 0
        /**
         * Must be assigned before any lookup or save; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var tag: String
        @JvmField
        var containerId = 0
        @JvmField
        var selected = false
        @JvmField
        var fragmentClass: Class<out BaseFragment>? = null

        /**
         * Reads fields in the exact order writeToParcel writes them: iconRes, textRes,
         * containerId, selected as a byte, tag. fragmentClass is not part of the parcel.
         */
        constructor(parcel: Parcel) : this() {
            iconRes = parcel.readInt()
            textRes = parcel.readInt()
            containerId = parcel.readInt()
            selected = parcel.readByte() != 0.toByte()
            tag = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(iconRes)
            parcel.writeInt(textRes)
            parcel.writeInt(containerId)
            // The flag is stored as one byte, 1 for true and 0 for false, and read back as true
            // for any non-zero byte.
            parcel.writeByte(if (selected) 1.toByte() else 0.toByte())
            parcel.writeString(tag)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so the Android Parcelable mechanism finds the creator as a static field.
         */
        companion object CREATOR : Parcelable.Creator<TabItem> {
            override fun createFromParcel(parcel: Parcel): TabItem {
                return TabItem(parcel)
            }

            override fun newArray(size: Int): Array<TabItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    interface OnTabSelectedListener {
        /**
         * Called after selection and fragment switching have run, for both clicks and
         * setSelectItemByTag.
         */
        fun onTabSelected(tab: TabView<*>)
    }
}
