/*
 * Immutable metadata entry holding five long values for the photo and video parts of a motion
 * photo: start positions, sizes and a photo presentation timestamp. It can be parceled through
 * CREATOR, with writeToParcel and the private Parcel constructor keeping one fixed field order,
 * and the public constructor takes its arguments in that same order. equals and hashCode both use
 * all five fields, so equal objects hash alike.
 */
package app.metadata;

import media.MetadataList;

import android.os.Parcel;
import android.os.Parcelable;

public final class MotionPhotoMetadata implements MetadataList.Entry {

    /**
     * Lets the Parcel framework rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<MotionPhotoMetadata> CREATOR = new Parcelable.Creator<MotionPhotoMetadata>() {
        public MotionPhotoMetadata createFromParcel(Parcel parcel) {
            return new MotionPhotoMetadata(parcel);
        }

        public MotionPhotoMetadata[] newArray(int size) {
            return new MotionPhotoMetadata[size];
        }
    };
    public final long photoPresentationTimestampUs;
    public final long photoSize;
    public final long photoStartPosition;
    public final long videoSize;
    public final long videoStartPosition;

    public MotionPhotoMetadata(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    /**
     * Reads in the exact order that writeToParcel writes; reordering either side would put values
     * into the wrong fields.
     */
    private MotionPhotoMetadata(Parcel in) {
        this.photoStartPosition = in.readLong();
        this.photoSize = in.readLong();
        this.photoPresentationTimestampUs = in.readLong();
        this.videoStartPosition = in.readLong();
        this.videoSize = in.readLong();
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Counts as equal only another object of exactly this class whose five values all match.
        if (other != null && MotionPhotoMetadata.class == other.getClass()) {
            MotionPhotoMetadata otherMetadata = (MotionPhotoMetadata) other;
            return this.photoStartPosition == otherMetadata.photoStartPosition && this.photoSize == otherMetadata.photoSize && this.photoPresentationTimestampUs == otherMetadata.photoPresentationTimestampUs && this.videoStartPosition == otherMetadata.videoStartPosition && this.videoSize == otherMetadata.videoSize;
        } else {
            return false;
        }
    }

    /**
     * Each long is folded to an int by Long.hashCode, then combined with a multiplier of 31 from a
     * seed of 527, with int overflow wrapping. When all five fields are zero, the result is 527 *
     * 31^4 = 486695567.
     */
    public int hashCode() {
        return ((((((((527 + Long.hashCode(this.photoStartPosition)) * 31) + Long.hashCode(this.photoSize)) * 31) + Long.hashCode(this.photoPresentationTimestampUs)) * 31) + Long.hashCode(this.videoStartPosition)) * 31) + Long.hashCode(this.videoSize);
    }

    public String toString() {
        long j = this.photoStartPosition;
        long j2 = this.photoSize;
        long j3 = this.photoPresentationTimestampUs;
        long j4 = this.videoStartPosition;
        long j5 = this.videoSize;
        // 157 is only an initial capacity; the builder still grows if the numbers are long.
        StringBuilder sb = new StringBuilder(157);
        sb.append("Motion photo metadata: photoStartPosition=");
        sb.append(j);
        sb.append(", photoSize=");
        sb.append(j2);
        sb.append(", photoPresentationTimestampUs=");
        sb.append(j3);
        sb.append(", videoStartPosition=");
        sb.append(j4);
        sb.append(", videoSize=");
        sb.append(j5);
        return sb.toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.photoStartPosition);
        dest.writeLong(this.photoSize);
        dest.writeLong(this.photoPresentationTimestampUs);
        dest.writeLong(this.videoStartPosition);
        dest.writeLong(this.videoSize);
    }

}
