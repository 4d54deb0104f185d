package com.cylalor.thirtydaylib.utils

/**
 * dp conversion lives in AppUtils (AppUtils.dpToPx).
 */
typealias DisplayUtils = splits.splitstraining.dothesplits.splitsin30days.utils.AppUtils
