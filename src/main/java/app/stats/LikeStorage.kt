/*
 * Persists like and dislike states as one JSON string in a preference store and toggles them. Each
 * action reads and parses the whole string, changes one entry and writes everything back.
 */
package app.stats

import kotpref.KotStoreModel

class LikeStorage {

    object LikeDataStore : KotStoreModel() {
        private const val DATA_KEY = "like_data"

        override val prefName: String = DATA_KEY

        var likeData by stringPref(DATA_KEY, "", true)

    }

    companion object LikeActions {
        /**
         * 点赞（点赞状态切换）
         */
        fun like(id: Int) = toggleLike(id, 1)

        /**
         * 点踩（点踩状态切换）
         */
        fun dislike(id: Int) = toggleLike(id, 2)

        /**
         * 点赞/点踩状态切换逻辑
         */
        private fun toggleLike(id: Int, value: Int) {
            val currentData = LikeDataStore.likeData.fromJson2() ?: LikeData()
            val currentState = currentData.likeMap[id]
            // States are 0 none, 1 liked and 2 disliked. Repeating the same action clears the
            // state to 0, and the other action replaces it; e.g. like(5) twice gives 1, then 0.
            if (currentState == value) {
                currentData.likeMap[id] = 0
            } else {
                currentData.likeMap[id] = value
            }
            LikeDataStore.likeData = currentData.toJson()
        }

        /**
         * 获取对象的点赞状态
         */
        fun getLikeState(id: Int): Int? {
            val likeData = LikeDataStore.likeData.fromJson2()
            // Ids that were never toggled read as 0.
            return likeData.likeMap[id] ?: 0
        }
    }
}
