/*
 * Holds the screen state as an immutable data class and writes it to a Parcel by hand.
 * createFromParcel must read fields in exactly the order writeToParcel writes them; otherwise
 * every later field is misread.
 */
package explore.viewmodel

import android.os.Parcel
import android.os.Parcelable
import app.mvi.UiState
import recent.RecentItem

data class ExploreFragState(
    val hasMyTraining: Boolean = false,
    val recentItems: List<RecentItem> = emptyList(),
    val shellLoaded: Boolean = false,
    val bigCardShortId: Long? = null,
    val disOpt: Boolean = false,
    val hasExercisedToday: Boolean = false,
    val catalogLoaded: Boolean = false
) : UiState {

    /**
     * True only when both flags are set; catalog loaded with the shell not loaded gives false.
     */
    val isContentReady: Boolean get() = catalogLoaded && shellLoaded

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are written as 1 or 0, and reading treats any nonzero int as true.
        dest.writeInt(if (hasMyTraining) 1 else 0)
        // The count goes first so the reader knows how many RecentItem records follow, and each
        // item writes its own fields.
        dest.writeInt(recentItems.size)
        for (item in recentItems) item.writeToParcel(dest, flags)
        dest.writeInt(if (shellLoaded) 1 else 0)
        // A null id writes only a 0 flag; an id of 42 writes 1 and then 42.
        if (bigCardShortId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(bigCardShortId)
        }
        dest.writeInt(if (disOpt) 1 else 0)
        dest.writeInt(if (hasExercisedToday) 1 else 0)
        dest.writeInt(if (catalogLoaded) 1 else 0)
    }

    class ExploreFragStateCreator : Parcelable.Creator<ExploreFragState> {
        override fun createFromParcel(parcel: Parcel): ExploreFragState {
            val hasMyTraining = parcel.readInt() != 0
            val recentSize = parcel.readInt()
            val recentItems = ArrayList<RecentItem>(recentSize)
            repeat(recentSize) { recentItems += RecentItem.CREATOR.createFromParcel(parcel) }
            val shellLoaded = parcel.readInt() != 0
            // The long is read only after a nonzero flag, which mirrors how bigCardShortId was
            // written.
            val bigCardShortId = if (parcel.readInt() != 0) parcel.readLong() else null
            val disOpt = parcel.readInt() != 0
            val hasExercisedToday = parcel.readInt() != 0
            val catalogLoaded = parcel.readInt() != 0
            return ExploreFragState(
                hasMyTraining, recentItems, shellLoaded, bigCardShortId,
                disOpt, hasExercisedToday, catalogLoaded
            )
        }
        override fun newArray(size: Int): Array<ExploreFragState?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ExploreFragState> = ExploreFragStateCreator()
    }
}
