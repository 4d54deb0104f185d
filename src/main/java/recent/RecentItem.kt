package recent

import android.os.Parcel
import android.os.Parcelable

/**
 * One row of the Explore tab's recent card: a workout's title and subtitle, its thumbnail name
 * (null for none), a status drawable (0 for none) shown instead of the thumbnail, its tags, and the
 * icon gradient (kind, then two ARGB colours; empty for none).
 */
data class RecentItem(
    val title: String,
    val subtitle: String,
    val thumb: String? = null,
    val statusRes: Int = 0,
    val tags: List<String> = emptyList(),
    val gradientColors: List<Int> = emptyList()
) : Parcelable {

    override fun describeContents(): Int = 0

    /** The field order here must match createFromParcel. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(thumb)
        dest.writeInt(statusRes)
        dest.writeStringList(tags)
        dest.writeInt(gradientColors.size)
        gradientColors.forEach { dest.writeInt(it) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecentItem> = object : Parcelable.Creator<RecentItem> {
            override fun createFromParcel(parcel: Parcel): RecentItem {
                val title = parcel.readString() ?: ""
                val subtitle = parcel.readString() ?: ""
                val thumb = parcel.readString()
                val statusRes = parcel.readInt()
                val tags = ArrayList<String>().also { parcel.readStringList(it) }
                val gradient = List(parcel.readInt()) { parcel.readInt() }
                return RecentItem(title, subtitle, thumb, statusRes, tags, gradient)
            }

            override fun newArray(size: Int): Array<RecentItem?> = arrayOfNulls(size)
        }
    }
}
