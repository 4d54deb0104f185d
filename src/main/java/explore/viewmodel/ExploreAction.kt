/*
 * Defines a closed set of actions as one sealed hierarchy: lifecycle signals, pull refresh, retry,
 * back press, module and content visibility, and clicks on items or recent items, so a `when` over
 * them can be exhaustive.
 */
package explore.viewmodel

import explore.ui.ExploreItemRef

sealed class ExploreAction {
    data class LoadData(val t: String) : ExploreAction()
    object OnStart : ExploreAction()
    object OnResume : ExploreAction()
    object OnStop : ExploreAction()

    /**
     * OnContentShown and OnItemClick carry the same module id, position and item fields.
     */
    data class OnContentShown(
        val moduleId: String,
        val position: Int,
        val item: ExploreItemRef
    ) : ExploreAction()

    object OnPullRefresh : ExploreAction()

    data class OnItemClick(
        val moduleId: String,
        val position: Int,
        val item: ExploreItemRef
    ) : ExploreAction()
    object OnRetry : ExploreAction()
    data class OnModuleShown(val moduleId: String) : ExploreAction()
    object OnBackPressed : ExploreAction()

    data class OnRecentItemClick(val position: Int) : ExploreAction()
}
