package core.util

private fun Int.positiveMod(divisor: Int): Int {
    // Kotlin's % keeps the dividend's sign; adding the divisor maps the result into 0 until
    // divisor, e.g. -7 mod 3 gives 2.
    return this % divisor + if (this % divisor < 0) divisor else 0
}

private fun diffModInt(a: Int, b: Int, c: Int): Int {
    // Reducing both operands first keeps the subtraction from overflowing before the final mod.
    return a.positiveMod(c).minus(b.positiveMod(c)).positiveMod(c)
}

private fun Long.positiveMod(divisor: Long): Long {
    return this % divisor + if (this % divisor < 0) divisor else 0L
}

private fun diffModLong(a: Long, b: Long, c: Long): Long {
    return a.positiveMod(c).minus(b.positiveMod(c)).positiveMod(c)
}

/**
 * Calculates the final element of a progression.
 *
 * @param rangeStart first element of the progression
 * @param rangeEnd ending bound for the progression
 * @param step increment, or difference of successive elements in the progression
 * @return the final element of the progression
 */
fun getProgressionLastElement(rangeStart: Int, rangeEnd: Int, step: Int): Int = when {
    // An empty or single-point range returns the end. Otherwise, start 1, end 9, step 3 gives 9 -
    // (8 mod 3) = 7.
    step > 0 -> if (rangeStart >= rangeEnd) rangeEnd else rangeEnd - diffModInt(
        rangeEnd,
        rangeStart,
        step
    )
    // Start 10, end 2, step -3 gives 2 + (8 mod 3) = 4, the last element reached going down.
    step < 0 -> if (rangeStart <= rangeEnd) rangeEnd else rangeEnd + diffModInt(
        rangeStart,
        rangeEnd,
        -step
    )
    else -> throw IllegalArgumentException("Step is zero.")
}

fun getProgressionLastElementLong(rangeStart: Long, rangeEnd: Long, step: Long): Long = when {
    step > 0 -> if (rangeStart >= rangeEnd) rangeEnd else rangeEnd - diffModLong(
        rangeEnd,
        rangeStart,
        step
    )
    step < 0 -> if (rangeStart <= rangeEnd) rangeEnd else rangeEnd + diffModLong(
        rangeStart,
        rangeEnd,
        -step
    )
    else -> throw IllegalArgumentException("Step is zero.")
}
