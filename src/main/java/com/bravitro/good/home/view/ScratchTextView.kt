/*
 * A scratch-card text view: it draws up to four strings in the quadrants of a white crosshair,
 * then covers everything with an offscreen bitmap filled with a vertical gradient and a pattern
 * drawable. Touch gestures build a path that is painted with a CLEAR xfermode into that bitmap,
 * erasing it, and onDraw layers the bitmap over the text. After each committed stroke segment, a
 * launched job counts zero bytes in a copy of the bitmap and reports the ratio to a RevealListener
 * on the main thread. onSizeChanged must run before drawing or touching, because it creates the
 * bitmap and its canvas.
 */
package com.bravitro.good.home.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.MotionEvent

import com.bravitro.good.home.R

import app.util.DimenUtils

import app.thread.MainThreadLauncher

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.nio.ByteBuffer
import java.util.ArrayList

class ScratchTextView @JvmOverloads constructor(context: Context? = null, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Callbacks are invoked only from launchRevealCheck, inside a Dispatchers.Main block.
     */
    interface RevealListener {
        /**
         * called whenever the revealed ratio of the ticket changes
         *
         * @param pct ratio revealed, from 0 to 1
         */
        fun onRevealProgress(btv: ScratchTextView?, pct: Float)

        /**
         * called when the ticket has been fully revealed
         */
        fun onRevealed(btv: ScratchTextView?)
    }


    /**
     * Last accepted touch point; it is the quadTo control point and the endpoint that finishStroke
     * commits.
     */
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    private var crosshairPaint: Paint? = null
    private var textPaint: Paint? = null
    /**
     * Font-metric extents relative to the baseline (top is negative, bottom positive), used to
     * centre text vertically.
     */
    private var textBottom: Float = 0.toFloat()
    private var textTop: Float = 0.toFloat()
    private var textY = -1f
    /**
     * The value -1 means "derive from the current size on the next onDraw"; onSizeChanged resets
     * these to -1.
     */
    private var centerY = -1
    private var centerX = -1
    /**
     * Only the first four entries are drawn, and nothing is drawn unless the list holds at least
     * four.
     */
    var mNumberList: ArrayList<String>? = null
    /**
     * The cover layer; it is replaced on every size change, so earlier scratching is lost.
     */
    private var scratchBitmap: Bitmap? = null
    private var scratchCanvas: Canvas? = null
    private var scratchPath: Path? = null
    private var circlePath: Path? = null
    private var bitmapPaint: Paint? = null
    private var scratchPaint: Paint? = null
    private var gradientPaint: Paint? = null
    private var patternDrawable: BitmapDrawable? = null

    private var revealListener: RevealListener? = null
    /**
     * The last computed ratio; it is never reset, so once it reaches 1 no further checks run.
     */
    private var revealProgress: Float = 0.toFloat()

    init {
        initPaints()
    }

    /**
     * number of jobs currently calculating revealed area
     */
    private var activeJobs = 0

    override fun onDraw(c: Canvas) {
        super.onDraw(c)
        if (centerY == -1) {
            centerY = height shr 1
        }
        if (centerX == -1) {
            centerX = width shr 1
        }

        if (textY < 0) {
            // Baseline that centres the glyph box on the middle of the top half. Example: height
            // 400 gives centerY 200 and a target of 100; with top -30 and bottom 8 this is 100 +
            // 19 - 8 = 111, so the box spans 81..119.
            textY = (centerY shr 1) + (textBottom - textTop) / 2.toFloat() - textBottom
        }

        mNumberList?.let {
            if (it.size >= 4) {
                // Quadrant centres sit at centerX/2 and 3*centerX/2; the order is 0 top-left, 1
                // bottom-left, 2 top-right, 3 bottom-right. For width 500: x = 125 and 375.
                c.drawText(it[0], (centerX shr 1).toFloat(), textY, textPaint)
                c.drawText(it[1], (centerX shr 1).toFloat(), centerY + textY, textPaint)
                c.drawText(it[2], (centerX shr 1) * 3.toFloat(), textY, textPaint)
                c.drawText(it[3], (centerX shr 1) * 3.toFloat(), centerY + textY, textPaint)
            }
        }

        // Horizontal line
        c.drawLine(0f, centerY.toFloat(), width.toFloat(), centerY.toFloat(), crosshairPaint)

        // Vertical line
        c.drawLine(centerX.toFloat(), 0f, centerX.toFloat(), height.toFloat(), crosshairPaint)

        // The cover is drawn after the text and crosshair, so only pixels cleared in the bitmap
        // let them show through.
        c.drawBitmap(scratchBitmap, 0f, 0f, bitmapPaint)

        c.drawPath(scratchPath, scratchPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerY = -1
        centerX = -1
        textY = -1f

        // Sizes of 0 make Bitmap.createBitmap throw, so this relies on the view being laid out
        // with a non-zero size.
        val myBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        scratchBitmap = myBitmap
        scratchCanvas = Canvas(scratchBitmap!!)

        val area = Rect(0, 0, myBitmap.width, myBitmap.height)

        patternDrawable?.bounds = area

        // draw gradient on bitmap
        val start = ContextCompat.getColor(context, R.color.cw_home_scratch_start_gradient)
        val end = ContextCompat.getColor(context, R.color.cw_home_scratch_end_gradient)
        // The gradient runs from top to bottom across the view height, mirrored beyond it.
        gradientPaint?.shader = LinearGradient(0f, 0f, 0f, (height * 1.0f), start, end, Shader.TileMode.MIRROR)
        scratchCanvas?.drawRect(area, gradientPaint)

        // draw the pattern on bitmap
        patternDrawable?.draw(scratchCanvas)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startStroke(x, y)
                // Stops an enclosing container from taking over the gesture while scratching; it
                // is released on ACTION_UP.
                parent.requestDisallowInterceptTouchEvent(true)
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                continueStroke(x, y)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                finishStroke()
                invalidate()
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Consuming every event ensures the following MOVE and UP events are delivered here.
        return true
    }

    fun setRevealListener(listener: RevealListener?) {
        revealListener = listener
    }

    /**
     * set the size of the "brush"
     *
     * @param multiplier multiple of 12 pixels
     */
    fun setStrokeWidth(multiplier: Int) {
        // The default set in initPaints is 6, which gives a 72 px brush.
        scratchPaint?.strokeWidth = 12f * multiplier
    }

    private fun startStroke(x: Float, y: Float) {
        scratchPath?.reset()
        scratchPath?.moveTo(x, y)
        lastX = x
        lastY = y
    }

    private fun initPaints() {
        circlePath = Path()
        scratchPaint = Paint()
        scratchPaint?.isAntiAlias = true
        scratchPaint?.isDither = true
        scratchPaint?.color = -0xffff01
        scratchPaint?.style = Paint.Style.STROKE
        scratchPaint?.strokeJoin = Paint.Join.BEVEL
        scratchPaint?.strokeCap = Paint.Cap.ROUND
        // CLEAR makes every pixel under the stroke fully transparent (all bytes zero), which is
        // what getTransparentRatio counts.
        scratchPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        setStrokeWidth(6)

        gradientPaint = Paint()

        scratchPath = Path()

        bitmapPaint = Paint(Paint.DITHER_FLAG)

        // load the scratch pattern
        val patternBMP = BitmapFactory.decodeResource(resources, R.mipmap.ic_scratch_pattern)
        patternDrawable = BitmapDrawable(resources, patternBMP)

        crosshairPaint = Paint()
        crosshairPaint?.color = -0x1
        crosshairPaint?.isAntiAlias = true
        crosshairPaint?.strokeWidth = DimenUtils.dpToPx(context, 2).toFloat()

        textPaint = Paint()
        textPaint?.color = -0x1
        textPaint?.isAntiAlias = true
        textPaint?.textAlign = Paint.Align.CENTER
        textPaint?.textSize = DimenUtils.dpToPx(context, 30).toFloat()

        textBottom = textPaint?.fontMetrics?.bottom ?: 0f
        textTop = textPaint?.fontMetrics?.top ?: 0f
    }

    fun isRevealed(): Boolean {
        return revealProgress == 1f
    }

    private fun continueStroke(x: Float, y: Float) {
        val dx = Math.abs(x - lastX)
        val dy = Math.abs(y - lastY)
        // Moves under 4 px on both axes are ignored. Example: from (100,100), a move to (102,103)
        // is skipped, while one to (105,101) is accepted because dx is 5.
        if (dx >= 4 || dy >= 4) {
            // Using the previous point as the control point and the midpoint as the end smooths
            // the curve.
            scratchPath?.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
            lastX = x
            lastY = y
            // Each accepted move commits immediately, so erasing and reveal checks happen during
            // the drag.
            finishStroke()
        }
        circlePath?.reset()
        circlePath?.addCircle(lastX, lastY, 30f, Path.Direction.CW)
    }

    private fun finishStroke() {
        // Commits the path into the cover bitmap, then restarts it at the last point so the next
        // segment joins on.
        scratchPath?.lineTo(lastX, lastY)
        scratchCanvas?.drawPath(scratchPath, scratchPaint)
        circlePath?.reset()
        scratchPath?.reset()
        scratchPath?.moveTo(lastX, lastY)
        launchRevealCheck()
    }

    /**
     * calculates the revealed ratio in a coroutine, then applies the result on the main thread
     */
    private fun launchRevealCheck() {
        // Skips the check when it is already revealed or has no listener. The count limit lets at
        // most two jobs run at once, and extra triggers are dropped, not queued.
        if (!isRevealed() && revealListener != null && activeJobs <= 1) {
            activeJobs++
            val width = width
            val height = height
            MainThreadLauncher.instance.launch {
                val pct = try {
                    val scaled = Bitmap.createBitmap(scratchBitmap, 0, 0, width, height)
                    getTransparentRatio(scaled)
                } finally {
                    // The finally block lowers the counter even if the copy or the count throws.
                    activeJobs--
                }

                // apply result on main thread
                withContext(Dispatchers.Main) {
                    // Re-checked because an earlier job may have reached 1 meanwhile; this makes
                    // onRevealed fire at most once.
                    if (!isRevealed()) {
                        val lastReveal = revealProgress
                        revealProgress = pct
                        if (lastReveal != revealProgress) {
                            // notify listener of the new ratio
                            revealListener?.onRevealProgress( this@ScratchTextView, revealProgress)
                        }
                        // Requires exactly 1.0, meaning every byte of the buffer was zero.
                        if (isRevealed()) {
                            revealListener?.onRevealed( this@ScratchTextView)
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Counts the zero bytes in the bitmap's pixel buffer.
         *
         * @return [0-1] ratio of zero bytes to all bytes of the buffer
         */
        fun getTransparentRatio(b: Bitmap?): Float {
            if (b == null) {
                return 0f
            }
            // The buffer size includes any row padding. Example: 100x50 ARGB_8888 with rowBytes
            // 400 gives 20000 bytes, and each cleared pixel adds 4 zeros.
            val buffer = ByteBuffer.allocate(b.height * b.rowBytes)
            b.copyPixelsToBuffer(buffer)
            val array = buffer.array()
            val sz = array.size
            var numTransparent = 0
            for (i in 0 until sz) {
                // Bytes are counted, not pixels, so zero colour channels in covered pixels also
                // add to the ratio.
                if (array[i].toInt() == 0) {
                    numTransparent++
                }
            }
            return numTransparent.toFloat() / sz
        }
    }
}
