/*
 * Reads GameInfo from config JSON through Moshi with the integration type and game provider
 * adapters. It checks how fields are mapped, that unknown keys are skipped and what fallbacks
 * apply to absent or unrecognised values. GameInfo keeps the technology as a raw string that
 * GameTechnology.fromString turns into the enum. gameCodeSuffix gives "ngm" for an ngm game and an
 * empty string for a game with no technology.
 */
package com.bralevo.unified.commons.model

import com.bralevo.middle.configmanager.adapter.enums.GameProviderJsonAdapter
import com.bralevo.middle.configmanager.adapter.enums.IntegrationTypeJsonAdapter
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class GameInfoJsonTest {

    /**
     * These adapters map the integration_type and provider strings; the second test expects an
     * unknown integration name to become null instead of failing the parse.
     */
    private val adapter = Moshi.Builder()
        .add(IntegrationTypeJsonAdapter)
        .add(GameProviderJsonAdapter)
        .build()
        .adapter(GameInfo::class.java)

    @Test
    fun configGameIsReadWithItsTechnologyAndIntegration() {
        // "unknown_key" is included to show that extra fields are ignored rather than rejected.
        val game = adapter.fromJson(
            """{"id":"starburst_ngm","title":"Starburst","game_technology":"ngm","integration_type":"NetEnt",
               |"jackpot_ids":["jp1"],"fun_mode_disabled":true,"unknown_key":1}""".trimMargin()
        )!!
        assertEquals("starburst_ngm", game.id)
        assertEquals(GameInfo.IntegrationType.NET_ENT, game.integrationType)
        assertEquals(GameInfo.GameTechnology.NGM, GameInfo.GameTechnology.fromString(game.gameTechnology))
        assertEquals(listOf("jp1"), game.jackpotIds)
        assertTrue(game.isFunModeDisabled)
        assertEquals("ngm", gameCodeSuffix(game))
    }

    @Test
    fun missingOrUnknownValuesFallBack() {
        // With no game_technology and an unknown integration type, integrationType ends up null
        // and gameTechnology takes GameTechnology.NULL's value.
        val game = adapter.fromJson("""{"id":"plain","integration_type":"nosuch"}""")!!
        assertNull(game.integrationType)
        assertEquals(GameInfo.GameTechnology.NULL.value, game.gameTechnology)
        // An unrecognised technology string maps to NULL rather than throwing.
        assertEquals(GameInfo.GameTechnology.NULL, GameInfo.GameTechnology.fromString("flash"))
        assertFalse(GameInfo.GameTechnology.isLive(game.gameTechnology))
        assertTrue(GameInfo.GameTechnology.isLive("live"))
        assertEquals("", gameCodeSuffix(game))
    }
}
