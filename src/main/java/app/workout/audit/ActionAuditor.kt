package app.workout.audit

import android.content.Context
import android.content.res.AssetManager
import androidx.core.util.action.extensions.isActionFramesAvailable
import androidx.lifecycle.data.vo.WorkoutVo
import app.language.LanguageManager
import app.language.toSafeLanguageCode

/**
 * Validates that each workout action has all required assets.
 *
 * Checks 3 asset categories: attrs, lottie, text.
 *
 * Works either with WorkoutVo-loaded data or with the asset files in assets/workout/actions/.
 */
object ActionAuditor {

    /** Check if asset data exists: some subfolder of [path] has a "data" folder containing [fileName] or "[fileName].g" */
    private fun hasAssetData(assets: AssetManager, path: String, fileName: String): Boolean {
        return try {
            // A failure or null listing counts as absent. A subfolder whose data folder cannot be
            // listed is skipped, so one bad action never throws.
            assets.list(path)?.any { subFolder ->
                try {
                    assets.list("$path/$subFolder/data")?.any { file ->
                        file == fileName || file == "$fileName.g"
                    } ?: false
                } catch (_: Exception) { false }
            } ?: false
        } catch (_: Exception) { false }
    }

    /**
     * Audit actions using the frames and exercises of a WorkoutVo.
     */
    fun auditFromVo(actionIds: List<Int>, vo: WorkoutVo?): List<ActionAuditResult> {
        val frameMap = vo?.actionFramesMap
        val exerciseMap = vo?.exerciseVoMap
        val paths = listOf(1)

        // Results keep the order and duplicates of actionIds, one result per id.
        return actionIds.map { actionId ->
            val exercise = exerciseMap?.get(actionId)
            val frames = frameMap?.get(actionId)
            val missing = mutableSetOf<MissingItem>()

            // A null vo or missing frame entry adds FRAMES without calling g_2.a.
            if (frames == null || !frames.isActionFramesAvailable(paths)) missing.add(MissingItem.FRAMES)
            // An exercise with a null or empty name still counts as missing TEXT.
            if (exercise == null || exercise.name.isNullOrEmpty()) missing.add(MissingItem.TEXT)

            ActionAuditResult(actionId, exercise?.name, missing, frames, exercise)
        }
    }

    /**
     * Audit actions from the asset files in assets/workout/actions/.
     *
     * @param context For AssetManager access
     * @param actionIds List of action IDs to audit
     * @param vo Optional WorkoutVo for name/frames enrichment
     * @return List of audit results
     */
    fun auditFromAssets(context: Context, actionIds: List<Int>, vo: WorkoutVo?): List<ActionAuditResult> {
        val assets = context.assets
        // Read once per call, so every action is checked against the same language code.
        val lang = LanguageManager.currentLocale.toSafeLanguageCode()

        return actionIds.map { actionId ->
            val missing = mutableSetOf<MissingItem>()

            if (!hasAssetData(assets, "workout/actions/$actionId/attrs", "data")) missing.add(MissingItem.ATTRS)
            // Text is found per language: some subfolder needs data/<code> or data/<code>.g.
            if (!hasAssetData(assets, "workout/actions/$actionId/text", lang)) missing.add(MissingItem.TEXT)
            // Only the women_white lottie folder is checked; a gap here is reported as FRAMES.
            if (!hasAssetData(assets, "workout/actions/$actionId/lottie/women_white", "data")) missing.add(MissingItem.FRAMES)

            // Name and metadata come only from vo; when absent they stay null and add no
            // MissingItem.
            val actionName = vo?.exerciseVoMap?.get(actionId)?.name
            ActionAuditResult(actionId, actionName, missing, vo?.actionFramesMap?.get(actionId), vo?.exerciseVoMap?.get(actionId))
        }
    }

    fun getLanguageTag(): String = LanguageManager.currentLocale.toSafeLanguageCode()
}
