/*
 * Closed set of four singleton routes on BaseScreen, suited to exhaustive when checks.
 */
package app.ui.route

sealed class ScreenRoute: BaseScreen() {

    object PrimaryRoute : ScreenRoute()

    object SecondaryRoute : ScreenRoute()

    object TertiaryRoute : ScreenRoute()

    object QuaternaryRoute : ScreenRoute()
}
