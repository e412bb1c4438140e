/*
 * Shares the latest settings across threads; @Volatile publishes each whole replacement at once.
 */
package io.github.gardevia.bandqq.config

/** 内存中的当前设置：启动时由 [ConfigManager.load] 读入，每次写入后刷新。 */
object ConfigHolder {
    @Volatile
    var config: AppConfig = AppConfig()
}
