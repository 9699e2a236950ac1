/*
 * Parcelable fastjson bean with three BallTreeCfgItem entries bound to JSON keys "24", "25" and
 * "26". A key absent from the JSON keeps the default item built in the constructor. The parcel
 * holds the three items in that order, each written by its own writeToParcel and read back with
 * its class's loader.
 */
package com.bravitro.good.task.bean

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import kotlin.jvm.JvmField

@Keep
class BallTreeCfg(
        @JSONField(name = "24")
        @JvmField
        var cfg24day: BallTreeCfgItem = BallTreeCfgItem("7日育成计划",
                "连续7日，每日浇水1000宝球，最终收获12888宝球"),

        @JSONField(name = "25")
        @JvmField
        var cfg25day: BallTreeCfgItem = BallTreeCfgItem("15日育成计划",
                "连续15日，每日浇水1000宝球，最终收获28888宝球"),
        @JSONField(name = "26")
        @JvmField
        var cfg26day: BallTreeCfgItem = BallTreeCfgItem("30日育成计划",
                "连续30日，每日浇水1000宝球，最终收获68888宝球")
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each item decides what it writes, so a field it leaves out does not survive a parcel
        // round trip.
        parcel.writeParcelable(cfg24day, flags)
        parcel.writeParcelable(cfg25day, flags)
        parcel.writeParcelable(cfg26day, flags)
    }

    override fun describeContents(): Int {
        // Zero means none of the contents are file descriptors.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BallTreeCfg> {
            // Reads must follow the order used in writeToParcel: 24, then 25, then 26. Built here, not
            // in a second constructor: fastjson builds the bean through the Kotlin constructor it finds last.
            override fun createFromParcel(parcel: Parcel): BallTreeCfg {
                return BallTreeCfg(parcel.readParcelable(BallTreeCfgItem::class.java.classLoader),
                        parcel.readParcelable(BallTreeCfgItem::class.java.classLoader),
                        parcel.readParcelable(BallTreeCfgItem::class.java.classLoader))
            }

            override fun newArray(size: Int): Array<BallTreeCfg?> {
                return arrayOfNulls(size)
            }
        }
    }
}
