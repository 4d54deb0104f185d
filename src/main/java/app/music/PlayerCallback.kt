/*
 * Commands a player accepts: stop, toggle playback, and set volume.
 */
package app.music

interface PlayerCallback {
    fun stop()
    fun setPlaying(isPlaying: Boolean)
    fun setVolume(volume: Float)
}
