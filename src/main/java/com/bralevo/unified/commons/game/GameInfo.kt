/*
 * Keeps game titles and descriptions parsed from flat JSON objects in one lazily created shared
 * instance. Titles are looked up by a key built from the game id, and the id itself is the
 * fallback.
 */
package com.bralevo.unified.commons.game

import org.json.JSONException
import org.json.JSONObject

class GameInfo {

    companion object {

        private const val NAME = "%s_name";

        @Volatile private var instance : GameInfo? = null

        /**
         * Creates the instance when none is stored yet, otherwise returns the stored one.
         */
        fun get(): GameInfo {
            return instance ?: GameInfo().also { instance = it }
        }

    }

    private val gameTitles: MutableMap<String, String> = HashMap()
    private val gameDescriptions: MutableMap<String, String> = HashMap()
    private val defaultGameDescriptions: MutableMap<String, String> = HashMap()

    fun addGameTitles(json: String?) {
        parseJsonToMap(json, gameTitles)
    }

    /**
     * Returns the title stored for [gameId], or [gameId] itself when none is known
     */
    fun getGameName(gameId: String): String {
        // Titles are keyed with a suffix: game id "slot1" is looked up as "slot1_name".
        val key = NAME.format(gameId)
        if (gameTitles.containsKey(key)) {
            return gameTitles[key]!!
        }

        return gameId
    }

    /**
     * Copies every top-level key into map as a string, replacing values already stored under that
     * key. Null input does nothing, and malformed JSON fails in the constructor, so map stays
     * unchanged.
     */
    private fun parseJsonToMap(json: String?, map: MutableMap<String, String>) {
        json?.let {
            try {
                val rootJsonObject = JSONObject(json)
                val iterator = rootJsonObject.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    val value = rootJsonObject.getString(key)
                    map[key] = value
                }
            } catch (e: JSONException) {
                // Malformed JSON is ignored
            }
        }
    }

    /**
     * Merges into the descriptions, so earlier entries survive unless the same key arrives again.
     */
    fun setGameDescriptions(json: String?) {
        parseJsonToMap(json, gameDescriptions)
    }
}
