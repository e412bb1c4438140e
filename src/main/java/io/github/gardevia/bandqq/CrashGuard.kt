/*
 * Appends every uncaught crash to a log file in app-private storage, then passes the crash on to
 * whichever handler was installed before. install runs once at process start. readLog returns the
 * log text, or an empty string when no crash has been written yet. clearLog deletes the file, so
 * the next crash starts a fresh file with no leading separator.
 */
package io.github.gardevia.bandqq

import android.content.Context
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 记录未捕获崩溃（时间、线程、完整堆栈）到 filesDir 下的日志文件，条目以 "\n----------\n" 分隔，
 * 然后交给原来的处理器。
 */
object CrashGuard {
    private const val FILE_NAME = "crash.log"
    private const val SEPARATOR = "\n----------\n"

    fun install(context: Context) {
        // Keeps only the application context, so the handler never holds an activity alive.
        val app = context.applicationContext
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            val file = logFile(app)
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
            val entry = "时间: $time\n线程: ${thread.name}\n${e.stackTraceToString()}"
            // The first entry has no separator before it.
            file.appendText(if (file.length() > 0) SEPARATOR + entry else entry)
            // Passing the crash on to the previous handler keeps the platform's own crash handling
            // after the log entry is on disk.
            previous?.uncaughtException(thread, e)
        }
    }

    fun readLog(context: Context): String = logFile(context).let { if (it.exists()) it.readText() else "" }

    fun clearLog(context: Context) {
        logFile(context).delete()
    }

    private fun logFile(context: Context) = File(context.filesDir, FILE_NAME)
}
