/*
 * Shows the crash log saved by CrashGuard and lets the user copy or clear it. The text is read
 * into a state holder on first composition. The count title, log card and button enablement are
 * all derived from that state on each recomposition. The button handlers write to that state and
 * to a one-shot message holder, which the next composition shows as a toast and resets. The
 * content scrolls under a top bar that turns transparent when a blur backdrop exists.
 */
package io.github.gardevia.bandqq.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.github.gardevia.bandqq.CrashGuard
import io.github.gardevia.bandqq.ui.util.BlurredBar
import io.github.gardevia.bandqq.ui.util.rememberBlurBackdrop
import top.yukonga.miuix.kmp.basic.Button
import top.yukonga.miuix.kmp.basic.ButtonDefaults
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Icon
import top.yukonga.miuix.kmp.basic.IconButton
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.SmallTitle
import top.yukonga.miuix.kmp.basic.SmallTopAppBar
import top.yukonga.miuix.kmp.basic.Text
import top.yukonga.miuix.kmp.blur.layerBackdrop
import top.yukonga.miuix.kmp.icon.MiuixIcons
import top.yukonga.miuix.kmp.icon.extended.Back
import top.yukonga.miuix.kmp.theme.MiuixTheme

/**
 * 崩溃日志页面（毛玻璃顶栏 + 单卡片 + Miuix 组件）。
 *
 * 数据：读取 [CrashGuard] 保存的崩溃记录。
 *
 * 操作：
 * - 复制：把以 "\n----------\n" 分隔的全部条目塞剪贴板，方便用户贴到反馈；
 * - 清空：清除已保存的日志。
 */
@Composable
fun CrashLogScreen(onBack: () -> Unit, modifier: Modifier = Modifier) {
    val ctx = LocalContext.current
    val blur = LocalEnableBlur.current
    // The backdrop is null when blur is off. That null decides both the bar colour and whether the
    // content box is registered as a backdrop layer.
    val backdrop = rememberBlurBackdrop(blur)
    val hasBlur = backdrop != null
    val colorScheme = MiuixTheme.colorScheme

    // remember has no key, so the log is read only on first composition. After that, only the
    // clear handler changes this state.
    val crashText = remember { mutableStateOf(CrashGuard.readLog(ctx)) }
    val toastMsg = remember { mutableStateOf<String?>(null) }
    // The message is consumed during composition and reset to null, so each one is shown only
    // once. The reset causes a recomposition in which the value is null and nothing fires.
    toastMsg.value?.let {
        toast(ctx, it)
        toastMsg.value = null
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            BlurredBar(backdrop, false) {
                SmallTopAppBar(
                    title = "崩溃日志",
                    color = if (hasBlur) Color.Transparent else colorScheme.surface,
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(MiuixIcons.Back, "返回", tint = colorScheme.onBackground)
                        }
                    }
                )
            }
        },
        popupHost = { },
    ) { paddingValues ->
        Box(modifier = if (backdrop != null) Modifier.layerBackdrop(backdrop) else Modifier) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The Scaffold's top padding is added as a spacer inside the scroll rather than as
                // outer padding. Content therefore starts below the bar but can still scroll under
                // it.
                Spacer(Modifier.height(paddingValues.calculateTopPadding() + 12.dp))

                // 一组统计：当前日志中包含几条记录（按分隔线切分）。
                val by = crashText.value
                // Entries are counted by the separator, so one entry with no separator counts as
                // 1, and "A\n----------\nB" counts as 2. Blank text is forced to 0, because split
                // would return one empty piece.
                val count = if (by.isBlank()) 0 else by.split("\n----------\n").size
                SmallTitle(if (by.isBlank()) "暂无崩溃记录" else "共 $count 条记录")
                Spacer(Modifier.height(12.dp))

                // 主体日志卡片：固定高度可滚动，避免无限撑高。
                if (by.isNotBlank()) {
                    // The card is composed only when there is text. Its fixed 320dp height and its
                    // own scroll state keep long stack traces from stretching the outer column.
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = by,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(320.dp)
                                .verticalScroll(rememberScrollState())
                                .padding(12.dp),
                            color = colorScheme.onSurface,
                            fontSize = 12.sp,
                        )
                    }
                }

                Spacer(Modifier.height(12.dp))

                // 操作按钮：复制 / 清空。
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Button(
                        enabled = by.isNotBlank(),
                        onClick = remember(ctx) {
                            {
                                // The remembered lambda reads crashText.value at click time. The
                                // captured by would be stale after a recomposition.
                                val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                cm.setPrimaryClip(ClipData.newPlainText("bandqq_crash", crashText.value))
                                toastMsg.value = "已复制，可粘贴反馈给开发者"
                            }
                        },
                        modifier = Modifier.weight(1f),
                        colors = ButtonDefaults.buttonColorsPrimary(),
                    ) {
                        Text(text = "复制日志")
                    }
                    Button(
                        enabled = by.isNotBlank(),
                        onClick = remember(ctx) {
                            {
                                // Setting the state to empty after clearing storage updates the
                                // title, hides the card and disables both buttons, without reading
                                // the log again.
                                CrashGuard.clearLog(ctx)
                                crashText.value = ""
                                toastMsg.value = "已清空"
                            }
                        },
                        modifier = Modifier.weight(1f),
                    ) {
                        Text(text = "清空")
                    }
                }

                Spacer(Modifier.height(12.dp))
                Text(
                    text = "应用发生未捕获崩溃时，完整堆栈会自动保存到这里。反馈问题时请点「复制日志」把内容发给开发者，可大幅加快定位速度。",
                    color = colorScheme.onSurfaceSecondary,
                    fontSize = 13.sp,
                )
                // The spacer clears the navigation bar inset plus 24dp, so the note stays above
                // the system navigation.
                Spacer(Modifier.height(WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 24.dp))
            }
        }
    }
}
