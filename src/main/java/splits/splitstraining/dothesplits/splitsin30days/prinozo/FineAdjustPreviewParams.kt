/*
 * Holds the four preview inputs as a Parcelable and turns them into the preview activity's intent.
 * That intent leaves the day-streak flag at its default of false. Fields are written to and read
 * from the parcel in the same order: planId, day, adjustType, from. Equality, hash and string form
 * all use these four fields.
 */
package splits.splitstraining.dothesplits.splitsin30days.prinozo

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class FineAdjustPreviewParams(
    private val planId: Long,
    private val day: Int,
    private val adjustType: Int,
    private val from: Int,
) : Parcelable {
    fun createIntent(context: Context): Intent = FineAdjustPreviewActivity.createIntent(
        context, planId, day, adjustType, from
    )

    /**
     * The write order must match the read order in createFromParcel, or the values land in the
     * wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(planId)
        dest.writeInt(day)
        dest.writeInt(adjustType)
        dest.writeInt(from)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FineAdjustPreviewParams) return false

        if (planId != other.planId) return false
        if (day != other.day) return false
        if (adjustType != other.adjustType) return false
        if (from != other.from) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual multiply-by-31 scheme, so params that are equal always hash the same.
        var result = planId.hashCode()
        result = 31 * result + day
        result = 31 * result + adjustType
        result = 31 * result + from
        return result
    }

    override fun toString(): String {
        return "FineAdjustPreviewParams(planId=$planId, day=$day, adjustType=$adjustType, from=$from)"
    }

    /**
     * Android finds this creator through the name CREATOR when it rebuilds the object from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FineAdjustPreviewParams> {
        override fun createFromParcel(parcel: Parcel): FineAdjustPreviewParams {
            return FineAdjustPreviewParams(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FineAdjustPreviewParams?> {
            return arrayOfNulls(size)
        }
    }
}
