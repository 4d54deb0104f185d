package app.exercise

import java.io.Serializable

/** Play speed of one animation frame: the frame's name and its duration in milliseconds. */
class PlaySpeed : Serializable {
    var name: String = ""
    var speed: Int = 0
}
