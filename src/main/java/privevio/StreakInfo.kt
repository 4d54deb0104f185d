package privevio

/**
 * The row layouts of the exercise tester's lists.
 */
object StreakInfo {
    val itemActionPlay = app.ids.R.layout.item_action_play
    val itemExtInfoTitle = app.ids.R.layout.item_ext_info_title
    val itemExtInfoDetail = app.ids.R.layout.item_ext_info_detail
    val itemLink = app.ids.R.layout.item_link
    val itemVideo = app.ids.R.layout.item_video
}
