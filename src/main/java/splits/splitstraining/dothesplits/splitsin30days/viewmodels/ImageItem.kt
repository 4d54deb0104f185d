/*
 * Describes one entry of an image list: an integer type, expected to be one of the TYPE_
 * constants, and an optional File. The entry is parceled as an int followed by a serialized File,
 * and the creator reads them back in that order.
 */
package splits.splitstraining.dothesplits.splitsin30days.viewmodels

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.File

@Keep
class ImageItem(val type: Int, val file: File? = null) : Parcelable {
    companion object {
        const val TYPE_CAMERA = 0
        const val TYPE_ADD = 1
        const val TYPE_PICTURE = 2
        const val TYPE_DISABLE_ADD = 3

        @JvmField
        val CREATOR: Parcelable.Creator<ImageItem> = ImageItemCreator()

        private class ImageItemCreator : Parcelable.Creator<ImageItem> {
            override fun createFromParcel(parcel: Parcel): ImageItem {
                val type = parcel.readInt()
                // The cast is to a nullable File because readSerializable returns null when null
                // was written, so a missing file comes back as null.
                val file = parcel.readSerializable() as File?
                return ImageItem(type, file)
            }

            override fun newArray(size: Int): Array<ImageItem?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        // This must stay after the type int, because the creator reads the type first.
        dest.writeSerializable(file)
    }
}
