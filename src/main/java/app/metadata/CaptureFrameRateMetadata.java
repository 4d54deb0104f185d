/*
 * Immutable metadata entry carrying a capture frame rate and a temporal layer count, which can be
 * written to an Android Parcel and rebuilt from it through CREATOR. writeToParcel and the private
 * Parcel constructor must write and read the float and then the int in the same order, or the
 * fields come back wrong.
 */
package app.metadata;

import media.MetadataList;

import android.os.Parcel;
import android.os.Parcelable;

public final class CaptureFrameRateMetadata implements MetadataList.Entry {
    /**
     * Used by the Parcel framework to rebuild instances and arrays of this type.
     */
    public static final Parcelable.Creator<CaptureFrameRateMetadata> CREATOR = new Parcelable.Creator<CaptureFrameRateMetadata>() {
        public CaptureFrameRateMetadata createFromParcel(Parcel parcel) {
            return new CaptureFrameRateMetadata(parcel);
        }

        public CaptureFrameRateMetadata[] newArray(int size) {
            return new CaptureFrameRateMetadata[size];
        }
    };
    public final float captureFrameRate;
    public final int svcTemporalLayerCount;

    public CaptureFrameRateMetadata(float captureFrameRate, int svcTemporalLayerCount) {
        this.captureFrameRate = captureFrameRate;
        this.svcTemporalLayerCount = svcTemporalLayerCount;
    }

    private CaptureFrameRateMetadata(Parcel in) {
        this.captureFrameRate = in.readFloat();
        this.svcTemporalLayerCount = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Counts as equal only another object of exactly this class with the same float and int
        // values, compared with ==.
        if (other != null && CaptureFrameRateMetadata.class == other.getClass()) {
            CaptureFrameRateMetadata otherMetadata = (CaptureFrameRateMetadata) other;
            return this.captureFrameRate == otherMetadata.captureFrameRate && this.svcTemporalLayerCount == otherMetadata.svcTemporalLayerCount;
        } else {
            return false;
        }
    }

    /**
     * Starts from 527, which is 17 * 31, and mixes in the float hash before the count, so the
     * order of the fields affects the result.
     */
    public int hashCode() {
        // The int count is added as is, and the float goes through Float.hashCode.
        return ((527 + Float.hashCode(this.captureFrameRate)) * 31) + this.svcTemporalLayerCount;
    }

    public String toString() {
        float f = this.captureFrameRate;
        int i = this.svcTemporalLayerCount;
        // 55 is only an initial capacity; the builder grows if the text is longer.
        StringBuilder sb = new StringBuilder(55);
        sb.append("smta: captureFrameRate=");
        sb.append(f);
        sb.append(", svcTemporalLayerCount=");
        sb.append(i);
        return sb.toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.captureFrameRate);
        dest.writeInt(this.svcTemporalLayerCount);
    }

}
