/*
 * Copies a bundled engine from the assets into app storage once, then runs it as a shell child
 * process. Progress is reported through a status StateFlow that the UI observes. installIfNeeded
 * must succeed before start, because start runs start.sh from the install directory. Only one
 * process is tracked at a time, and a waiter thread updates the status when that process exits.
 */
package io.github.gardevia.bandqq.astrbot.engine

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.concurrent.thread

/**
 * 内嵌引擎：从 assets/astrbot 安装到 filesDir/astrbot，用 `sh start.sh` 启动，输出追加到 engine.log。
 */
object EngineManager {
    private const val ASSET_DIR = "astrbot"
    private const val START_SCRIPT = "start.sh"

    private val _state = MutableStateFlow("未安装")

    /** 给卡片显示的状态文字。 */
    val state: StateFlow<String> = _state

    private var process: Process? = null

    private fun installDir(context: Context) = File(context.filesDir, ASSET_DIR)

    /** 已安装或复制成功返回 true；安装包缺失或复制失败返回 false。 */
    suspend fun installIfNeeded(context: Context): Boolean = withContext(Dispatchers.IO) {
        val dir = installDir(context)
        // A present start.sh counts as installed, so later calls skip copying entirely.
        if (File(dir, START_SCRIPT).exists()) {
            _state.value = "已安装"
            return@withContext true
        }
        // orEmpty treats a null listing like an empty one, so the check below fails with the
        // missing-package status.
        val names = context.assets.list(ASSET_DIR).orEmpty()
        if (START_SCRIPT !in names) {
            _state.value = "安装失败：缺少引擎安装包"
            return@withContext false
        }
        try {
            dir.mkdirs()
            for (name in names) {
                context.assets.open("$ASSET_DIR/$name").use { input ->
                    File(dir, name).outputStream().use { input.copyTo(it) }
                }
            }
            _state.value = "已安装"
            true
        } catch (e: Exception) {
            _state.value = "安装失败：${e.message}"
            false
        }
    }

    /** 启动已安装的引擎；已在运行时不再启动第二个。 */
    fun start(context: Context) {
        // A dead process, or no process yet, allows a new start.
        if (process?.isAlive == true) return
        val dir = installDir(context)
        // stderr is merged into stdout and appended to engine.log in the install directory, so the
        // log keeps earlier runs. If the directory does not exist, start throws IOException.
        val p = ProcessBuilder("sh", START_SCRIPT)
            .directory(dir)
            .redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.appendTo(File(dir, "engine.log")))
            .start()
        process = p
        _state.value = "运行中"
        // The thread is a daemon, so this waiter never keeps the process alive. Its only job is to
        // post the exit code.
        thread(isDaemon = true, name = "engine-wait") {
            val code = p.waitFor()
            _state.value = "已退出（$code）"
        }
    }
}
