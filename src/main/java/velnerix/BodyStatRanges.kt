@file:JvmName("BodyStatRanges")

package velnerix

// Per body part: minimum, maximum and default value.
val ranges: Map<BodyPart, Triple<Double, Double, Double>> = mapOf(
    BodyPart.BREAST to Triple(40.0, 150.0, 85.0),
    BodyPart.WAIST to Triple(40.0, 150.0, 70.0),
    BodyPart.HIPS to Triple(60.0, 150.0, 95.0),
    BodyPart.THIGH to Triple(30.0, 90.0, 55.0),
)
