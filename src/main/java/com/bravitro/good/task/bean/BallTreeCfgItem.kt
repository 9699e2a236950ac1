package com.bravitro.good.task.bean

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

@Keep
class BallTreeCfgItem(
        @JSONField(name = "TaskName")
        @JvmField
        var TaskName: String = "",
        @JSONField(name = "Detail")
        @JvmField
        var Detail: String = "") : Parcelable {

    /**
     * taskId is not written to the parcel, so an item rebuilt from a parcel keeps the default
     * taskId.
     */
    @JvmField
    var taskId: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(TaskName)
        parcel.writeString(Detail)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BallTreeCfgItem> {
            // Reads TaskName then Detail, the same order writeToParcel writes them. Built here, not in
            // a second constructor: fastjson builds the bean through the Kotlin constructor it finds last.
            override fun createFromParcel(parcel: Parcel): BallTreeCfgItem {
                return BallTreeCfgItem(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<BallTreeCfgItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
