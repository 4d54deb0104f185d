/*
 * One catalog entry; isTag true marks a day plan and false a workout.
 */
package app.search

data class TagItem(val id: Long, val isTag: Boolean, val text: String)
