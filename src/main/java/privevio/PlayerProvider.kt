/*
 * Exposes the player that ActionPlayAdapter rows attach to their play views.
 */
package privevio

import androidx.appcompat.widget.actionplayview.BaseActionPlayer

interface PlayerProvider {
    val player : BaseActionPlayer
}
