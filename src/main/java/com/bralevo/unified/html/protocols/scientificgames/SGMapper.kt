/*
 * Turns a JSON message string into one of the SGMessage subclasses. The "gcmevent" value is read
 * first and looked up in messageTypes, then Gson deserializes the whole string into the matching
 * class. Any failure is logged and yields null.
 */
package com.bralevo.unified.html.protocols.scientificgames

import com.google.gson.Gson
import com.bralevo.unified.html.protocols.scientificgames.model.receive.GameAnimationComplete
import com.bralevo.unified.html.protocols.scientificgames.model.receive.GameAnimationStart
import com.bralevo.unified.html.protocols.scientificgames.model.receive.GameRevealed
import com.bralevo.unified.html.protocols.scientificgames.model.receive.Redirect
import com.bralevo.unified.html.protocols.scientificgames.model.receive.Reload
import com.bralevo.unified.html.protocols.scientificgames.model.receive.SGMessage
import com.bralevo.unified.utils.Logger
import org.json.JSONObject

object SGMapper {
    const val TYPE = "gcmevent"

    /**
     * Keys are the exact "gcmevent" values accepted on receive, and each maps to the class that
     * Gson builds for it.
     */
    val messageTypes = hashMapOf(
        // receive
        "gameRevealed"           to GameRevealed::class.java,
        "gameAnimationStart"     to GameAnimationStart::class.java,
        "gameAnimationComplete"  to GameAnimationComplete::class.java,
        "redirect"               to Redirect::class.java,
        "reload"                 to Reload::class.java
    )
    val gson = com.google.gson.Gson()

    fun map(messageJson: String): SGMessage? =
        try {
            val type = JSONObject(messageJson).getString(TYPE)
            val parameterClass = messageTypes[type]
            gson.fromJson(messageJson, parameterClass)
        } catch (exception: Exception) {
            // Malformed JSON or a missing "gcmevent" key ends up here, and the exception is not
            // rethrown.
            Logger.logException(exception)
            null
        }
}
