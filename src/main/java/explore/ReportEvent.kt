package explore

import kotpref.KotStoreModel

/**
 * Stored fine-adjustment records of the three built-in plans, one JSON text each, under
 * the keys FineAdjustStore reads and writes with their "__udt" update times.
 */
object ReportEvent : KotStoreModel() {

    override val prefName: String
        get() = "prinozo_records"

    var beginnerRecords: String by stringPref("records_be", "")

    var intermediateRecords: String by stringPref("records_inter", "")

    var advancedRecords: String by stringPref("records_adv", "")
}
