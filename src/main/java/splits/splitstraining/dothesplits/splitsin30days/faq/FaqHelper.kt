/*
 * Builds the configuration for the app's FAQ screens and opens those screens. buildConfig fills a
 * FaqConfig.Builder in a fixed order: callbacks, a name, eight hint categories added by
 * registerSections, the app name resource and the list of supported language tags. It then returns
 * whatever build() produces, which may be null. The callbacks route locale wrapping, feedback,
 * event logging and resource configuration back to app helpers. showFaq and openFaqActivity each
 * send analytics events before starting their screen.
 */
package splits.splitstraining.dothesplits.splitsin30days.faq

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import app.analytics.Events
import faq.FaqPrefs
import faqconfig.FaqConfig
import app.ids.DrawableRes
import app.ids.ResourceIds
import app.language.LanguageManager
import app.language.LocaleHelper
import app.model.Hint
import splits.splitstraining.dothesplits.splitsin30days.activities.FeedbackActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.AppEventSender

object FaqHelper {

    /**
     * Adds eight categories in a fixed order, each with an icon, the same string key passed twice
     * and a list of hint keys. The first six use the general icon, then one app category and one
     * payment category follow; hint order within each list is kept as added.
     */
    private fun registerSections(builder: FaqConfig.Builder) {
        val frequentHints = ArrayList<Hint>().apply {
            add(Hint("splits_frequent_faq1"))
            add(Hint("faq_cant_see_results"))
            add(Hint("splits_frequent_faq2"))
            add(Hint("faq_cant_do_workout_standard"))
            add(Hint("faq_dont_want_ads"))
        }
        builder.addCategory(DrawableRes.icFaqGeneral, "frequent_gpt", "frequent_gpt", frequentHints)

        val injuryHints = ArrayList<Hint>().apply {
            add(Hint("splits_injury_faq1"))
            add(Hint("splits_injury_faq2"))
            add(Hint("faq_avoid_over_exercising"))
        }
        builder.addCategory(DrawableRes.icFaqGeneral, "injury_gpt", "injury_gpt", injuryHints)

        val techniqueHints = ArrayList<Hint>().apply {
            add(Hint("splits_technique_faq1"))
            add(Hint("splits_technique_faq2"))
            add(Hint("faq_involve_core_muscles"))
            add(Hint("splits_technique_faq3"))
        }
        builder.addCategory(DrawableRes.icFaqGeneral, "technique_gpt", "technique_gpt", techniqueHints)

        val trainingHints = ArrayList<Hint>().apply {
            add(Hint("splits_training_faq1"))
            add(Hint("splits_training_faq2"))
            add(Hint("faq_what_if_miss_a_workout_day"))
            add(Hint("splits_training_faq3"))
            add(Hint("splits_training_faq4"))
        }
        builder.addCategory(DrawableRes.icFaqGeneral, "training", "training", trainingHints)

        val periodHints = ArrayList<Hint>().apply {
            add(Hint("splits_period_faq1"))
            add(Hint("splits_period_faq2"))
        }
        builder.addCategory(DrawableRes.icFaqGeneral, "period", "period", periodHints)

        val subscriptionHints = ArrayList<Hint>().apply {
            add(Hint("faq_can_everyone_do_splits"))
            add(Hint("faq_not_flexible"))
            add(Hint("faq_splits_benefits"))
        }
        builder.addCategory(DrawableRes.icFaqGeneral, "faq_subscription_ask_1_gpt", "faq_subscription_ask_1_gpt", subscriptionHints)

        val appHints = ArrayList<Hint>().apply {
            add(Hint("faq_no_reminder"))
            add(Hint("faq_disclaimer"))
        }
        builder.addCategory(DrawableRes.icFaqApp, "APP", "APP", appHints)

        val paymentHints = ArrayList<Hint>().apply {
            add(Hint("continue_using_premium_version"))
            add(Hint("faq_how_to_cancel_subscription"))
            add(Hint("faq_charged_no_notification"))
            add(Hint("faq_can_i_get_refund"))
            add(Hint("faq_charge_after_uninstalling"))
        }
        builder.addCategory(DrawableRes.icFaqPayment, "payment", "payment", paymentHints)
    }


    /**
     * Connects the FAQ library's hooks to app code: LocaleHelper for context wrapping,
     * FeedbackActivity for feedback, and Events for logging.
     */
    private class FaqHelperCallbacks : FaqConfig.Callbacks {

        override fun wrapContext(context: Context): Context = LocaleHelper.wrapContext(context)

        override fun openFeedback(activity: Activity) {
            FeedbackActivity.start(activity)
        }

        override fun logEvent(context: Context?, category: String?, action: String?) {
            Events.logCustomEvent(context, category, action)
        }

        /**
         * Changes the configuration object held by resources, keeping newBase's orientation and
         * forcing LanguageManager's current locale, then writes it back so later lookups through
         * these resources use that locale.
         */
        override fun updateResources(newBase: Context, resources: Resources) {
            val config = resources.configuration
            config.orientation = newBase.resources.configuration.orientation
            config.locale = LanguageManager.currentLocale
            resources.updateConfiguration(config, resources.displayMetrics)
        }
    }

    fun buildConfig(context: Context): FaqConfig? {
        val builder = FaqConfig.Builder()
        // Callbacks are set on the builder before any category is registered, and the context
        // argument is not used while building.
        builder.setCallbacks(FaqHelperCallbacks())
        builder.setName("faq")
        registerSections(builder)
        builder.setAppNameRes(ResourceIds.appName)
        // Eighteen language tags; a few carry a region after an underscore and are passed exactly
        // as written.
        builder.setLanguages(
            arrayOf(
                "ar", "de", "en", "es", "fr", "it",
                "in_ID", "ja", "nl", "ko", "pl", "pt",
                "ru", "tr", "zh_CN", "zh_TW", "fa", "uk"
            )
        )
        return builder.build()
    }

    fun showFaq(activity: Activity) {
        AppEventSender.sendEvent("faq_show", "not really")
        FaqDialogActivity.start(activity)
    }


    /**
     * Because tag has no default and comes after the defaulted parameters, a caller relying on the
     * defaults must pass tag by name.
     */
    fun openFaqActivity(
        activity: Activity,
        expandAll: Boolean = false,
        initialTabPosition: Int = 0,
        initialItemPosition: Int = -1,
        tag: String
    ) {
        // This flag is set to true on every call, before the events are sent.
        FaqPrefs.firstClickFaq = true
        // The same tag is sent under two event names, so each open is counted in both.
        AppEventSender.sendEvent("qa_show", tag)
        AppEventSender.sendEvent("faq_show", tag)

        FaqActivityV2.start(
            activity,
            isDark = expandAll,
            tabPosition = initialTabPosition,
            itemPosition = initialItemPosition,
            showInAnim = false
        )
    }
}
