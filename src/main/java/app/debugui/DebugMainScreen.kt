/*
 * Builds the debug menu as one scrolling DebugPage made of section composables, each a header
 * followed by a card of rows. Toggle rows all follow one pattern: a Compose state seeded from a
 * stored preference, and a change handler that writes both that state, so the row redraws, and the
 * preference, so the choice persists. Action rows pass the Context, and where needed the host
 * activity's lifecycleScope or the shared DebugLoading, to helper functions, or they start debug
 * activities. The experiment rows store a multi-choice selection as one underscore-joined string
 * and call the flag's obtain() after each write. Two sections cast the Context to
 * ComponentActivity, so the screen must be hosted directly in one.
 */
package app.debugui

import android.content.Intent
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.google.android.gms.ads.MobileAds
import debugtools.ActionCatalog
import app.codes.addTestWaterData
import app.codes.consumeRemoveAdsPurchases
import app.codes.deleteAllData
import app.codes.downloadAllAction
import app.codes.resetDebugState
import app.codes.startAllExercise
import debug.components.DebugColors
import debug.components.DebugCustomItem
import debug.components.DebugItem
import debug.components.DebugPage
import debug.components.DebugRadioGroupItem
import debug.components.DebugSectionCard
import debug.components.DebugSectionHeader
import debug.components.DebugToggleItem
import debug.components.DebugToggleWithMultiCheckItem
import experiment.Exp1125Flag
import experiment.Exp1126Flag
import kotlin.Pair
import logging.Logger
import app.datetime.AppPreferences
import splits.splitstraining.dothesplits.splitsin30days.debug.DebugAdActivity
import splits.splitstraining.dothesplits.splitsin30days.debug.DebugCoursePreviewActivity
import splits.splitstraining.dothesplits.splitsin30days.debug.DebugLoading
import splits.splitstraining.dothesplits.splitsin30days.debug.DebugSafetyTipsActivity
import splits.splitstraining.dothesplits.splitsin30days.debug.DebugStreakActivity
import splits.splitstraining.dothesplits.splitsin30days.debug.NotificationStyleDebugActivity
import splits.splitstraining.dothesplits.splitsin30days.debug.action.DebugActionAuditActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.DebugPrefs

@Composable
fun DebugMainScreen(navController: NavController) {
    val context = LocalContext.current
    // Created once per composition of this screen and handed to TestDataSection, so every
    // test-data action shares the same DebugLoading instance across recompositions.
    val loading = remember { DebugLoading(context) }

    // Sections appear in the order they are called here, not in the order they are defined below;
    // the trailing 24dp Spacer keeps the last card clear of the page bottom.
    DebugPage(
        title = "Debug",
        content = {
            CommonSwitchSection()
            ExperimentSection()
            PagePreviewSection(navController = navController)
            ExerciseSection()
            AdSection()
            TestDataSection(loading = loading)
            Spacer(modifier = Modifier.height(24.dp))
        },
    )
}

@Composable
private fun CommonSwitchSection() {
    val context = LocalContext.current
    DebugSectionHeader("通用开关")
    DebugSectionCard {
        // remember reads DebugPrefs only on first composition, after which the local state drives
        // the switch. Each handler must update that state as well as the preference, or the switch
        // would not move.
        var isProUser by remember { mutableStateOf(DebugPrefs.debugIsPro) }
        DebugToggleItem(
            title = "Pro用户",
            checked = isProUser,
            onCheckedChange = { enabled ->
                isProUser = enabled
                DebugPrefs.debugIsPro = enabled
            },
        )

        var isSkipPurchases by remember { mutableStateOf(DebugPrefs.debugSkipPurchases) }
        DebugToggleItem(
            title = "跳过购买",
            checked = isSkipPurchases,
            onCheckedChange = { enabled ->
                isSkipPurchases = enabled
                DebugPrefs.debugSkipPurchases = enabled
            },
        )

        // Holds no local state and only calls consumeRemoveAdsPurchases with the current Context,
        // so nothing on this screen changes after the click.
        DebugItem(
            title = "清除购买",
            onClick = {
                consumeRemoveAdsPurchases(context)
            },
        )

        var isAlwaysShowGuide by remember { mutableStateOf(DebugPrefs.debugAlwaysShowGuide) }
        DebugToggleItem(
            title = "始终显示引导",
            checked = isAlwaysShowGuide,
            onCheckedChange = { enabled ->
                isAlwaysShowGuide = enabled
                DebugPrefs.debugAlwaysShowGuide = enabled
            },
        )

        // The local name and title differ from the stored field: this switch's Boolean is written
        // to DebugPrefs.exerciseMode, so any reader of that preference sees it.
        var isQuickFinish by remember { mutableStateOf(DebugPrefs.exerciseMode) }
        DebugToggleItem(
            title = "快速完成锻炼",
            checked = isQuickFinish,
            onCheckedChange = { enabled ->
                isQuickFinish = enabled
                DebugPrefs.exerciseMode = enabled
            },
        )

        var isAlwaysShowPlanResult by remember { mutableStateOf(DebugPrefs.debugAlwaysShowPlanResultFeel) }
        DebugToggleItem(
            title = "始终显示 Plan 结果反馈页",
            checked = isAlwaysShowPlanResult,
            onCheckedChange = { enabled ->
                isAlwaysShowPlanResult = enabled
                DebugPrefs.debugAlwaysShowPlanResultFeel = enabled
            },
        )
    }
}

@Composable
private fun PagePreviewSection(navController: NavController) {
    val context = LocalContext.current
    DebugSectionHeader("页面预览")
    DebugSectionCard {
        // Navigates by route string inside the same NavController. The route must be registered in
        // the nav graph, or navigate throws IllegalArgumentException.
        DebugItem(
            title = "UI测试",
            onClick = {
                navController.navigate("page_ui_test")
            },
        )
        DebugItem(
            title = "课程列表预览",
            onClick = {
                DebugCoursePreviewActivity.start(context)
            },
        )
        // Unlike the neighbouring rows, this one builds an explicit Intent itself rather than
        // calling a start helper, and adds no extras or flags.
        DebugItem(
            title = "自定义通知样式预览",
            onClick = {
                context.startActivity(Intent(context, NotificationStyleDebugActivity::class.java))
            },
        )
        DebugItem(
            title = "易拉伤语音预览",
            onClick = {
                DebugSafetyTipsActivity.start(context)
            },
        )
    }
}

@Composable
private fun ExperimentSection() {
    val context = LocalContext.current
    // Joins the selected keys with "_", in the order given by [ordered]
    fun joinKeys(set: Set<String>, ordered: List<String>): String =
        ordered.filter { set.contains(it) }.joinToString("_")
    // Splits a stored "_"-joined value back into its keys
    fun parseKeys(value: String): Set<String> =
        if (value.isEmpty()) emptySet() else value.split("_").toSet()
    DebugSectionHeader("实验")
    DebugSectionCard {
        var is1125DebugOpen by remember { mutableStateOf(DebugPrefs.exp1125DebugEnable) }
        // parseKeys turns the stored string back into a selection, e.g. "Y1_Y3" becomes {Y1, Y3}.
        // The empty-string check matters because "".split("_") yields [""], which would put an
        // empty key in the set.
        var current1125Keys by remember { mutableStateOf(parseKeys(DebugPrefs.exp1125DebugConfig)) }
        // The selection handler does not check is1125DebugOpen, so keys picked while the switch is
        // off are still written. joinKeys orders by the fixed list, e.g. picking Y3 then Y1 stores
        // "Y1_Y3", and clearing every box stores an empty string. obtain().result is evaluated
        // after each write and its value is discarded.
        DebugToggleWithMultiCheckItem(
            title = "1.1.25实验",
            checked = is1125DebugOpen,
            onCheckedChange = { enabled ->
                is1125DebugOpen = enabled
                DebugPrefs.exp1125DebugEnable = enabled
                Exp1125Flag.obtain().result
                Toast.makeText(context, "1.1.25实验debug开关 " + if(enabled) "ON" else "OFF", Toast.LENGTH_SHORT).show()
            },
            options = listOf("Y1" to "Y1", "Y2" to "Y2", "Y3" to "Y3"),
            selected = current1125Keys,
            onSelectedChange = { nextKeys ->
                current1125Keys = nextKeys
                val nextValue = joinKeys(nextKeys, listOf("Y1", "Y2", "Y3"))
                DebugPrefs.exp1125DebugConfig = nextValue
                Exp1125Flag.obtain().result
                Toast.makeText(context, "1.1.25实验切换为 $nextValue", Toast.LENGTH_SHORT).show()
            },
        )

        var is1126DebugOpen by remember { mutableStateOf(DebugPrefs.exp1126DebugEnable) }
        var current1126Keys by remember { mutableStateOf(parseKeys(DebugPrefs.exp1126DebugConfig)) }
        // Same pattern with only two options, so this row can store only "", "Y1", "Y2" or
        // "Y1_Y2". A stored Y3 would still parse into the selection, but joinKeys drops it on the
        // next change.
        DebugToggleWithMultiCheckItem(
            title = "1.1.26实验",
            checked = is1126DebugOpen,
            onCheckedChange = { enabled ->
                is1126DebugOpen = enabled
                DebugPrefs.exp1126DebugEnable = enabled
                Exp1126Flag.obtain().result
                Toast.makeText(context, "1.1.26实验debug开关 " + if(enabled) "ON" else "OFF", Toast.LENGTH_SHORT).show()
            },
            options = listOf("Y1" to "Y1", "Y2" to "Y2"),
            selected = current1126Keys,
            onSelectedChange = { nextKeys ->
                current1126Keys = nextKeys
                val nextValue = joinKeys(nextKeys, listOf("Y1", "Y2"))
                DebugPrefs.exp1126DebugConfig = nextValue
                Exp1126Flag.obtain().result
                Toast.makeText(context, "1.1.26实验切换为 $nextValue", Toast.LENGTH_SHORT).show()
            },
        )

    }
}

@Composable
private fun AdSection() {
    val context = LocalContext.current
    DebugSectionHeader("广告调试")
    DebugSectionCard {
        DebugItem(
            title = "广告开关",
            onClick = {
                context.startActivity(Intent(context, DebugAdActivity::class.java))
            },
        )
        // openAdInspector from the Google Mobile Ads SDK reports through this callback. A null
        // error means the inspector closed without error, so only non-null errors are logged.
        DebugItem(
            title = "Ad Inspector",
            onClick = {
                MobileAds.openAdInspector(context) { inspectorError ->
                    if (inspectorError != null) {
                        // Logged under the ad_inspector tag with no Toast, so failures show up
                        // only in the log.
                        Logger.tag("ad_inspector")
                            .log("Ad Inspector Error: $inspectorError")
                    }
                }
            },
        )

        // Whatever Int the radio group passes to onSelected becomes the local selection and is
        // written unchanged to debugRestBannerType.
        var bannerStyle by remember { mutableStateOf(DebugPrefs.debugRestBannerType) }
        DebugRadioGroupItem(
            title = "休息页 Banner 样式",
            options = listOf<Pair<Int, String>>(
                0 to "Native",
                1 to "Top",
                2 to "Bottom",
                -1 to "E",
            ),
            selected = bannerStyle,
            onSelected = { nextValue ->
                bannerStyle = nextValue
                DebugPrefs.debugRestBannerType = nextValue
            }
        )

        // Reads with AppPreferences.getBoolean but writes with saveTimedBoolean. The key string
        // must be identical in both calls, and a key that was never saved reads as false.
        var isSkipResultAd by remember { mutableStateOf(AppPreferences.getBoolean(context, "SKIP_RESULT_AD", false)) }
        DebugToggleItem(
            title = "Skip Result Ad",
            checked = isSkipResultAd,
            onCheckedChange = { enabled ->
                isSkipResultAd = enabled
                AppPreferences.saveTimedBoolean(context, "SKIP_RESULT_AD", enabled)
            },
        )

        var isSkipSplashAd by remember { mutableStateOf(AppPreferences.getBoolean(context, "SKIP_SPLASH_AD", false)) }
        DebugToggleItem(
            title = "Skip Splash Ad",
            checked = isSkipSplashAd,
            onCheckedChange = { enabled ->
                isSkipSplashAd = enabled
                AppPreferences.saveTimedBoolean(context, "SKIP_SPLASH_AD", enabled)
            },
        )

        var isSkipMain by remember { mutableStateOf(AppPreferences.getBoolean(context, "SKIP_MAIN", false)) }
        DebugToggleItem(
            title = "Skip Enter Main",
            checked = isSkipMain,
            onCheckedChange = { enabled ->
                isSkipMain = enabled
                AppPreferences.saveTimedBoolean(context, "SKIP_MAIN", enabled)
            },
        )

        var isSkipPage by remember { mutableStateOf(AppPreferences.getBoolean(context, "SKIP_PAGE", false)) }
        DebugToggleItem(
            title = "Skip Open Page",
            checked = isSkipPage,
            onCheckedChange = { enabled ->
                isSkipPage = enabled
                AppPreferences.saveTimedBoolean(context, "SKIP_PAGE", enabled)
            },
        )

        // Same pattern as the other skip switches, each with its own key. The five keys are
        // distinct, so each switch persists independently.
        var isSkipVideo by remember { mutableStateOf(AppPreferences.getBoolean(context, "SKIP_VIDEO_AD", false)) }
        DebugToggleItem(
            title = "Skip Video Ad",
            checked = isSkipVideo,
            onCheckedChange = { enabled ->
                isSkipVideo = enabled
                AppPreferences.saveTimedBoolean(context, "SKIP_VIDEO_AD", enabled)
            },
        )

    }
}

@Composable
private fun ExerciseSection() {
    val context = LocalContext.current
    // Hard cast: if the hosting context is not a ComponentActivity, composing this section throws
    // ClassCastException. The activity supplies the lifecycleScope handed to downloadAllAction.
    val activity = context as ComponentActivity
    // Treated as a percentage and held only in composition, so it returns to 0 whenever this
    // section leaves composition.
    var progress by remember { mutableStateOf(0) }

    DebugSectionHeader("运动 & 动作")
    DebugSectionCard {
        val subTitle = "进度：${progress} %"
        // The first callback copies each reported value into progress, and the second forces 100
        // so the bar ends full even if the last report was lower. Each write recomposes both this
        // subtitle and the bar below.
        DebugItem(
            title = "下载全部动作资源",
            subtitle = subTitle,
            onClick = {
                downloadAllAction(context, activity.lifecycleScope, { progress = it }, { progress = 100 })
            }
        )
        DebugCustomItem {
            // Converts the percentage to the fraction LinearProgressIndicator takes, e.g. 45
            // becomes 0.45f. Dividing by 100f keeps it a Float; progress / 100 would be integer 0
            // until progress reached 100.
            val p = progress / 100f
            LinearProgressIndicator(
                p,
                Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
                DebugColors.primary,
                DebugColors.progressTrack,
            )
        }
        DebugItem(
            title = "全部动作列表",
            onClick = {
                startAllExercise(context)
            },
        )
        // Each audit mode is paired with its matching ActionCatalog list. The list is fetched when
        // the row is clicked, not during composition.
        DebugItem(
            title = "内置动作走查",
            onClick = {
                DebugActionAuditActivity.start(
                    context,
                    DebugActionAuditActivity.Mode.BUILT_IN,
                    ActionCatalog.builtInActions(),
                )
            },
        )
        DebugItem(
            title = "全部动作走查",
            onClick = {
                DebugActionAuditActivity.start(
                    context,
                    DebugActionAuditActivity.Mode.ALL,
                    ActionCatalog.allActions(),
                )
            },
        )
    }
}

@Composable
private fun TestDataSection(loading: DebugLoading) {
    val context = LocalContext.current
    // Same hard cast as in ExerciseSection; this activity's lifecycleScope is what
    // addTestWaterData receives.
    val activity = context as ComponentActivity
    DebugSectionHeader("测试数据")
    DebugSectionCard {
        // Starts DebugStreakActivity directly and does not use the shared loading.
        DebugItem(
            title = "填充Streak测试数据",
            onClick = {
                (context as ComponentActivity).startActivity(Intent(context, DebugStreakActivity::class.java))
            }
        )
        // resetDebugState receives the shared DebugLoading, as does the water-data row below.
        DebugItem(
            title = "填充步数测试数据",
            onClick = {
                resetDebugState(context, loading)
            },
        )
        DebugItem(
            title = "填充喝水测试数据",
            onClick = {
                addTestWaterData(context, activity.lifecycleScope, loading)
            },
        )
        // Calls deleteAllData with only the Context and asks for no confirmation, so a single tap
        // runs it.
        DebugItem(
            title = "删除远程用户数据",
            onClick = {
                deleteAllData(context)
            },
        )
    }
}
