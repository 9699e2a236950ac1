/*
 * A plain holder of three optional, mutable view references, exposed to Java as public fields.
 */
package app.home.taskcard

import android.view.View
import android.widget.ImageView
import android.widget.TextView

class ViewRefHolder(
    @JvmField var view: View? = null,
    @JvmField var imageView: ImageView? = null,
    @JvmField var textView: TextView? = null
)
