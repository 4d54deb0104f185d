/*
 * A dated measurement of one body part that can be passed between Android components as a
 * Parcelable.
 */
package velnerix

import android.os.Parcel
import android.os.Parcelable

data class BodyStat(
    val type: BodyPart,
    val value: Double,
    val date: Long
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BodyStat> = BodyStatCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * Fields go out as part name, value, date, and createFromParcel reads them back in that order,
     * so both sides must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeDouble(value)
        dest.writeLong(date)
    }

    class BodyStatCreator : Parcelable.Creator<BodyStat> {
        /**
         * valueOf throws on a name that matches no BodyPart.
         */
        override fun createFromParcel(parcel: Parcel): BodyStat = BodyStat(
            type = BodyPart.valueOf(parcel.readString()!!),
            value = parcel.readDouble(),
            date = parcel.readLong()
        )

        override fun newArray(size: Int): Array<BodyStat?> = arrayOfNulls(size)
    }
}
