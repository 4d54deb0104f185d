/*
 * Three string test-group values, each defaulting to "E".
 */
package app.music

data class MusicTestGroup(
    val musicTestResult: String = "E",
    val openFirstExcitation: String = "E",
    val openMusicAndNewSetting: String = "E",
) {
    companion object
}
