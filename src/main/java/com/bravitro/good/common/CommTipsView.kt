/*
 * Overlay view that switches a tips area among error, retry, loading and hidden states and reports
 * taps to the mCall callback as retry requests. Construction inflates the layout, wires the click
 * listeners and builds a LoadingDrawable on the loading image. showTips then handles each state
 * through updateVisibility, showLoading and hideLoading. Child views are looked up through
 * findCachedViewById, which stores findViewById results in a map created on first use.
 */
package com.bravitro.good.common

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bravitro.good.home.R
import app.glide.ImageLoaderSingleton
import app.debug.LoadingDrawable
import app.ui.tips.TipsView
import app.util.StringUtils
import kotlin.jvm.JvmField

class CommTipsView : TipsView, View.OnClickListener {

    /**
     * State codes matched by showTips, where any other value leaves the view unchanged.
     */
    companion object {

        @JvmField
        var STATE_ERROR = 1

        @JvmField
        var STATE_RETRY = 2

        @JvmField
        var STATE_LOADING = 3

        @JvmField
        var STATE_HIDDEN = 4
    }

    /**
     * Spinner drawn into tipsLoadingImg, started and stopped only when that image's visibility
     * actually changes.
     */
    private var loadingDrawable: LoadingDrawable? = null

    /**
     * Created on the first lookup and maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context): this(context,null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Both the button and a click anywhere on the view ask for a retry; nothing happens if mCall is null.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tipsBtnTxt -> { mCall?.onRetry() }
            else -> { mCall?.onRetry() }
        }
    }

    /**
     * Only true has an effect, painting the background white; false leaves the current color in
     * place.
     */
    override fun setCoverMode(cover: Boolean) {
        if (cover) {
            findCachedViewById<FrameLayout>(R.id.tipsHintBg).setBackgroundColor(resources.getColor(R.color.cw_color_white))
        }
    }

    /**
     * ERROR shows the hint text, the no-network image and the retry button, and falls back to the
     * network-error string when msg is empty. RETRY shows only the secondary text, falls back to
     * the retry string only when msg is null, and hides the main text and the button. LOADING
     * keeps the background but hides the hint. HIDDEN hides everything.
     */
    override fun showTips(state: Int, msg: String?, code: Int) {
        when {
            state == STATE_ERROR -> {
                hideLoading()
                visibility = VISIBLE
                updateVisibility(true)
                findCachedViewById<TextView>(R.id.tipsHintTxt).visibility = VISIBLE
                if (StringUtils.isEmpty(msg)) {
                    findCachedViewById<TextView>(R.id.tipsHintTxt).setText(R.string.cw_home_net_err)
                } else {
                    findCachedViewById<TextView>(R.id.tipsHintTxt).text = msg
                }
                ImageLoaderSingleton.getImageLoader().load(context, findCachedViewById<ImageView>(R.id.tipsHintImg), R.mipmap.cw_home_no_net)
                findCachedViewById<TextView>(R.id.tipsHintTxt2).setText(R.string.cw_home_retry_tips)
                findCachedViewById<TextView>(R.id.tipsBtnTxt).visibility = VISIBLE
            }
            state == STATE_RETRY -> {
                visibility = VISIBLE
                updateVisibility(true)
                hideLoading()
                findCachedViewById<TextView>(R.id.tipsHintTxt2).text = msg ?: resources.getString(R.string.cw_home_retry_tips)
                findCachedViewById<TextView>(R.id.tipsHintTxt).visibility = GONE
                findCachedViewById<TextView>(R.id.tipsBtnTxt).visibility = GONE
            }
            state == STATE_LOADING -> {
                visibility = VISIBLE
                updateVisibility(false)
                showLoading()
            }
            state == STATE_HIDDEN -> {
                visibility = GONE
                updateVisibility(false, false)
                hideLoading()
            }
        }
    }

    /**
     * Checking visibility first keeps repeated LOADING calls from restarting the animation.
     */
    private fun showLoading() {
        if (findCachedViewById<ImageView>(R.id.tipsLoadingImg).visibility != VISIBLE) {
            findCachedViewById<ImageView>(R.id.tipsLoadingImg).visibility = VISIBLE
            loadingDrawable?.start()
        }
    }

    /**
     * Mirrors showLoading, so stop is called only when the image was not already GONE.
     */
    private fun hideLoading() {
        if (findCachedViewById<ImageView>(R.id.tipsLoadingImg).visibility != GONE) {
            findCachedViewById<ImageView>(R.id.tipsLoadingImg).visibility = GONE
            loadingDrawable?.stop()
        }
    }

    /**
     * Sets the hint block and the background separately, writing visibility only when it differs;
     * only HIDDEN passes showBg as false.
     */
    private fun updateVisibility(showHint: Boolean, showBg: Boolean = true) {
        val hintVisible = if (showHint) VISIBLE else GONE
        if (findCachedViewById<ConstraintLayout>(R.id.tipsHintLy).visibility != hintVisible) {
            findCachedViewById<ConstraintLayout>(R.id.tipsHintLy).visibility = hintVisible
        }
        val bgVisible = if (showBg) VISIBLE else GONE
        if (findCachedViewById<FrameLayout>(R.id.tipsHintBg).visibility != bgVisible) {
            findCachedViewById<FrameLayout>(R.id.tipsHintBg).visibility = bgVisible
        }
    }

    private fun initView() {
        inflate(context, R.layout.cw_home_common_tips_ly, this)
        findCachedViewById<TextView>(R.id.tipsBtnTxt).setOnClickListener(this)
        setOnClickListener(this)
        findCachedViewById<ConstraintLayout>(R.id.tipsHintLy).visibility = GONE
        loadingDrawable = LoadingDrawable(context, findCachedViewById<ImageView>(R.id.tipsLoadingImg))
        loadingDrawable?.setBackgroundColor(resources.getColor(R.color.cw_home_color_translucent))
        loadingDrawable?.setColorSchemeColors(*intArrayOf(resources.getColor(R.color.cw_home_color_black)))
        loadingDrawable?.setStyle(0)
        loadingDrawable?.setScale(1.0f)
        loadingDrawable?.setStartEndTrim(0f, 0.1f)
        loadingDrawable?.setShowArrow(false)
        loadingDrawable?.alpha = 255
        findCachedViewById<ImageView>(R.id.tipsLoadingImg).setImageDrawable(loadingDrawable)
        // Leaves the spinner hidden until a LOADING state arrives.
        hideLoading()
    }

    /**
     * Because the cast to F is unchecked, a wrong type argument fails with ClassCastException
     * where the result is used.
     */
    private fun <F : View> findCachedViewById(id: Int): F {
        if (null == viewCache) {
            viewCache = HashMap()
        }
        // A null entry, either missing or stored as null because findViewById found nothing,
        // triggers a fresh lookup.
        var v = viewCache!![id]
        if (v == null) {
            v = findViewById<View>(id)
            viewCache!![id] = v
        }
        @Suppress("UNCHECKED_CAST")
        return v as F
    }
}
