package app.step.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Today's steps and the conversion factors that the host hands the step service. The host writes
 * them as stepsToday, steps2miles, steps2kcal and steps2timelength (UserStats), recordStep as
 * steps, offset and offsetFloat (StepServiceCore), and the service reads steps, stepsPerKm and
 * kcalPerKm: each group of names below is one value. The factors start at the config's defaults.
 */
class StepData() : Parcelable {

    var steps: Long = 0

    /** Walking time per step (steps2timelength). */
    var offset: Int = 100

    /** Steps per kcal (steps2kcal). */
    var offsetFloat: Float = 18.6f

    var stepsPerKm: Int = 1300

    var stepsToday by this::steps
    var steps2timelength by this::offset
    var steps2kcal by this::offsetFloat
    val kcalPerKm by this::offsetFloat
    var steps2miles by this::stepsPerKm

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(steps)
        dest.writeInt(offset)
        dest.writeFloat(offsetFloat)
        dest.writeInt(stepsPerKm)
    }

    constructor(`in`: Parcel) : this() {
        steps = `in`.readLong()
        offset = `in`.readInt()
        offsetFloat = `in`.readFloat()
        stepsPerKm = `in`.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StepData> = ParcelCreator()
    }

    private class ParcelCreator : Parcelable.Creator<StepData> {
        override fun createFromParcel(source: Parcel): StepData {
            return StepData(source)
        }

        override fun newArray(size: Int): Array<StepData?> {
            return arrayOfNulls(size)
        }
    }
}
