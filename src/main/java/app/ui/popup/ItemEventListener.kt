/*
 * Callback contract for MusicItemState rows: clicks carry the clicked view and position, removals
 * and insertions carry the position.
 */
package app.ui.popup

import android.view.View
import app.music.MusicItemState

interface ItemEventListener {
    fun onItemClick(view: View, musicItem: MusicItemState, listPos: Int)

    fun onItemRemoved(musicItem: MusicItemState, listPos: Int)

    fun onItemInserted(musicItem: MusicItemState, listPos: Int)
}
