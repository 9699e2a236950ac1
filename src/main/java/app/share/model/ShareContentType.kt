/*
 * Lists the kinds of content a share can carry and parcels each constant as its ordinal alone.
 */
package app.share.model

import android.os.Parcel
import android.os.Parcelable

enum class ShareContentType(type: Int, typeInfo: String) : Parcelable {

    TEXT(0, "文本"),
    PIC(1, "纯图片"),
    WEBPAGE(2, "网页"),
    PICANDTEXT(3, "图文"),
    MUSIC(4, "音乐"),
    APP(5, "App"),
    VIDEO(6, "视频");

    private class ShareContentTypeCreator : Parcelable.Creator<ShareContentType> {
        override fun createFromParcel(parcel: Parcel): ShareContentType {
            // Decoding relies on ordinal position, so reordering or inserting constants changes
            // what parcelled values mean. An ordinal outside values() throws.
            return values()[parcel.readInt()]
        }

        override fun newArray(size: Int): Array<ShareContentType?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShareContentType> = ShareContentTypeCreator()
    }
}
