/*
 * Installs crash logging as the process starts, before any activity or service is created.
 */
package io.github.gardevia.bandqq

import android.app.Application

/** 进程入口：最先装上崩溃记录。 */
class BandQQApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        CrashGuard.install(this)
    }
}
