/*
 * Checks three shared layers under Robolectric. A KotStoreModel must read values that were written
 * through plain SharedPreferences under the same file name. DateUtils.daysBetween must count
 * calendar days in a zone that changes its clocks. The saved language index must drive the locale
 * of a wrapped context. Only the day-counting test moves the JVM default time zone, and
 * restoreZone puts it back after every test.
 */
package kotpref

import android.content.Context
import app.language.LanguageManager
import app.language.LanguagePrefs
import app.language.LocaleHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.TimeZone

/** Rules of the shared layers that the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class SharedLayersTest {

    /**
     * Read when JUnit creates the instance, once per test, so it holds the zone from before the
     * test changed it.
     */
    private val defaultZone = TimeZone.getDefault()

    /**
     * Its file name and key match the raw write in the first test, and its default is false, so a
     * true read can only come from that write.
     */
    object MigratedStore : KotStoreModel() {
        override val prefName: String = "shared_layers_test_sp"
        var configured: Boolean by booleanPref(key = "configured", false)
    }

    @After
    fun restoreZone() {
        TimeZone.setDefault(defaultZone)
    }

    @Test
    fun aStoreTakesOverWhatItsSharedPreferencesHeld() {
        val app = RuntimeEnvironment.getApplication()
        // commit stores the value synchronously, so it is in place before the store's first read
        // on the next line.
        app.getSharedPreferences("shared_layers_test_sp", Context.MODE_PRIVATE)
            .edit().putBoolean("configured", true).commit()

        assertTrue(MigratedStore.configured)
    }

    @Test
    fun daysBetweenCountsCalendarDaysAcrossTheClockChange() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"))
        val start = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 28, 10, 0, 0) }.timeInMillis
        // 2 days and 22.5 hours later by the clock, the clocks having gone forward on the 29th.
        val end = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 31, 9, 30, 0) }.timeInMillis

        // Counting whole 24-hour spans, 2 days and 22.5 hours would give 2, so the expected 3
        // counts calendar days; one minute later on the same day counts 0.
        assertEquals(3, datetime.DateUtils.daysBetween(start, end))
        assertEquals(0, datetime.DateUtils.daysBetween(start, start + 60_000))
    }

    @Test
    fun theChosenLanguageWrapsEveryScreenAndABadChoiceFallsBackToTheSystem() {
        val app = RuntimeEnvironment.getApplication()
        // indexOfFirst gives -1 when no German entry exists, and the locale assertion below would
        // then fail.
        val index = LanguageManager.selectedLanguages.indexOfFirst { it.locale.language == "de" }
        LanguagePrefs.saveLanguageIndex(app, index)

        val wrapped = LocaleHelper.wrapContext(app)
        assertEquals("de", wrapped.resources.configuration.locales[0].language)

        // size is one past the last valid index, so this is an out-of-range choice, and loading it
        // must fall back to the system locale.
        LanguagePrefs.saveLanguageIndex(app, LanguageManager.selectedLanguages.size)
        LanguagePrefs.loadSavedLanguageIndex(app)
        assertEquals(LocaleHelper.getSystemLocale(), LanguageManager.currentLocale)
    }
}
