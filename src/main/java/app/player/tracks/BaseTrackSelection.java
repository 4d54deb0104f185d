/*
 * Base for selections of one or more tracks from a single group, ordered by each format's i field
 * from high to low. The constructor fetches the formats, sorts them and rebuilds the index array,
 * so tracks[i] and formats[i] name the same track. Subclasses supply a(), which k() and r() use to
 * pick the current format and index. Exclusion deadlines are written by n() and tested by m(), and
 * equality covers only the group and the ordered indices.
 */
package app.player.tracks;

import Z2.J_2;
import Z2.q_2;

import android.os.SystemClock;

import androidx.media3.exoplayer.trackselection.h_2;

import c3.M_2;

import java.util.Arrays;
import java.util.List;

import s3.d_2;

public abstract class BaseTrackSelection implements h_2 {
    /**
     * The {@link J_2}.
     */
    protected final J_2 trackGroup;
    /**
     * The number of selected tracks within the {@link J_2}. Always greater than zero.
     */
    protected final int length;

    /**
     * The indices of the selected tracks in {@link #trackGroup}, in the order of the sorted formats.
     */
    protected final int[] tracks;
    private final q_2[] formats;
    /**
     * Elapsed-realtime milliseconds until which each sorted position is excluded; 0 leaves the
     * position usable.
     */
    private final long[] blacklistUntil;

    // Lazily initialized hashcode.
    private int hashCode;

    private final int reason;

    /**
     * @param group The {@link J_2}.
     * @param tracks The indices of the selected tracks within the {@link J_2}. Must
     *     not be null or empty. May be in any order.
     */
    public BaseTrackSelection(J_2 group, int... tracks) {
        this(group, tracks, 0);
    }

    public BaseTrackSelection(J_2 trackGroup, int[] tracks, int type) {
        c3.a_2.g(tracks.length > 0);
        this.reason = type;
        this.trackGroup = c3.a_2.e(trackGroup);
        this.length = tracks.length;
        // Set the formats, sorted in descending order.
        formats = new q_2[length];
        for (int i = 0; i < tracks.length; i++) {
            formats[i] = trackGroup.a(tracks[i]);
        }
        // Example: formats whose i values are 300, 800 and 500 end up ordered 800, 500, 300.
        Arrays.sort(formats, (q_2 a, q_2 b) -> compareByBitrateDesc(a, b));
        // Set the format indices in the same order.
        this.tracks = new int[length];
        for (int i = 0; i < length; i++) {
            // Indices are looked up again from the sorted formats, so the caller's order is
            // discarded.
            this.tracks[i] = trackGroup.b(formats[i]);
        }
        blacklistUntil = new long[length];
    }

    private static int compareByBitrateDesc(q_2 a, q_2 b) {
        return b.i - a.i;
    }

    @Override
    public void e() {}

    @Override
    public void d(float speed) {}

    @Override
    public void j() {}

    @Override
    public final J_2 getTrackGroup() {
        return trackGroup;
    }

    @Override
    public final int length() {
        return tracks.length;
    }

    @Override
    public final q_2 getFormat(int index) {
        return formats[index];
    }

    @Override
    public final int getIndexInTrackGroup(int index) {
        return tracks[index];
    }

    /**
     * Matches by reference rather than equals, so only format objects taken from this selection
     * are found; otherwise it returns -1.
     */
    public final int indexOfFormat(q_2 format) {
        for (int i = 0; i < length; i++) {
            if (formats[i] == format) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps a track-group index to its position in the sorted order, or to -1 if that track is not
     * selected.
     */
    @Override
    public final int indexOf(int index) {
        for (int i = 0; i < length; i++) {
            if (tracks[i] == index) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final q_2 k() {
        return formats[a()];
    }

    @Override
    public final int r() {
        return tracks[a()];
    }

    @Override
    public int q(long playbackPositionUs, List<? extends d_2> queue) {
        return queue.size();
    }

    @Override
    public boolean n(int index, long exclusionDurationMs) {
        long nowElapsedMs = SystemClock.elapsedRealtime();
        boolean canExcludeFormat = m(index, nowElapsedMs);
        // Exclusion is allowed only if the track is already excluded or another track is still
        // usable. With two tracks and track 1 excluded, excluding track 0 finds no usable track
        // and returns false, so the last usable track is never excluded.
        for (int i = 0; i < length && !canExcludeFormat; i++) {
            canExcludeFormat = i != index && !m(i, nowElapsedMs);
        }
        if (!canExcludeFormat) {
            return false;
        }
        // Taking the maximum means a shorter exclusion never cuts an existing longer one short.
        blacklistUntil[index] =
                Math.max(
                        blacklistUntil[index],
                        M_2.b(nowElapsedMs, exclusionDurationMs, Long.MAX_VALUE));
        return true;
    }

    @Override
    public boolean m(int index, long nowMs) {
        return blacklistUntil[index] > nowMs;
    }

    // Object overrides.

    @Override
    public int hashCode() {
        // Zero marks the cache as empty, so a computed hash of 0 is recomputed on every call.
        if (hashCode == 0) {
            hashCode = 31 * trackGroup.hashCode() + Arrays.hashCode(tracks);
        }
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BaseTrackSelection other = (BaseTrackSelection) obj;
        return trackGroup.equals(other.trackGroup) && Arrays.equals(tracks, other.tracks);
    }
}
