package debugtools

import app.codes.CodeTables
import app.util.AppContextHolder

/**
 * The action ids the debug audits walk through.
 */
object ActionCatalog {

    /** Actions shipped in the app's assets (assets/workout/actions/<id>). */
    fun builtInActions(): List<Int> =
        AppContextHolder.getContext().assets.list("workout/actions").orEmpty().mapNotNull { it.toIntOrNull() }.sorted()

    /** Every action the exercise library knows. */
    fun allActions(): List<Int> = CodeTables.extendedCodes
}
