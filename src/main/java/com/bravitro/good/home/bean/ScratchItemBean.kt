/*
 * Carries one scratch-card task entry both as fastjson JSON and as an Android Parcelable; the JSON
 * keys TaskID, TaskName and TaskType map to the three strings. isComplte is excluded from JSON
 * output but still travels through the Parcel, so it survives parcelling but is not written when
 * serialized.
 */
package com.bravitro.good.home.bean

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class ScratchItemBean(@JvmField @JSONField(name = "TaskID") var taskID: String = "",
                      @JvmField @JSONField(name = "TaskName") var taskName: String = "",
                      @JvmField @JSONField(name = "TaskType") var taskType: String = "",
                      @JvmField @JSONField(serialize = false) var isComplte: Boolean = false) :
        Parcelable {

    /**
     * Writes isComplte as a byte, 1 for true and 0 for false; createFromParcel treats any nonzero
     * byte as true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(taskID)
        parcel.writeString(taskName)
        parcel.writeString(taskType)
        parcel.writeByte(if (isComplte) 1 else 0)
    }

    /**
     * Returning 0 declares no special contents such as file descriptors in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScratchItemBean> {
        /**
         * Reads must match the writeToParcel order: three strings, then one byte for isComplte.
         * (No secondary constructor: fastjson builds a Kotlin bean through its last constructor.)
         */
        override fun createFromParcel(parcel: Parcel): ScratchItemBean {
            return ScratchItemBean(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readByte() != 0.toByte())
        }

        /**
         * Fills the array with nulls for the Parcelable framework to populate.
         */
        override fun newArray(size: Int): Array<ScratchItemBean?> {
            return arrayOfNulls(size)
        }
    }
}
