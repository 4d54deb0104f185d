package media;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Factory for creating MediaPlayer instances.
 */
public final class MediaPlayerFactory {

    /**
     * Creates a new MediaPlayer instance with the given context.
     */
    public static MediaPlayer create(final Context context) {
        // Each call builds a separate player. The caller owns it and should release it.
        return new MediaPlayer(context);
    }
}
