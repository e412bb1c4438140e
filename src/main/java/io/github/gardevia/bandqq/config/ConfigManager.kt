/*
 * Stores every setting in one preferences file and keeps ConfigHolder in step with it. Readers
 * either collect one of the per-setting flows, all built over the same store.data stream, or call
 * load for a one-time snapshot that also refreshes ConfigHolder. Every setter goes through write,
 * which runs one DataStore edit and converts the preferences that edit returns into a fresh
 * AppConfig. toAppConfig is the single mapping from stored keys to AppConfig, and it fills any key
 * that was never written from AppConfig's own defaults.
 */
package io.github.gardevia.bandqq.config

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * 设置存储（Jetpack DataStore preferences）。每次写入后用写入结果刷新 [ConfigHolder.config]。
 */
class ConfigManager(context: Context) {

    /**
     * These name strings are each setting's identity on disk. Renaming one makes the old value
     * unreadable, and that setting falls back to its AppConfig default. QUICK_REPLIES and
     * MUTED_CHATS hold lists as single joined strings, which toAppConfig splits on newline and on
     * comma.
     */
    object Keys {
        val WS = stringPreferencesKey("ws_url")
        val WS_TOKEN = stringPreferencesKey("ws_token")
        val HTTP = stringPreferencesKey("http_url")
        val HTTP_TOKEN = stringPreferencesKey("http_token")
        val QUICK_REPLIES = stringPreferencesKey("quick_replies")
        val WEBUI_URL = stringPreferencesKey("webui_url")
        val THEME_MODE = intPreferencesKey("theme_mode")
        val KEY_COLOR = intPreferencesKey("key_color")
        val ENABLE_BLUR = booleanPreferencesKey("enable_blur")
        val ENABLE_FLOATING_BOTTOM_BAR = booleanPreferencesKey("enable_floating_bottom_bar")
        val NAV_GLASS = booleanPreferencesKey("nav_glass")
        val ENABLE_NAV_BADGE = booleanPreferencesKey("enable_nav_badge")
        val ENABLE_PREDICTIVE_BACK = booleanPreferencesKey("enable_predictive_back")
        val PAGE_SCALE = floatPreferencesKey("page_scale")
        val MOTION_SPEED = floatPreferencesKey("motion_speed")
        val MOTION_STAGGER = intPreferencesKey("motion_stagger")
        val EMOJI_NATIVE = booleanPreferencesKey("emoji_native")
        val DND_ENABLED = booleanPreferencesKey("dnd_enabled")
        val DND_START = stringPreferencesKey("dnd_start")
        val DND_END = stringPreferencesKey("dnd_end")
        val GROUP_PUSH_MODE = intPreferencesKey("group_push_mode")
        val AUTO_LAUNCH_ENABLED = booleanPreferencesKey("auto_launch_enabled")
        val AUTO_LAUNCH_DELAY = intPreferencesKey("auto_launch_delay")
        val AUTO_LAUNCH_VIBRATE = intPreferencesKey("auto_launch_vibrate")
        val BAND_MSG_VIBRATE = booleanPreferencesKey("band_msg_vibrate")
        val MUTED_CHATS = stringPreferencesKey("muted_chats")
        val AUTO_LAUNCH_SCOPE = intPreferencesKey("auto_launch_scope")
    }

    /**
     * Shared per file through storeFor, so ConfigManager objects built from different contexts all
     * read and write the same DataStore.
     */
    private val store = storeFor(context)

    /**
     * store.data emits the whole preferences map again after each change, so collectors of these
     * flows see writes made through any ConfigManager.
     */
    val themeModeFlow: Flow<Int> = ThemeModeFlow(store.data)
    val keyColorFlow: Flow<Int> = KeyColorFlow(store.data)
    val enableBlurFlow: Flow<Boolean> = EnableBlurFlow(store.data)
    val floatingBottomBarFlow: Flow<Boolean> = FloatingBottomBarFlow(store.data)
    val navGlassFlow: Flow<Boolean> = NavGlassFlow(store.data)
    val navigationBadgeFlow: Flow<Boolean> = NavigationBadgeFlow(store.data)
    val predictiveBackFlow: Flow<Boolean> = PredictiveBackFlow(store.data)
    val pageScaleFlow: Flow<Float> = PageScaleFlow(store.data)
    val motionSpeedFlow: Flow<Float> = MotionSpeedFlow(store.data)
    val motionStaggerFlow: Flow<Int> = MotionStaggerFlow(store.data)
    val emojiNativeFlow: Flow<Boolean> = EmojiNativeFlow(store.data)
    val dndEnabledFlow: Flow<Boolean> = DndEnabledMapFlow(store.data)
    val dndStartFlow: Flow<String> = DndStartFlow(store.data)
    val dndEndFlow: Flow<String> = DndEndFlow(store.data)
    val groupPushModeFlow: Flow<Int> = GroupPushModeFlow(store.data)
    val autoLaunchEnabledFlow: Flow<Boolean> = ObserveAutoLaunchEnabledFlow(store.data)
    val autoLaunchDelayFlow: Flow<Int> = ObserveAutoLaunchDelayFlow(store.data)
    val autoLaunchScopeFlow: Flow<Int> = AutoLaunchScopeMapFlow(store.data)
    val autoLaunchVibrateFlow: Flow<Int> = AutoLaunchVibrateMapFlow(store.data)
    val bandMsgVibrateFlow: Flow<Boolean> = BandMsgVibrateMapFlow(store.data)

    /** 读出已存设置并放进 [ConfigHolder]。 */
    suspend fun load(): AppConfig = store.data.first().toAppConfig().also { ConfigHolder.config = it }

    /**
     * The whole AppConfig is written inside one edit transaction, so readers never see a
     * half-saved mix of old and new fields.
     */
    suspend fun save(config: AppConfig) = write { it.saveConfigPreferences(config) }

    /**
     * These setters delegate to MutablePreferences helpers, while the ones further down assign a
     * key directly. Either way the change lands through write and refreshes ConfigHolder.
     */
    suspend fun setDndEnabled(enabled: Boolean) = write { it.setDndEnabledPreference(enabled) }
    suspend fun setDndStart(time: String) = write { it.setDndStartPreference(time) }
    suspend fun setDndEnd(time: String) = write { it.setDndEndPreference(time) }
    suspend fun setAutoLaunchEnabled(enabled: Boolean) = write { it.setAutoLaunchEnabledPreference(enabled) }
    suspend fun setAutoLaunchDelay(sec: Int) = write { it.setAutoLaunchDelayPreference(sec) }
    suspend fun setAutoLaunchScope(scope: Int) = write { it.setAutoLaunchScopePreference(scope) }
    suspend fun setAutoLaunchVibrate(mode: Int) = write { it.setAutoLaunchVibratePreference(mode) }
    suspend fun setBandMsgVibrate(enabled: Boolean) = write { it.setBandMsgVibratePreference(enabled) }
    suspend fun setEmojiNative(enabled: Boolean) = write { it[Keys.EMOJI_NATIVE] = enabled }
    suspend fun setEnableBlur(enabled: Boolean) = write { it[Keys.ENABLE_BLUR] = enabled }
    suspend fun setFloatingBottomBar(enabled: Boolean) = write { it[Keys.ENABLE_FLOATING_BOTTOM_BAR] = enabled }
    suspend fun setGroupPushMode(mode: Int) = write { it[Keys.GROUP_PUSH_MODE] = mode }
    suspend fun setKeyColor(color: Int) = write { it[Keys.KEY_COLOR] = color }
    suspend fun setNavGlass(enabled: Boolean) = write { it[Keys.NAV_GLASS] = enabled }
    suspend fun setNavigationBadge(enabled: Boolean) = write { it[Keys.ENABLE_NAV_BADGE] = enabled }
    /**
     * Values are stored exactly as given, with no range check here. Callers must pass sensible
     * values such as a positive scale.
     */
    suspend fun setPageScale(scale: Float) = write { it[Keys.PAGE_SCALE] = scale }
    suspend fun setPredictiveBack(enabled: Boolean) = write { it[Keys.ENABLE_PREDICTIVE_BACK] = enabled }
    suspend fun setThemeMode(mode: Int) = write { it[Keys.THEME_MODE] = mode }
    suspend fun setMotionSpeed(speed: Float) = write { it[Keys.MOTION_SPEED] = speed }
    suspend fun setMotionStagger(ms: Int) = write { it[Keys.MOTION_STAGGER] = ms }

    /** 手环发来的设置帧：只写给出的项（null 跳过）。 */
    suspend fun applyBandSettings(emojiNative: Boolean?, msgVibrate: Boolean?, mutedChats: Set<String>?) = write {
        // All three optional fields change inside the same edit, so a band frame carrying several
        // settings costs one disk write and one ConfigHolder refresh. For example, arguments
        // (true, null, null) run only the first helper.
        if (emojiNative != null) ApplyBandSettingsEmojiNative(emojiNative)(it)
        if (msgVibrate != null) ApplyBandSettingsMsgVibrate(msgVibrate)(it)
        if (mutedChats != null) ApplyBandSettingsMutedChats(mutedChats)(it)
    }

    /**
     * store.edit returns the preferences as committed, so converting that result makes
     * ConfigHolder reflect exactly this write without a second read.
     */
    private suspend fun write(transform: suspend (MutablePreferences) -> Unit) {
        // If the edit throws, for example on a disk error, the exception leaves write before this
        // assignment, and ConfigHolder keeps its previous value.
        ConfigHolder.config = store.edit(transform).toAppConfig()
    }

    companion object {
        // DataStore allows one instance per file, while ConfigManager is built in many places.
        private val stores = HashMap<String, DataStore<Preferences>>()

        /**
         * preferencesDataStoreFile resolves under the application's files directory. Every context
         * of the app therefore maps to the same absolute path, and so to one cached store.
         */
        private fun storeFor(context: Context): DataStore<Preferences> {
            val file = context.preferencesDataStoreFile("bandqq_config")
            // The lock makes check-and-create atomic. Without it, two threads building
            // ConfigManager at the same moment could both create a store for the file.
            return synchronized(stores) {
                // The cached instance is kept for the life of the process, because nothing here
                // ever removes it from the map.
                stores.getOrPut(file.absolutePath) { PreferenceDataStoreFactory.create { file } }
            }
        }
    }
}

/** Stored text splits back into quick replies ("\n") and muted chats (","); "" reads as empty. */
private fun Preferences.toAppConfig(): AppConfig {
    // Defaults come from a fresh AppConfig, so changing a default there changes what unset keys
    // read as here.
    val d = AppConfig()
    // Example: a stored quick_replies of Hi and OK separated by two newlines splits into Hi, an
    // empty item and OK, and the filter keeps only Hi and OK. A muted_chats value of 123,,456
    // becomes the set {123, 456}, with repeats merged by toSet. A missing motion_stagger key reads
    // as the default 100.
    return AppConfig(
        endpoint = EndpointConfig(
            wsUrl = this[ConfigManager.Keys.WS] ?: d.endpoint.wsUrl,
            wsToken = this[ConfigManager.Keys.WS_TOKEN] ?: d.endpoint.wsToken,
            httpUrl = this[ConfigManager.Keys.HTTP] ?: d.endpoint.httpUrl,
            httpToken = this[ConfigManager.Keys.HTTP_TOKEN] ?: d.endpoint.httpToken,
        ),
        quickReplies = this[ConfigManager.Keys.QUICK_REPLIES]?.split("\n")?.filter { it.isNotEmpty() } ?: d.quickReplies,
        webuiUrl = this[ConfigManager.Keys.WEBUI_URL] ?: d.webuiUrl,
        themeMode = this[ConfigManager.Keys.THEME_MODE] ?: d.themeMode,
        keyColor = this[ConfigManager.Keys.KEY_COLOR] ?: d.keyColor,
        enableBlur = this[ConfigManager.Keys.ENABLE_BLUR] ?: d.enableBlur,
        enableFloatingBottomBar = this[ConfigManager.Keys.ENABLE_FLOATING_BOTTOM_BAR] ?: d.enableFloatingBottomBar,
        navGlass = this[ConfigManager.Keys.NAV_GLASS] ?: d.navGlass,
        enableNavigationBadge = this[ConfigManager.Keys.ENABLE_NAV_BADGE] ?: d.enableNavigationBadge,
        enablePredictiveBack = this[ConfigManager.Keys.ENABLE_PREDICTIVE_BACK] ?: d.enablePredictiveBack,
        pageScale = this[ConfigManager.Keys.PAGE_SCALE] ?: d.pageScale,
        motionSpeed = this[ConfigManager.Keys.MOTION_SPEED] ?: d.motionSpeed,
        motionStagger = this[ConfigManager.Keys.MOTION_STAGGER] ?: d.motionStagger,
        emojiNative = this[ConfigManager.Keys.EMOJI_NATIVE] ?: d.emojiNative,
        dndEnabled = this[ConfigManager.Keys.DND_ENABLED] ?: d.dndEnabled,
        dndStart = this[ConfigManager.Keys.DND_START] ?: d.dndStart,
        dndEnd = this[ConfigManager.Keys.DND_END] ?: d.dndEnd,
        groupPushMode = this[ConfigManager.Keys.GROUP_PUSH_MODE] ?: d.groupPushMode,
        autoLaunchEnabled = this[ConfigManager.Keys.AUTO_LAUNCH_ENABLED] ?: d.autoLaunchEnabled,
        autoLaunchDelaySec = this[ConfigManager.Keys.AUTO_LAUNCH_DELAY] ?: d.autoLaunchDelaySec,
        autoLaunchVibrate = this[ConfigManager.Keys.AUTO_LAUNCH_VIBRATE] ?: d.autoLaunchVibrate,
        bandMsgVibrate = this[ConfigManager.Keys.BAND_MSG_VIBRATE] ?: d.bandMsgVibrate,
        mutedChats = this[ConfigManager.Keys.MUTED_CHATS]?.split(",")?.filter { it.isNotEmpty() }?.toSet() ?: d.mutedChats,
        autoLaunchScope = this[ConfigManager.Keys.AUTO_LAUNCH_SCOPE] ?: d.autoLaunchScope,
    )
}
