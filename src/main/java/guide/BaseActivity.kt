package guide

/**
 * The guide screens' base activity: base.BaseActivity (locale, getLayoutId content view, then
 * initData, initView, afterInit) under the name its users import.
 */
typealias BaseActivity = base.BaseActivity
