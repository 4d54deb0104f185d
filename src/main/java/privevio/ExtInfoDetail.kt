/*
 * Holds a titled text section shown by ExtInfoDetailAdapter.
 */
package privevio

data class ExtInfoDetail(val title: String, val content: String)
