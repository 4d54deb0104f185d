/*
 * Holds the latest stat for each of the four body parts, any of which may be missing, and parcels
 * them together as one unit.
 */
package velnerix

import android.os.Parcel
import android.os.Parcelable

data class BodyStatsData(
    val breast: BodyStat? = null,
    val waist: BodyStat? = null,
    val hips: BodyStat? = null,
    val thigh: BodyStat? = null
) : Parcelable {

    fun countStats(): Int = listOfNotNull(breast, waist, hips, thigh).size

    /**
     * This compares with BodyPart.entries.size, so it only means "all parts present" while the
     * enum has exactly the four parts held here.
     */
    fun isFull(): Boolean = countStats() == BodyPart.entries.size

    fun isEmpty(): Boolean = countStats() == 0

    override fun describeContents(): Int = 0

    /**
     * Each slot is an int flag, 0 for null, or 1 followed by that BodyStat's own fields. Slots are
     * written as breast, waist, hips, thigh.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        fun BodyStat?.write() {
            if (this == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                writeToParcel(dest, flags)
            }
        }
        breast.write(); waist.write(); hips.write(); thigh.write()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BodyStatsData> = BodyStatsDataCreator()
    }

    class BodyStatsDataCreator : Parcelable.Creator<BodyStatsData> {
        override fun createFromParcel(parcel: Parcel): BodyStatsData {
            fun readNullable(): BodyStat? =
                if (parcel.readInt() == 0) null else BodyStat.CREATOR.createFromParcel(parcel)
            // Kotlin evaluates arguments left to right, so the four reads use the parcel in the
            // same slot order that writeToParcel wrote.
            return BodyStatsData(readNullable(), readNullable(), readNullable(), readNullable())
        }

        override fun newArray(size: Int): Array<BodyStatsData?> = arrayOfNulls(size)
    }
}
