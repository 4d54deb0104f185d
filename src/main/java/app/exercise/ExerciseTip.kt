package app.exercise

import java.io.Serializable

/** One tip of an exercise: its kind ("type" in the text JSON) and the text shown and spoken. */
class ExerciseTip(var type: Int, var text: String) : Serializable
