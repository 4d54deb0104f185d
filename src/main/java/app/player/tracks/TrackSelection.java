/*
 * Read-only view of tracks chosen from one group, with position and index lookups.
 */
package app.player.tracks;

import Z2.J_2;
import Z2.q_2;

public interface TrackSelection {
    J_2 getTrackGroup();
    int length();
    q_2 getFormat(int index);
    int getIndexInTrackGroup(int index);
    int indexOf(int index);
}
