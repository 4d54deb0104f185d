package app.ui.route

/**
 * Common supertype of the screen routes.
 */
abstract class BaseScreen
