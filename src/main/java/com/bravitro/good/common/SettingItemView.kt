/*
 * Builds one settings row from a fixed layout, with a title, a subtitle, a third text and a
 * divider line. Its XML attributes supply the texts, an optional left icon and right arrow for the
 * third text, and whether the arrow and divider show; both are shown when the attribute is absent.
 * All attributes are applied once in init; changing the public fields later does not update the
 * views. The setter methods write straight to the text views and the divider.
 */
package com.bravitro.good.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bravitro.good.home.R
import app.util.AppContext

class SettingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    var titleName: String? = null

    var subTitleName: String? = null

    var thirdTitleName: String? = null

    var thirdTitleLeftIcon: Drawable? = null

    var showRightArrow: Boolean = false

    var rightArrowIcon: Drawable? = null

    private var showLine: Boolean = true

    init {
        View.inflate(context, R.layout.cw_home_user_setting_item, this)
        val a = context.obtainStyledAttributes(attrs, R.styleable.cw_home_user_setting_item_style)
        titleName = a.getString(R.styleable.cw_home_user_setting_item_style_cw_home_titleName)
        subTitleName = a.getString(R.styleable.cw_home_user_setting_item_style_cw_home_subTitleName)
        thirdTitleName = a.getString(R.styleable.cw_home_user_setting_item_style_cw_home_thirdTitleName)
        thirdTitleLeftIcon = a.getDrawable(R.styleable.cw_home_user_setting_item_style_cw_home_thirdTitleNameLeftIcon)
        showRightArrow = a.getBoolean(R.styleable.cw_home_user_setting_item_style_cw_home_showRightArrow, true)
        rightArrowIcon = a.getDrawable(R.styleable.cw_home_user_setting_item_style_cw_home_showRightArrowIcon)
        showLine = a.getBoolean(R.styleable.cw_home_user_setting_item_style_cw_home_showLine,true)
        findViewById<View>(R.id.userItemLine).visibility = if (showLine) View.VISIBLE else View.GONE
        // A default arrow drawable is used only when the arrow is shown and the XML gave no icon
        // of its own.
        if (showRightArrow && rightArrowIcon == null) {
            rightArrowIcon = context.resources.getDrawable(R.mipmap.cw_home_user_setting_arrow_right)
        }
        // Recycled only after the last attribute read; the typed array must not be used past this
        // point.
        a.recycle()
        // Each text is set only when its attribute was given, so otherwise the layout's own text
        // stays.
        if (titleName != null) findViewById<TextView>(R.id.userSettingTitleTxt1).text = titleName
        if (subTitleName != null) findViewById<TextView>(R.id.userSettingTitleTxt2).text = subTitleName
        if (thirdTitleName != null) findViewById<TextView>(R.id.userSettingTitleTxt3).text = thirdTitleName

        if (showRightArrow && rightArrowIcon != null) {
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // intrinsic width and height first.
            rightArrowIcon?.setBounds(0, 0, rightArrowIcon?.intrinsicWidth
                    ?: 0, rightArrowIcon?.intrinsicHeight ?: 0)
            findViewById<TextView>(R.id.userSettingTitleTxt3).setCompoundDrawables(null, null, rightArrowIcon, null)
        }
        // setCompoundDrawables replaces all four sides, so the right arrow set above is passed again
        // together with the left icon.
        if (thirdTitleLeftIcon != null) {
            thirdTitleLeftIcon?.setBounds(0, 0, thirdTitleLeftIcon?.intrinsicWidth
                    ?: 0, thirdTitleLeftIcon?.intrinsicHeight ?: 0)
            findViewById<TextView>(R.id.userSettingTitleTxt3).setCompoundDrawables(thirdTitleLeftIcon, null, if (showRightArrow) rightArrowIcon else null, null)
        }
    }

    /**
     * Stores the flag and shows or hides the divider at once, the same way init does.
     */
    fun setShowLine(showLine: Boolean) {
        this.showLine = showLine
        findViewById<View>(R.id.userItemLine).visibility = if (this.showLine) View.VISIBLE else View.GONE
    }

    fun setTitle(name: CharSequence) {
        findViewById<TextView>(R.id.userSettingTitleTxt1).text = name
    }

    fun setSubTitle(name: CharSequence) {
        findViewById<TextView>(R.id.userSettingTitleTxt2).text = name
    }

    /**
     * thirdTitleColor is a colour resource id resolved through the application context; the
     * default -1 leaves the current text colour as it is.
     */
    fun setThirdTitle(name: CharSequence, thirdTitleColor: Int = -1) {
        findViewById<TextView>(R.id.userSettingTitleTxt3).text = name
        if (thirdTitleColor != -1) findViewById<TextView>(R.id.userSettingTitleTxt3).setTextColor(AppContext.appContext.resources.getColor(thirdTitleColor))
    }
}
