/*
 * Row models for a multi-type course list, each of which can also be placed in a Parcel. The
 * sealed class fixes three row kinds, and each reports one TYPE_ constant through itemType so the
 * list adapter can tell them apart. Every subclass writes its fields in one order and its parcel
 * constructor reads them back in that same order, with a CREATOR companion as Android's Parcelable
 * contract requires.
 */
package workout.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import workoutdata.DayPlan
import workoutdata.WorkoutData

sealed class WorkoutListItem : MultiItemEntity, Parcelable {
    companion object {
        /**
         * The values are distinct, and each subclass returns exactly one of them.
         */
        const val TYPE_TITLE = 1
        const val TYPE_COURSE = 2
        const val TYPE_DEBUG_INFO = 3
    }

    data class SectionTitle(
        val title: String
    ) : WorkoutListItem(), Parcelable {
        override val itemType: Int get() = TYPE_TITLE

        /**
         * Expects a non-null string; a null title in the parcel makes the !! throw.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<SectionTitle> {
            override fun createFromParcel(parcel: Parcel): SectionTitle = SectionTitle(parcel)
            override fun newArray(size: Int): Array<SectionTitle?> = arrayOfNulls(size)
        }
    }

    data class Course(
        val workoutData: WorkoutData,
        val calories: Int,
        val index: Int,
        val workoutListData: DayPlan? = null
    ) : WorkoutListItem(), Parcelable {
        override val itemType: Int get() = TYPE_COURSE
        /**
         * True only when a DayPlan was attached; the parcel round trip keeps null as null.
         */
        fun hasWorkoutListData(): Boolean = workoutListData != null

        /**
         * Reads in the same order as writeToParcel: WorkoutData, calories, index, then DayPlan.
         * Reordering either side corrupts the values.
         */
        constructor(parcel: Parcel) : this(
            parcel.readSerializable() as WorkoutData,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readSerializable() as DayPlan?
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // WorkoutData and DayPlan travel as Java serialization, so both must implement
            // Serializable.
            parcel.writeSerializable(workoutData)
            parcel.writeInt(calories)
            parcel.writeInt(index)
            parcel.writeSerializable(workoutListData)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Course> {
            override fun createFromParcel(parcel: Parcel): Course = Course(parcel)
            override fun newArray(size: Int): Array<Course?> = arrayOfNulls(size)
        }
    }

    data class DebugInfo(
        val freeCourseInfo: String,
        val paidCoursesInfo: String
    ) : WorkoutListItem(), Parcelable {
        override val itemType: Int get() = TYPE_DEBUG_INFO

        /**
         * Both strings must be non-null when read, or the !! throws.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(freeCourseInfo)
            parcel.writeString(paidCoursesInfo)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<DebugInfo> {
            override fun createFromParcel(parcel: Parcel): DebugInfo = DebugInfo(parcel)
            override fun newArray(size: Int): Array<DebugInfo?> = arrayOfNulls(size)
        }
    }
}
