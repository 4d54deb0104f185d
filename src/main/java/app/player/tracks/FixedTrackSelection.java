package app.player.tracks;

import Z2.J_2;

import java.util.List;

import s3.d_2;
import s3.e_2;

/**
 * A {@link TrackSelection} that returns a fixed track.
 */
public final class FixedTrackSelection extends BaseTrackSelection {

    private final int reason2;
    private final Object data;

    /**
     * @param trackGroup The {@link J_2}.
     * @param track The index of the selected track within the {@link J_2}.
     * @param type Passed on to {@link BaseTrackSelection}.
     */
    public FixedTrackSelection(J_2 trackGroup, int track, int type) {
        // Defaults: reason2 is 0 and data is null.
        this(trackGroup, track, type, /* reason2= */ 0, /* data= */ null);
    }

    /**
     * @param trackGroup The {@link J_2}.
     * @param track The index of the selected track within the {@link J_2}.
     * @param type Passed on to {@link BaseTrackSelection}.
     * @param reason2 See {@link #s()}.
     * @param data See {@link #o()}.
     */
    public FixedTrackSelection(J_2 trackGroup, int track, int type, int reason2, Object data) {
        // Always a one-element array, so length is always 1.
        super(trackGroup, new int[] {track}, type);
        this.reason2 = reason2;
        this.data = data;
    }

    /**
     * Ignores playback state, so the selection never changes.
     */
    @Override
    public void t(
            long playbackPositionUs,
            long bufferedDurationUs,
            long availableDurationUs,
            List<? extends d_2> queue,
            e_2[] mediaChunkIterators) {
        // Do nothing.
    }

    @Override
    public int a() {
        return 0;
    }

    @Override
    public int s() {
        return reason2;
    }

    @Override
    public Object o() {
        return data;
    }
}
