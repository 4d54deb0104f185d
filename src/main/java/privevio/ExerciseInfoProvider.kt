/*
 * Supplies extra tips for an exercise id, or null for none.
 */
package privevio

interface ExerciseInfoProvider {
    fun getInfo(id: Int): TestExerciseExtInfoData?
}
