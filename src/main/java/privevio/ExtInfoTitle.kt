/*
 * Holds the heading text bound into ExtInfoTitleAdapter rows.
 */
package privevio

data class ExtInfoTitle(val title: String)
