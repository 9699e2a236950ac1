/*
 * A Parcelable holder for one day's saved record, made of a date string and two Long values, so
 * that Android can pass it between processes.
 */
package app.step.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Saved step record of a day.
 */
class StepRecord() : Parcelable {

    var date: String? = null

    var steps: Long = 0

    var offset: Long = 0

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written as date, steps, offset, and the Parcel constructor must read them back in
     * the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(date)
        dest.writeLong(steps)
        dest.writeLong(offset)
    }

    constructor(`in`: Parcel) : this() {
        date = `in`.readString()
        steps = `in`.readLong()
        offset = `in`.readLong()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StepRecord> = ParcelCreator()
    }

    private class ParcelCreator : Parcelable.Creator<StepRecord> {
        override fun createFromParcel(source: Parcel): StepRecord {
            return StepRecord(source)
        }

        override fun newArray(size: Int): Array<StepRecord?> {
            return arrayOfNulls(size)
        }
    }

}
