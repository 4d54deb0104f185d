/*
 * Builds a debug screen with buttons that open three preview pages, and a section that overrides
 * the streak numbers used by the home-screen widget. DebugUITestScreen lays out the page.
 * StreakOverrideSection seeds a toggle and two number fields from DebugPrefs and writes every
 * change straight back to DebugPrefs. NumberInputRow filters keystrokes to digits before handing
 * them up. Widget refreshes go through refreshWidgets, which runs updateWidget on a new thread. It
 * is called directly when the toggle flips, and after a 300 ms pause when values change while the
 * toggle is on.
 */
package app.debugui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.typography.TextStyles
import kotlin.concurrent.thread
import kotlinx.coroutines.delay
import debug.components.DebugColors
import debug.components.DebugCustomItem
import debug.components.DebugItem
import debug.components.DebugPage
import debug.components.DebugSectionCard
import debug.components.DebugSectionHeader
import debug.components.DebugToggleItem
import splits.splitstraining.dothesplits.splitsin30days.streakopt.goal.DayStreakGoalActivity
import splits.splitstraining.dothesplits.splitsin30days.streakopt.widget.intro.WidgetIntroActivity
import splits.splitstraining.dothesplits.splitsin30days.streakopt.widget.intro.WidgetManualActivity
import splits.splitstraining.dothesplits.splitsin30days.utils.DebugPrefs
import splits.splitstraining.dothesplits.splitsin30days.utils.updateWidget

@Composable
fun DebugUITestScreen() {
    // Read once per composition so the click lambdas below can start activities with it; the
    // override section uses it only to refresh widgets.
    val context = LocalContext.current

    DebugPage(title = "UI测试") {
        DebugSectionHeader("页面预览")
        DebugSectionCard {
            DebugItem(
                title = "小组件介绍页",
                onClick = {
                    WidgetIntroActivity.start(context)
                }
            )
            DebugItem(
                title = "小组件操作说明页",
                onClick = {
                    WidgetManualActivity.start(context)
                }
            )
            DebugItem(
                title = "streak目标页",
                onClick = {
                    DayStreakGoalActivity.start(context)
                }
            )
        }

        DebugSectionHeader("Streak 数字覆盖")
        DebugSectionCard {
            StreakOverrideSection(context)
        }

        Spacer(modifier = Modifier.height(24.dp))
    }
}

@Composable
private fun StreakOverrideSection(context: Context) {
    // State
    var overrideEnabled by remember { mutableStateOf(DebugPrefs.debugStreakOverrideEnabled) }
    // The stored Int is shown as text, e.g. 15 becomes "15".
    var streakText by remember { mutableStateOf(DebugPrefs.debugStreakOverrideValue.toString()) }
    var bestText by remember { mutableStateOf(DebugPrefs.debugStreakBestOverrideValue.toString()) }

    // Toggle：ON/OFF 都要 updateWidget
    DebugToggleItem(
        title = "启用 Streak 数字覆盖",
        items = listOf(
            "ON: 下方输入值替换 latestStreak / bestStreakDay",
            "OFF: 走真实数据（SP 里的原值一直保持不动）"
        ),
        checked = overrideEnabled,
        onCheckedChange = {
            overrideEnabled = it
            DebugPrefs.debugStreakOverrideEnabled = it
            refreshWidgets(context)
        }
    )

    DebugCustomItem {
        Text(
            text = "覆盖数值",
            style = TextStyles.headlineStyle.copy(color = DebugColors.textPrimary, fontSize = 16.sp)
        )
        Text(
            text = "只在开关 ON 时生效；数字变化会自动写入并刷新桌面 widget",
            modifier = Modifier.padding(top = 4.dp),
            style = TextStyles.bodyStyle.copy(color = DebugColors.textSecondary, fontSize = 12.sp)
        )

        // Rows pass up at most six digits, so toIntOrNull never overflows (largest is 999999). It
        // only returns null for an empty field, which stores 0 while the text stays blank.
        NumberInputRow(
            title = "Streak",
            hint = "输入 streak 数字（例：15）",
            value = streakText,
            onValueChange = { digits ->
                streakText = digits
                DebugPrefs.debugStreakOverrideValue = digits.toIntOrNull() ?: 0
            },
            modifier = Modifier.padding(top = 10.dp)
        )

        NumberInputRow(
            title = "Best",
            hint = "输入 best 数字（例：30）",
            value = bestText,
            onValueChange = { digits ->
                bestText = digits
                DebugPrefs.debugStreakBestOverrideValue = digits.toIntOrNull() ?: 0
            },
            modifier = Modifier.padding(top = 8.dp)
        )
    }
    // The effect restarts whenever any key changes, cancelling a pending delay, so fast typing
    // such as "1" then "5" gives one refresh for "15". Turning the toggle on refreshes at once in
    // its handler and again here after 300 ms. On entry with the toggle already on, it refreshes
    // once.
    LaunchedEffect(streakText, bestText, overrideEnabled) {
        // While off, the values are still saved but not applied, so no refresh is needed; the
        // toggle handler already refreshed when it was switched off.
        if (!overrideEnabled) return@LaunchedEffect
        delay(300)
        refreshWidgets(context)
    }
}

// 刷新桌面 widget（后台线程执行）
private fun refreshWidgets(context: Context) {
    // The application context is used so the background thread does not keep the calling activity
    // alive.
    val appCtx = context.applicationContext
    // Each call starts its own thread, so overlapping refreshes can finish in any order.
    thread {
        // Any exception from updateWidget is discarded, so a failed refresh neither crashes the
        // thread nor shows an error.
        runCatching { updateWidget(appCtx) }
    }
}

/**
 * Stateless: the caller owns the text and decides what to store, and this row only filters input
 * and draws it.
 */
@Composable
private fun NumberInputRow(
    title: String,
    hint: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed label width keeps the two input boxes lined up when labels differ in length.
        Text(
            text = title,
            modifier = Modifier.width(56.dp),
            style = TextStyles.bodyStyle.copy(color = DebugColors.textPrimary, fontSize = 14.sp)
        )
        // Clipping comes before the background so the fill gets the same rounded corners as the
        // border.
        Box(
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(8.dp))
                .background(DebugColors.inputBackground)
                .border(1.dp, DebugColors.inputBorder, RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 10.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // Example: typing or pasting "12a3" yields "123", and "1234567" yields "123456"; the
            // caller receives only the filtered string.
            BasicTextField(
                value = value,
                onValueChange = { raw ->
                    // 只保留数字，最多 6 位
                    val digits = buildString {
                        for (ch in raw) if (ch.isDigit()) append(ch)
                    }
                    onValueChange(digits.take(6))
                },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyles.bodyStyle.copy(color = DebugColors.textPrimary, fontSize = 16.sp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                cursorBrush = SolidColor(DebugColors.cursor),
                decorationBox = { innerTextField ->
                    if (value.isEmpty()) {
                        // The hint is shown only while the field is empty and shares the box with
                        // the text field, so the cursor appears over it.
                        Text(
                            text = hint,
                            style = TextStyles.bodyStyle.copy(color = DebugColors.textSecondary, fontSize = 15.sp)
                        )
                    }
                    innerTextField()
                }
            )
        }
    }
}
