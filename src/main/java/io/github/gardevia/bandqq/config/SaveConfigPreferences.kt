/*
 * Writes an AppConfig's endpoint, appearance, do-not-disturb, auto-launch and vibration settings
 * into a MutablePreferences, one Keys entry per value, replacing whatever those keys held before.
 */
package io.github.gardevia.bandqq.config

import androidx.datastore.preferences.core.MutablePreferences
import io.github.gardevia.bandqq.config.ConfigManager.Keys

/**
 * Lists are stored as one string each: quickReplies joined with newlines and mutedChats with
 * commas, so ["hi","ok"] becomes "hi\nok" and an empty list becomes an empty string. Whoever reads
 * them back has to split on the same separator.
 */
internal fun MutablePreferences.saveConfigPreferences(config: AppConfig) {
    set(Keys.WS, config.endpoint.wsUrl)
    set(Keys.WS_TOKEN, config.endpoint.wsToken)
    set(Keys.HTTP, config.endpoint.httpUrl)
    set(Keys.HTTP_TOKEN, config.endpoint.httpToken)
    set(Keys.QUICK_REPLIES, config.quickReplies.joinToString("\n"))
    set(Keys.WEBUI_URL, config.webuiUrl)
    set(Keys.THEME_MODE, config.themeMode)
    set(Keys.KEY_COLOR, config.keyColor)
    set(Keys.ENABLE_BLUR, config.enableBlur)
    set(Keys.ENABLE_FLOATING_BOTTOM_BAR, config.enableFloatingBottomBar)
    set(Keys.NAV_GLASS, config.navGlass)
    set(Keys.ENABLE_NAV_BADGE, config.enableNavigationBadge)
    set(Keys.ENABLE_PREDICTIVE_BACK, config.enablePredictiveBack)
    set(Keys.PAGE_SCALE, config.pageScale)
    set(Keys.MOTION_SPEED, config.motionSpeed)
    set(Keys.MOTION_STAGGER, config.motionStagger)
    set(Keys.EMOJI_NATIVE, config.emojiNative)
    set(Keys.DND_ENABLED, config.dndEnabled)
    set(Keys.DND_START, config.dndStart)
    set(Keys.DND_END, config.dndEnd)
    set(Keys.GROUP_PUSH_MODE, config.groupPushMode)
    set(Keys.AUTO_LAUNCH_ENABLED, config.autoLaunchEnabled)
    set(Keys.AUTO_LAUNCH_DELAY, config.autoLaunchDelaySec)
    set(Keys.AUTO_LAUNCH_VIBRATE, config.autoLaunchVibrate)
    set(Keys.BAND_MSG_VIBRATE, config.bandMsgVibrate)
    set(Keys.MUTED_CHATS, config.mutedChats.joinToString(","))
    set(Keys.AUTO_LAUNCH_SCOPE, config.autoLaunchScope)
}
