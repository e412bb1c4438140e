/*
 * Records two crashes through CrashGuard's handler, then checks the crash-log page. The page must
 * count two records, copy exactly what readLog returns and show the empty state after clearing.
 * The process-wide default handler is swapped for the test and restored in finally, because it
 * outlives the test.
 */
package io.github.gardevia.bandqq.ui

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.github.gardevia.bandqq.CrashGuard
import io.github.gardevia.bandqq.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CrashLogPageTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun twoRecordedCrashesAreCountedCopiedAndCleared() {
        val app = compose.activity.application
        val original = Thread.getDefaultUncaughtExceptionHandler()
        try {
            // Clearing first keeps crashes from earlier tests out of the count.
            CrashGuard.clearLog(app)
            // The previous handler does nothing, so the process goes on after each "crash".
            Thread.setDefaultUncaughtExceptionHandler { _, _ -> }
            CrashGuard.install(app)
            repeat(2) {
                // After install the default handler is CrashGuard's, so calling it directly
                // records a crash without throwing anything.
                Thread.getDefaultUncaughtExceptionHandler()!!
                    .uncaughtException(Thread.currentThread(), IllegalStateException("boom $it"))
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original)
        }

        compose.openTab("设置")
        compose.onNodeWithText("崩溃日志").tap()
        compose.onNodeWithText("共 2 条记录").assertExists()
        compose.onNodeWithText("复制日志").tap()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val copied = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertEquals(CrashGuard.readLog(app), copied)
        // Splitting on boom yields one more piece than there are matches, so two crashes give
        // three pieces.
        assertEquals(2, copied.split("boom").size - 1)
        compose.onNodeWithText("清空").tap()
        compose.onNodeWithText("暂无崩溃记录").assertExists()
    }
}
