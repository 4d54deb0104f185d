/*
 * Holds an exercise's mistake tips and breathing tips as text.
 */
package privevio

data class TestExerciseExtInfoData(val mistakeTips: String, val breathTips: String)
