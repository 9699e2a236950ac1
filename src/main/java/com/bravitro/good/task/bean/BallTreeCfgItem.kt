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

    /**
     * Reads TaskName then Detail, the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()) {
    }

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
            override fun createFromParcel(parcel: Parcel): BallTreeCfgItem {
                return BallTreeCfgItem(parcel)
            }

            override fun newArray(size: Int): Array<BallTreeCfgItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
