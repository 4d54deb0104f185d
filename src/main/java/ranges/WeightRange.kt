package ranges

/** A weight range in kg, from lower to upper (the picker dialogs list the whole kilos between). */
class WeightRange(private val lower: Int, private val upper: Int) {
    fun lower(): Double = lower.toDouble()
    fun upper(): Double = upper.toDouble()
}
