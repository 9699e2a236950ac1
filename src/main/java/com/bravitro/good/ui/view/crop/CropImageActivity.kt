/*
 * onCreate decodes and crops once, keeps the result in cropped and builds the screen in code. The
 * confirm button passes the output Uri to save, which compresses cropped into it. Cancel and each
 * failure finish with RESULT_CANCELED. crop reads its sizing extras from the intent and opens the
 * source stream twice, once for the bounds and once for the pixels.
 */
package com.bravitro.good.ui.view.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bravitro.good.home.R
import java.io.FileOutputStream

/**
 * Crops the image in the intent's data to the centred aspect_x:aspect_y rectangle, scaled down to at
 * most max_x by max_y, shows it, and on confirm writes it (JPEG, or PNG with as_png) to the "output"
 * Uri and returns RESULT_OK with that Uri; cancel returns RESULT_CANCELED.
 */
class CropImageActivity : Activity() {

    private var cropped: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both the output Uri and a decodable source are needed before any view is built; if
        // either is missing, the error toast shows and the activity closes.
        val output = intent.getParcelableExtra<Uri>("output")
        val bitmap = intent.data?.let { crop(it) }
        if (bitmap == null || output == null) {
            Toast.makeText(this, R.string.cw_crop_pick_error, Toast.LENGTH_SHORT).show()
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        // Kept for save, which runs later from the confirm click.
        cropped = bitmap

        // 16 dp in pixels, e.g. 32 px at density 2.
        val pad = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.BLACK)
        val title = TextView(this)
        title.setText(R.string.cw_crop_activity_title)
        title.setTextColor(Color.WHITE)
        title.setPadding(pad, pad, pad, pad)
        root.addView(title)
        val image = ImageView(this)
        image.setImageBitmap(bitmap)
        // Height 0 with weight 1 lets the image take all the space between the title and the
        // button bar.
        root.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        val bar = LinearLayout(this)
        for (text in intArrayOf(R.string.cw_common_dialog_cancel, R.string.cw_common_dialog_confirm)) {
            val button = TextView(this)
            button.setText(text)
            button.setTextColor(Color.WHITE)
            button.gravity = Gravity.CENTER
            button.setPadding(pad, pad, pad, pad)
            // The string id tells the two buttons apart.
            button.setOnClickListener { if (text == R.string.cw_common_dialog_confirm) save(output) else cancel() }
            bar.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.addView(bar)
        setContentView(root)
    }

    /** The centred crop, decoded at the smallest sample size that still covers the maximum size. */
    private fun crop(source: Uri): Bitmap? {
        // Kept at 1 or more so the divisions below stay positive.
        val aspectX = intent.getIntExtra("aspect_x", 1).coerceAtLeast(1)
        val aspectY = intent.getIntExtra("aspect_y", 1).coerceAtLeast(1)
        // 0 or less means no limit on that side.
        val maxX = intent.getIntExtra("max_x", 0)
        val maxY = intent.getIntExtra("max_y", 0)
        return try {
            val bounds = BitmapFactory.Options()
            // Reads only the size; that stream is then spent, so the pixels are decoded from a
            // second one.
            bounds.inJustDecodeBounds = true
            contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
            // the largest aspect rectangle inside the image, before sampling
            val scale = minOf(bounds.outWidth / aspectX.toFloat(), bounds.outHeight / aspectY.toFloat())
            val cropW = aspectX * scale
            var sample = 1
            // Only max_x steers sampling: the sample doubles while the halved crop width stays at
            // least max_x. For example, take 4000x3000 at 1:1 with a maximum of 500x500: scale is
            // 3000, 3000/2 and 3000/4 pass, and 3000/8=375 fails, so sample is 4.
            while (maxX > 0 && cropW / (sample * 2) >= maxX) {
                sample *= 2
            }
            val opts = BitmapFactory.Options()
            opts.inSampleSize = sample
            val full = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it, null, opts) }
                ?: return null
            // Clamped to the decoded bitmap so the centred piece stays inside it; in the example,
            // a 1000x750 decode gives a 750x750 piece at x 125, y 0.
            val w = minOf(full.width, (cropW / sample).toInt()).coerceAtLeast(1)
            val h = minOf(full.height, (aspectY * scale / sample).toInt()).coerceAtLeast(1)
            val piece = Bitmap.createBitmap(full, (full.width - w) / 2, (full.height - h) / 2, w, h)
            // Never above 1, so the piece is only shrunk; the example gives 500/750, scaling it to
            // 500x500.
            val fit = minOf(
                if (maxX > 0) maxX / w.toFloat() else 1f,
                if (maxY > 0) maxY / h.toFloat() else 1f, 1f
            )
            if (fit < 1f) {
                Bitmap.createScaledBitmap(piece, (w * fit).toInt().coerceAtLeast(1), (h * fit).toInt().coerceAtLeast(1), true)
            } else {
                piece
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun save(output: Uri) {
        val bitmap = cropped ?: return cancel()
        val png = intent.getBooleanExtra("as_png", false)
        val saved = try {
            // the presenter's output is a file:// Uri of the app's own file
            val stream = if (output.scheme == "file") FileOutputStream(output.path) else contentResolver.openOutputStream(output)
            stream?.use {
                // Quality 90 affects JPEG only, since PNG ignores it; compress's result becomes
                // saved, and a null stream gives false.
                bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 90, it)
            } ?: false
        } catch (e: Exception) {
            false
        }
        // A failed write shows the toast and returns RESULT_CANCELED instead of a Uri.
        if (!saved) {
            Toast.makeText(this, R.string.cw_crop_pick_error, Toast.LENGTH_SHORT).show()
            return cancel()
        }
        setResult(RESULT_OK, Intent().setData(output))
        finish()
    }

    private fun cancel() {
        setResult(RESULT_CANCELED)
        finish()
    }
}
