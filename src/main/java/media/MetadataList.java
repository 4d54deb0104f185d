package media;

import android.os.Parcelable;

/**
 * Metadata read from a media container; each entry is a parcelable item of it.
 */
public final class MetadataList {

    public interface Entry extends Parcelable {
    }
}
