package adapter

/** The project's multi-type list adapter is the served MultiType library's adapter. */
typealias RecyclerAdapter = me.drakeet.multitype.MultiTypeAdapter

/** One row type of a [RecyclerAdapter]: MultiType's item view binder. */
typealias BaseRecyclerAdapter<T, VH> = me.drakeet.multitype.ItemViewBinder<T, VH>
