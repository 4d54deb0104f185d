/*
 * Holds the outcome of one selection pass as parallel per-renderer arrays of configurations and
 * selections, plus track info and an opaque info object, all in final fields.
 */
package app.player.tracks;

import Z2.L_2;

import androidx.media3.exoplayer.G0_2;
import androidx.media3.exoplayer.trackselection.h_2;

import c3.M_2;
import c3.a_2;

public final class TrackSelectorResult {
    public final int rendererCount;
    public final G0_2[] rendererConfigurations;
    public final h_2[] selections;
    public final L_2 tracksInfo;
    public final Object info;

    public TrackSelectorResult(G0_2[] rendererConfigurations, h_2[] selections, L_2 tracksInfo, Object info) {
        a_2.a(rendererConfigurations.length == selections.length);
        this.rendererConfigurations = rendererConfigurations;
        // The selections array is cloned while rendererConfigurations is kept as passed, so later
        // edits to the caller's configuration array show through.
        this.selections = selections.clone();
        this.tracksInfo = tracksInfo;
        this.info = info;
        rendererCount = rendererConfigurations.length;
    }

    /**
     * A null other, or one with a different number of selections, is never equivalent; otherwise
     * every index must pass isEquivalentFor.
     */
    public boolean isEquivalentTo(TrackSelectorResult other) {
        if (other == null || other.selections.length != selections.length) {
            return false;
        }
        for (int i = 0; i < selections.length; i++) {
            if (!isEquivalentFor(other, i)) {
                return false;
            }
        }
        return true;
    }

    public boolean isEquivalentFor(TrackSelectorResult other, int index) {
        if (other == null) {
            return false;
        }
        return M_2.c(rendererConfigurations[index], other.rendererConfigurations[index]) && M_2.c(selections[index], other.selections[index]);
    }

    /**
     * A null configuration at an index marks that renderer as disabled.
     */
    public boolean isRendererEnabled(int rendererIndex) {
        return rendererConfigurations[rendererIndex] != null;
    }
}
