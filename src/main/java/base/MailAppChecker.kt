package base

/**
 * The list and history fragments' base: base.BaseFragment (readArguments, getLayoutId, initView,
 * setupRecyclerView, setupViews, observe) under the name its users import.
 */
typealias MailAppChecker = BaseFragment
