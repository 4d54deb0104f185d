package common

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.model.Hint
import app.model.WorkoutSection
import com.cylalor.thirtydaylib.utils.DeviceUtils
import resourceids.InstanceHolder

/**
 * Loads the FAQ sections of the config that InstanceHolder holds, off the main thread. Texts are
 * string resources named by the config's keys: a category's title key names its title (and
 * "<key>_content" its description), a hint's key names its question and "<key>_content" its
 * answer. Questions without both texts are left out, and so are sections left with none.
 */
object FaqLoader {

    abstract class Callback {
        abstract fun onLoaded(list: List<WorkoutSection>)
        abstract fun error()
    }

    fun load(context: Context, callback: Callback) {
        val appContext = context.applicationContext ?: context
        val res = context.resources
        val config = try {
            InstanceHolder.getInstance()
        } catch (e: RuntimeException) {
            null
        }
        if (config == null) {
            // No config handed over yet: nothing can be shown.
            Handler(Looper.getMainLooper()).post { callback.error() }
            return
        }
        Thread {
            try {
                val isRtl = DeviceUtils.isRtl(context)
                fun text(name: String): String? {
                    val id = res.getIdentifier(name, "string", appContext.packageName)
                    return if (id != 0) res.getString(id) else null
                }
                val sections = ArrayList<WorkoutSection>()
                for (category in config.categories) {
                    val hints = ArrayList<Hint>()
                    for (hint in category.hints) {
                        val key = hint.key ?: continue
                        val label = text(key) ?: continue
                        val answer = text(key + "_content") ?: continue
                        hints.add(Hint(key, hint.targetClass).setLabelAndHtml(isRtl, label, answer))
                    }
                    if (hints.isEmpty()) continue
                    val title = text(category.title) ?: continue
                    // The section's index carries the category icon and its subtitle the tag.
                    sections.add(
                        WorkoutSection(category.iconRes, category.tag, title, text(category.title + "_content"), hints)
                    )
                }
                Handler(Looper.getMainLooper()).post { callback.onLoaded(sections) }
            } catch (e: Exception) {
                e.printStackTrace()
                Handler(Looper.getMainLooper()).post { callback.error() }
            }
        }.start()
    }
}
