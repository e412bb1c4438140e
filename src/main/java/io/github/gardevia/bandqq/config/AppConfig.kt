package io.github.gardevia.bandqq.config

/** 全部设置；默认值与各 *Flow 的缺省值一致。 */
data class AppConfig(
    val endpoint: EndpointConfig = EndpointConfig(),
    val quickReplies: List<String> = emptyList(),
    val webuiUrl: String = "",
    val themeMode: Int = 0,
    val keyColor: Int = 0,
    val enableBlur: Boolean = true,
    val enableFloatingBottomBar: Boolean = true,
    val navGlass: Boolean = true,
    val enableNavigationBadge: Boolean = true,
    val enablePredictiveBack: Boolean = true,
    val pageScale: Float = 1f,
    val motionSpeed: Float = 1f,
    val motionStagger: Int = 100,
    val emojiNative: Boolean = true,
    val dndEnabled: Boolean = false,
    val dndStart: String = "23:00",
    val dndEnd: String = "07:00",
    val groupPushMode: Int = 0,
    val autoLaunchEnabled: Boolean = false,
    val autoLaunchDelaySec: Int = 10,
    val autoLaunchVibrate: Int = 1,
    val bandMsgVibrate: Boolean = true,
    val mutedChats: Set<String> = emptySet(),
    val autoLaunchScope: Int = 1,
)
