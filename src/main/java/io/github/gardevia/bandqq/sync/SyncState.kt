package io.github.gardevia.bandqq.sync

/**
 * 进程内同步服务状态 —— 三个互不干扰的连接状态。
 * 字段为 @Volatile，可被多个线程并发读写。
 */
object SyncState {
    /** 与 OneBot 协议端的连接是否就绪。 */
    @Volatile var oneBotConnected: Boolean = false
    /** Band 侧的连接是否就绪。 */
    @Volatile var bandConnected: Boolean = false
    /** Band 侧是否出现签名错误。 */
    @Volatile var bandSignatureError: Boolean = false
}
