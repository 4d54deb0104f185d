/*
 * Holds the favorites screen state: recent workouts (entries may be null), favorite workouts and a
 * has-favorites flag. The class is written to a Parcel by hand. Each list is stored as its count
 * followed by its elements as Serializable, and the flag is stored as an int. The private creator
 * must read these values in exactly the order writeToParcel writes them.
 */
package favorite

import android.os.Parcel
import android.os.Parcelable
import workoutdata.WorkoutData
import app.mvi.UiState

data class FavoriteState(
    val recentList: List<WorkoutData?> = emptyList(),
    val favoriteList: List<WorkoutData> = emptyList(),
    val hasFavorites: Boolean = false,
): UiState, Parcelable{ override fun describeContents(): Int {
    return 0
}

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order is recent count and items, then favorite count and items, then the flag.
        // Changing this order on one side only would misread every value after the change.
        dest.writeInt(recentList.size)
        for (item in recentList) {
            // Null entries in recentList are written as null and read back as null.
            dest.writeSerializable(item)
        }
        dest.writeInt(favoriteList.size)
        for (item in favoriteList) {
            dest.writeSerializable(item)
        }
        dest.writeInt(if (hasFavorites) 1 else 0)
    }

    /**
     * Holds the actual read logic. The public CREATOR makes a new instance of it for each call.
     */
    private class FavoriteStateCreator : Parcelable.Creator<FavoriteState> {
        override fun createFromParcel(source: Parcel): FavoriteState {

            val recentListSize = source.readInt()
            val recentList = mutableListOf<WorkoutData?>()
            for (i in 0 until recentListSize) {
                recentList.add(source.readSerializable() as WorkoutData?)
            }
            val favoriteListSize = source.readInt()
            val favoriteList = mutableListOf<WorkoutData>()
            for (i in 0 until favoriteListSize) {
                favoriteList.add(source.readSerializable() as WorkoutData)
            }
            // The flag is written as 1 or 0, and any nonzero value reads back as true.
            val hasFavorites = source.readInt() != 0
            return FavoriteState(recentList, favoriteList, hasFavorites)
        }
        override fun newArray(size: Int): Array<FavoriteState?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Android finds the Parcelable creator through the static field named CREATOR, which this
     * named companion provides.
     */
    companion object CREATOR : Parcelable.Creator<FavoriteState> {
        override fun createFromParcel(parcel: Parcel): FavoriteState {
            return FavoriteStateCreator().createFromParcel(parcel)
        }
        override fun newArray(size: Int): Array<FavoriteState?> {
            return FavoriteStateCreator().newArray(size)
        }
    }
}
