package model

/** A body weight and its goal weight, both in kg. */
data class WeightRange(
    val weight: Double,
    val goalWeight: Double
)
