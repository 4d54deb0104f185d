/*
 * UI state for the search screen; parcelling writes only the query, so a restored state starts
 * with default loading, groups, results and isEmpty until rebuilt.
 */
package app.search

import android.os.Parcel
import android.os.Parcelable
import app.mvi.UiState

data class SearchState(
    val query: String = "",
    val loading: Boolean = false,
    val groups: List<TagGroup>? = null,
    val results: List<ResultItem>? = null,
    val isEmpty: Boolean = false
) : UiState {

    override fun describeContents(): Int = 0

    /** Only the query is kept: the catalog and results are built again from it. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(query)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchState> = object : Parcelable.Creator<SearchState> {
            // A null string read back becomes an empty query.
            override fun createFromParcel(parcel: Parcel) = SearchState(query = parcel.readString() ?: "")
            override fun newArray(size: Int) = arrayOfNulls<SearchState>(size)
        }
    }
}
