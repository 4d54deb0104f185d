/*
 * Wraps the hash string that ZoeAssetFetcher resolves and then loads.
 */
package explore.ui

data class ZoeAssetKey(val hash: String)
