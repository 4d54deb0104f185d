package faqconfig

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import app.model.Hint

/**
 * What the FAQ screens show and how they reach the app: the question categories in order (icon,
 * title key, event tag and question hints), the app name resource, the languages the answers exist
 * in, and the app's callbacks for locale, feedback and event logging.
 */
class FaqConfig private constructor(
    val name: String,
    val categories: List<Category>,
    val appNameRes: Int,
    val languages: Array<String>,
    val callbacks: Callbacks?
) {

    class Category(val iconRes: Int, val title: String, val tag: String, val hints: List<Hint>)

    interface Callbacks {
        fun wrapContext(context: Context): Context
        fun openFeedback(activity: Activity)
        fun logEvent(context: Context?, category: String?, action: String?)
        fun updateResources(newBase: Context, resources: Resources)
    }

    class Builder {
        private var name = ""
        private val categories = ArrayList<Category>()
        private var appNameRes = 0
        private var languages = emptyArray<String>()
        private var callbacks: Callbacks? = null

        fun setCallbacks(callbacks: Callbacks): Builder = apply { this.callbacks = callbacks }

        fun setName(name: String): Builder = apply { this.name = name }

        fun addCategory(iconRes: Int, title: String, tag: String, hints: List<Hint>): Builder =
            apply { categories.add(Category(iconRes, title, tag, ArrayList(hints))) }

        fun setAppNameRes(appNameRes: Int): Builder = apply { this.appNameRes = appNameRes }

        fun setLanguages(languages: Array<String>): Builder = apply { this.languages = languages }

        /**
         * Null when no category was added: there is nothing to show.
         */
        fun build(): FaqConfig? {
            if (categories.isEmpty()) return null
            return FaqConfig(name, ArrayList(categories), appNameRes, languages, callbacks)
        }
    }
}
