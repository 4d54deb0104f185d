/*
 * Base for objects that choose tracks for renderers. init stores the listener and bandwidth meter
 * that subclasses rely on. The two notify methods forward to the listener only while one is set,
 * so calls before init or after release are silently dropped. release clears both references, so
 * getBandwidthMeter then passes null on.
 */
package app.player.tracks;

import Z2.I_2;

import androidx.media3.exoplayer.E0_2;
import androidx.media3.exoplayer.F0_2;
import androidx.media3.exoplayer.k_2;
import androidx.media3.exoplayer.source.r_2;
import androidx.media3.exoplayer.upstream.b_2;

import r3.x_2;

public abstract class TrackSelector {

    public interface InvalidationListener {

        /**
         * The empty default lets a listener implement only onInvalidated.
         */
        default void onRendererCapabilitiesChanged(E0_2 renderer) {}
        void onInvalidated();
    }

    private InvalidationListener listener;
    private b_2 bandwidthMeter;

    /**
     * This null default and the false from hasCustomSelection apply unless a subclass overrides
     * them.
     */
    public F0_2.a_2 getRendererCapabilitiesListener() { return null; }

    public abstract void setInfo(Object object);

    public boolean hasCustomSelection() { return false; }

    public void init(InvalidationListener listener, b_2 bandwidthMeter) {
        this.listener = listener;
        this.bandwidthMeter = bandwidthMeter;
    }

    public abstract TrackSelectorResult selectTracks(
            F0_2[] mappedRendererCapabilities,
            x_2 tracksGroups,
            r_2.b_2 periodId,
            I_2 timeline) throws k_2;

    protected final void notifyInvalidated() {
        if (listener != null) {
            listener.onInvalidated();
        }
    }

    protected final void notifyRendererCapabilitiesChanged(E0_2 rendererCapabilities) {
        if (listener != null) {
            listener.onRendererCapabilitiesChanged(rendererCapabilities);
        }
    }

    public void onCustomEvent(Z2.b_2 data) {}

    public void release() {
        listener = null;
        bandwidthMeter = null;
    }

    protected final b_2 getBandwidthMeter() {
        return c3.a_2.i(bandwidthMeter);
    }
}
