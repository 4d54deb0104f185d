/*
 * Holds a list of ImageItem entries and a list of boolean flags, and moves both through an Android
 * Parcel. writeToParcel writes the photo count, then each photo through ImageItem's own
 * writeToParcel, then the tag count and each tag as an int. The creator reads the fields back in
 * that same order, so the writer and the reader must always change together.
 */
package splits.splitstraining.dothesplits.splitsin30days.viewmodels

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class FeedbackState(val photos: List<ImageItem>, val tags: List<Boolean>) :
    Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeedbackState> = FeedbackStateCreator()

        private class FeedbackStateCreator : Parcelable.Creator<FeedbackState> {
            override fun createFromParcel(parcel: Parcel): FeedbackState {
                // Each list is preceded by its size, and that size tells the loop how many entries
                // to read before the next field begins.
                val photoSize = parcel.readInt()
                val photos = ArrayList<ImageItem>(photoSize)
                for (i in 0 until photoSize) {
                    photos.add(ImageItem.CREATOR.createFromParcel(parcel))
                }
                val tagsSize = parcel.readInt()
                val tags = ArrayList<Boolean>(tagsSize)
                for (i in 0 until tagsSize) {
                    // Tags are stored as ints, and any nonzero value reads back as true, which
                    // matches the 1 or 0 written in writeToParcel.
                    tags.add(parcel.readInt() != 0)
                }
                return FeedbackState(photos, tags)
            }

            override fun newArray(size: Int): Array<FeedbackState?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(photos.size)
        photos.forEach {
            // Each photo goes through ImageItem's writer, so its bytes keep the layout that
            // ImageItem.CREATOR expects when reading.
            it.writeToParcel(dest, flags)
        }
        dest.writeInt(tags.size)
        tags.forEach {
            dest.writeInt(if (it) 1 else 0)
        }
    }
}
