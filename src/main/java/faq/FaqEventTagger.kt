/*
 * Turns a FAQ item's category tag and FAQ key into an analytics label of the form "tag&id". A tag
 * found in tagNames is mapped, and any other non-blank tag is lowercased. The FAQ key must match
 * an entry in one of two id tables exactly; otherwise no label is built. The splits table shares
 * many keys and ids with the main table, but it adds its own splits_* keys. Some ids that the main
 * table gives to one key are given to a different key in the splits table.
 */
package faq

object FaqEventTagger {

    /**
     * Known tag spellings mapped to their label, e.g. "faq_subscription_ask_1_gpt" gives "about"
     * and "APP" gives "app".
     */
    private val tagNames = mapOf(
        "frequent_gpt" to "frequent",
        "injury_gpt" to "injury",
        "technique_gpt" to "technique",
        "training" to "training",
        "period" to "period",
        "faq_subscription_ask_1_gpt" to "about",
        "APP" to "app",
        "popular" to "popular",
        "payment" to "payment",
        "injury" to "injury"
    )

    /**
     * Id table used when isSplits is false.
     */
    private val mainFaqIds = mapOf(
        "faq_feel_pain" to "01",
        "faq_cant_see_results" to "02",
        "faq_feel_too_hard" to "03",
        "faq_cant_do_workout_standard" to "04",
        "faq_dont_want_ads" to "05",
        "faq_need_to_warm_up" to "06",
        "faq_avoid_over_exercising" to "07",
        "faq_dont_hold_breath" to "08",
        "faq_involve_core_muscles" to "09",
        "faq_can_everyone_do_splits" to "10",
        "faq_not_flexible" to "11",
        "faq_finished_30_days" to "12",
        "faq_what_if_miss_a_workout_day" to "13",
        "faq_splits_benefits" to "14",
        "faq_disclaimer" to "15",
        "continue_using_premium_version" to "16",
        "faq_how_to_cancel_subscription" to "17",
        "faq_charged_no_notification" to "18",
        "faq_can_i_get_refund" to "19",
        "faq_charge_after_uninstalling" to "20"
    )

    /**
     * Id table used when isSplits is true. The same id can name a different key than in the main
     * table, e.g. "08" is splits_technique_faq1 here but faq_dont_hold_breath there, and "06" is
     * splits_technique_faq2 rather than faq_need_to_warm_up.
     */
    private val splitsFaqIds = mapOf(
        "splits_frequent_faq1" to "01",
        "faq_cant_see_results" to "02",
        "splits_frequent_faq2" to "03",
        "faq_cant_do_workout_standard" to "04",
        "faq_dont_want_ads" to "05",
        "splits_injury_faq1" to "21",
        "splits_injury_faq2" to "22",
        "faq_avoid_over_exercising" to "07",
        "splits_technique_faq1" to "08",
        "splits_technique_faq2" to "06",
        "faq_involve_core_muscles" to "09",
        "splits_technique_faq3" to "23",
        "splits_training_faq1" to "24",
        "splits_training_faq2" to "25",
        "faq_what_if_miss_a_workout_day" to "13",
        "splits_training_faq3" to "12",
        "splits_training_faq4" to "26",
        "splits_period_faq1" to "27",
        "splits_period_faq2" to "28",
        "faq_can_everyone_do_splits" to "10",
        "faq_not_flexible" to "11",
        "faq_splits_benefits" to "14",
        "faq_no_reminder" to "29",
        "faq_disclaimer" to "15",
        "continue_using_premium_version" to "16",
        "faq_how_to_cancel_subscription" to "17",
        "faq_charged_no_notification" to "18",
        "faq_can_i_get_refund" to "19",
        "faq_charge_after_uninstalling" to "20"
    )

    /**
     * Null or blank gives null; any other tag gives a non-null result. For example, "injury_gpt"
     * maps to "injury", and the unlisted "Popular" is lowercased to "popular".
     */
    private fun resolveTag(tag: String?): String? {
        if (tag.isNullOrBlank()) return null
        return tagNames[tag] ?: tag.lowercase()
    }

    /**
     * Lookup is exact and case-sensitive with no fallback, so an unlisted key gives null.
     */
    private fun resolveFaqId(faqId: String?, isSplits: Boolean): String? {
        if (faqId.isNullOrBlank()) return null
        val map = if (isSplits) splitsFaqIds else mainFaqIds
        return map[faqId]
    }

    /**
     * Build the full event tag for a FAQ item.
     * Returns null if tag or faqId is missing.
     */
    fun buildEventTag(itemTag: String?, faqId: String?, isSplits: Boolean): String? {
        // Either missing part stops the build. Example: ("injury_gpt", "faq_feel_pain", false)
        // gives "injury&01". With isSplits true the result is null, because faq_feel_pain is not
        // in the splits table.
        val resolvedTag = resolveTag(itemTag) ?: return null
        val resolvedId = resolveFaqId(faqId, isSplits) ?: return null
        return "$resolvedTag&$resolvedId"
    }
}
