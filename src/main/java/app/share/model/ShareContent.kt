/*
 * Holds what is to be shared and travels between components as a Parcelable, for example as an
 * intent extra. title and summary are fixed at construction, and the other fields are optional and
 * set afterwards.
 */
package app.share.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

class ShareContent(
    val title: String, val summary: String) : Parcelable {

    var contentType: ShareContentType? = null
    var bitmap: Bitmap? = null
    var imageLocalUrl: String? = null
    var webpageUrl: String? = null
    var musicUrl: String? = null
    var videoUrl: String? = null

    private class ShareContentCreator : Parcelable.Creator<ShareContent> {
        override fun createFromParcel(parcel: Parcel): ShareContent {
            return ShareContent(parcel)
        }

        override fun newArray(size: Int): Array<ShareContent?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel values are read back by position, so this order must match the Parcel constructor
     * exactly: title, summary, imageLocalUrl, bitmap, contentType, then the three URLs.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(summary)
        parcel.writeString(imageLocalUrl)
        parcel.writeParcelable(bitmap, flags)
        parcel.writeParcelable(contentType, flags)
        parcel.writeString(webpageUrl)
        parcel.writeString(musicUrl)
        parcel.writeString(videoUrl)
    }

    /**
     * title and summary are read first to satisfy the primary constructor. The non-null assertions
     * hold because writeToParcel always writes non-null strings there.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!) {
        imageLocalUrl = parcel.readString()
        bitmap = parcel.readParcelable(Bitmap::class.java.classLoader)
        contentType = parcel.readParcelable(ShareContentType::class.java.classLoader)
        webpageUrl = parcel.readString()
        musicUrl = parcel.readString()
        videoUrl = parcel.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareContent> = ShareContentCreator()
    }
}
