/*
 * A titled catalog section listing the workouts and plans shown before searching.
 */
package app.search

data class TagGroup(val title: String, val tags: List<TagItem>)
