package mvi

/**
 * The MVI screens' base activity: app.mvi.BaseActivity (createContentView, getScreenName,
 * initView, initData, initListeners, banner and event-bus handling) under the names its users
 * import.
 */
typealias BaseActivity = app.mvi.BaseActivity

/**
 * Screens that inflate a view binding in createContentView use the same base.
 */
typealias BaseBindingActivity = app.mvi.BaseActivity
