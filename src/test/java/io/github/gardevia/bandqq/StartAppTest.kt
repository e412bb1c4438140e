/*
 * Starts MainActivity with native Robolectric graphics and checks that every visible tab label
 * exists. It then copies the window into a bitmap with PixelCopy and writes it out as a PNG.
 * PixelCopy reports through a callback posted to the main looper, so the looper is idled before
 * the result is read.
 */
package io.github.gardevia.bandqq

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.github.gardevia.bandqq.ui.VisibleTabs
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start: launches MainActivity and saves its first screen to target/screenshots/start.png. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsTheBarOverTheFiveTabsAndSavesAScreenshot() {
        VisibleTabs.forEach { compose.onNodeWithText(it.label).assertExists() }
        val window = compose.activity.window
        val view = window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // -1 is not a PixelCopy result code, so a callback that never ran fails the assertion
        // below.
        var result = -1
        PixelCopy.request(window, bitmap, { result = it }, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PixelCopy.SUCCESS, result)
        val file = File("target/screenshots/start.png").absoluteFile
        // mkdirs creates the screenshots folder on the first run, and PNG is lossless, so the
        // quality value of 100 has no effect.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot of the first screen: $file")
    }
}
