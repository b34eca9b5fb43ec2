/*
 * Builds one Moshi instance with enum adapters for chat, tracking, my-games, promotions and
 * integration types, then decodes three shapes with it: a LicenseeSettings, a RegulationConfig,
 * and a map of GameTechnologySettingWrapper keyed by technology name. Each test feeds partial JSON
 * and checks both the given values and the defaults that fill absent keys, so a change to a
 * default or a JSON field name shows up here.
 */
package com.bralevo.unified.commons.model

import com.bralevo.middle.configmanager.adapter.enums.ChatTypeJsonAdapter
import com.bralevo.middle.configmanager.adapter.enums.IntegrationTypeJsonAdapter
import com.bralevo.middle.configmanager.adapter.enums.MyGamesScreenTypeJsonAdapter
import com.bralevo.middle.configmanager.adapter.enums.PromotionsScreenTypeJsonAdapter
import com.bralevo.middle.configmanager.adapter.enums.TrackUserActivityTypeJsonAdapter
import com.bralevo.middle.features.chat.ChatType
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Licensee_Settings and regulation sections of the casino config, read as the config parser reads them. */
class LicenseeSettingsJsonTest {

    /**
     * Each adapter handles one enum's JSON spelling; for example, ChatTypeJsonAdapter is what lets
     * "Liveagent" become ChatType.LIVE_AGENT.
     */
    private val moshi = Moshi.Builder()
        .add(ChatTypeJsonAdapter)
        .add(TrackUserActivityTypeJsonAdapter)
        .add(MyGamesScreenTypeJsonAdapter)
        .add(PromotionsScreenTypeJsonAdapter)
        .add(IntegrationTypeJsonAdapter)
        .build()

    @Test
    fun licenseeSettingsKeepDefaultsForMissingKeysAndReadNestedSections() {
        // Only a few keys are set and "unknown" must be skipped; every field not named here is
        // expected to keep its default.
        val settings = moshi.adapter(LicenseeSettings::class.java).fromJson(
            """{"show_login_on_start":true,"chat":{"type":"Liveagent"},"demo_mode":{"logged_out_enabled":true},
               |"country_codes":{"black_list":["US"]},"location_check":{"type":1},
               |"subscriptions":{"waiting_messages":{"logged_in":["bonus"]}},
               |"expanded_balances":[{"a":"x"},{"b":null,"a":"y"}],"unknown":{"x":1}}""".trimMargin()
        )!!
        assertTrue(settings.showLoginOnStart)
        // isCheckUrlEnabled is not in the JSON, so true here is the default value.
        assertTrue(settings.isCheckUrlEnabled)
        // The recently played limit is also absent and must equal its companion constant.
        assertEquals(LicenseeSettings.DEFAULT_MAX_RECENTLY_PLAYED_GAMES, settings.recentlyPlayedMaxNumberGames)
        assertEquals(ChatType.LIVE_AGENT, settings.chat.type)
        assertTrue(settings.demoMode.isLoggedOutEnabled)
        // demo_mode gives only logged_out_enabled, so logged-in stays false.
        assertFalse(settings.demoMode.isLoggedInEnabled)
        assertEquals(listOf("US"), settings.countryCodes.blackList)
        assertEquals(emptyList<String>(), settings.countryCodes.whiteList)
        assertEquals(1, settings.locationCheck.type)
        assertEquals(listOf("bonus"), settings.subscriptions.waitingMessages.loggedInTypes)
        assertEquals(emptyList<String>(), settings.subscriptions.windowSession.actionTypes)
        // A later entry overwrites an earlier value but keeps the key's first position; null becomes "".
        assertEquals(listOf("a" to "y", "b" to ""), settings.balances.toList())
        // The JSON sets nothing for the default balance, so the casino gaming balance constant is
        // the expected result.
        assertEquals(LicenseeSettings.CASINO_GAMING_BALANCE, settings.getDefaultBalanceType())
    }

    @Test
    fun regulationConfigReadsGeocheckAndPanelWithDefaults() {
        // Only recheck_attempts and two timer keys are given; timeoutInterval 30, date format
        // "dd/MM/yyyy" and the in-game logo flag false are the defaults the test pins.
        val config = moshi.adapter(RegulationConfig::class.java).fromJson(
            """{"type":"ES","geocheck":{"recheck_attempts":2},"regulation_panel_config":{"timer":{"game_real":true,"format":"mm:ss"}}}"""
        )!!
        assertEquals("ES", config.type)
        assertEquals(2, config.geoCheckConfig.recheckAttempts)
        assertEquals(30L, config.geoCheckConfig.timeoutInterval)
        assertTrue(config.panelConfig.timer.isGameRealEnabled)
        assertEquals("mm:ss", config.panelConfig.timer.format)
        assertEquals("dd/MM/yyyy", config.panelConfig.date.format)
        assertFalse(config.panelConfig.regulationLogo.isInGameEnabled)
    }

    @Test
    fun gameTechnologySettingGivesAGamesUniqueVersionBeforeTheTechnologyVersion() {
        // A parameterized type is needed because Moshi cannot learn the key and value types of a
        // Map from Map::class.java alone.
        val type = Types.newParameterizedType(Map::class.java, String::class.java, GameTechnologySettingWrapper::class.java)
        val settings = moshi.adapter<Map<String, GameTechnologySettingWrapper>>(type).fromJson(
            """{"bingo_slots":{"android":{"version":"2.0","games_unique_versions":[{"version":"1.5","game_codes":["g1"]}],
               |"integration_type":"ucip","fun_mode_enabled":true}}}""".trimMargin()
        )!!
        // setting carries the values from the nested android object.
        val setting = settings.getValue("bingo_slots").setting
        // getGameVersion looks in games_unique_versions first: g1 is listed with 1.5, while g2 is
        // not and falls back to the technology's 2.0.
        assertEquals("1.5", setting.getGameVersion("g1"))
        assertEquals("2.0", setting.getGameVersion("g2"))
        assertTrue(setting.isFunModeEnabled)
        assertEquals(GameInfo.IntegrationType.UCIP, setting.integrationType)
        // The NULL setting returns null for g1.
        assertEquals(null, GameTechnologySetting.NULL.getGameVersion("g1"))
    }
}
