/*
 * Keeps in preferences the latest course recommendation for the more and good feel cases. Each
 * case is stored as a comma-joined id string plus a count of how many times it was recorded. The
 * record methods replace the stored set and bump the matching counter, and the getters parse the
 * set back.
 */
package app.course

import kotpref.KotStoreModel

object CourseExposureStore : KotStoreModel() {
  override val prefName = "course_exposure_store"

  /**
   * Holds text like "3,7" for the set {3, 7}; an empty string means nothing recorded, and pieces
   * that are not numbers are dropped when read.
   */
  private var moreLastRecommendIdsStr by stringPref("more_last_recommend_ids", "")
  var moreRecommendCount by intPref("more_recommend_count", 0)
  private var goodLastRecommendIdsStr by stringPref("good_last_recommend_ids", "")
  var goodRecommendCount by intPref("good_recommend_count", 0)

  /** 获取上次 good 情况推荐的课程ID集合 */
  fun getGoodRecommendIds(): Set<Long> {
    if (goodLastRecommendIdsStr.isEmpty()) return emptySet()
    return try {
      goodLastRecommendIdsStr.split(",").mapNotNull { it.toLongOrNull() }.toSet()
    } catch (e: Exception) {
      emptySet()
    }
  }

  /** 获取上次 more 情况推荐的课程ID集合 */
  fun getMoreRecommendIds(): Set<Long> {
    if (moreLastRecommendIdsStr.isEmpty()) return emptySet()
    return try {
      moreLastRecommendIdsStr.split(",").mapNotNull { it.toLongOrNull() }.toSet()
    } catch (e: Exception) {
      emptySet()
    }
  }

  /** 记录 good 情况最新推荐，并自增计数 */
  fun recordGoodRecommend(ids: Set<Long>) {
    goodLastRecommendIdsStr = ids.joinToString(",")
    // Counts every call, including calls that record an empty set.
    goodRecommendCount = goodRecommendCount + 1
  }

  /** 记录 more 情况最新推荐，并自增计数 */
  fun recordMoreRecommend(ids: Set<Long>) {
    moreLastRecommendIdsStr = ids.joinToString(",")
    moreRecommendCount = moreRecommendCount + 1
  }
}
