/*
 * Converts an incoming UCIP JSON string into a typed UCIPMessage. The "_type" field is read with
 * org.json and looked up in messageTypes to pick a concrete class. Gson then deserializes the full
 * string into that class. Unknown types, malformed JSON and deserialization errors are all logged
 * and turned into a null result, so callers only need a null check.
 */
package com.bralevo.unified.html.protocols.ucip

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bralevo.unified.html.protocols.ucip.model.receive.AutoPlayEndNotification
import com.bralevo.unified.html.protocols.ucip.model.receive.AutoPlayStartNotification
import com.bralevo.unified.html.protocols.ucip.model.receive.BalanceUpdateNotification
import com.bralevo.unified.html.protocols.ucip.model.receive.BetUpdateNotification
import com.bralevo.unified.html.protocols.ucip.model.receive.CloseGameFrameCommand
import com.bralevo.unified.html.protocols.ucip.model.receive.CloseGameResponse
import com.bralevo.unified.html.protocols.ucip.model.receive.CustomActionCommand
import com.bralevo.unified.html.protocols.ucip.model.receive.DefaultMessage
import com.bralevo.unified.html.protocols.ucip.model.receive.ErrorNotification
import com.bralevo.unified.html.protocols.ucip.model.receive.GameChangeNotification
import com.bralevo.unified.html.protocols.ucip.model.receive.GameReadyNotification
import com.bralevo.unified.html.protocols.ucip.model.receive.GameRoundNotification
import com.bralevo.unified.html.protocols.ucip.model.receive.InitializationRequest
import com.bralevo.unified.html.protocols.ucip.model.receive.LoadingEndNotification
import com.bralevo.unified.html.protocols.ucip.model.receive.LoadingProgressNotification
import com.bralevo.unified.html.protocols.ucip.model.receive.LoadingStartNotification
import com.bralevo.unified.html.protocols.ucip.model.receive.OpenGameSuiteCommand
import com.bralevo.unified.html.protocols.ucip.model.receive.OpenPageCommand
import com.bralevo.unified.html.protocols.ucip.model.receive.PauseNotification
import com.bralevo.unified.html.protocols.ucip.model.receive.PlayForRealCommand
import com.bralevo.unified.html.protocols.ucip.model.receive.ShowDiscoveryDialogCommand
import com.bralevo.unified.html.protocols.ucip.model.receive.SoundUpdateNotificationReceive
import com.bralevo.unified.html.protocols.ucip.model.receive.SwitchGameCommand
import com.bralevo.unified.html.protocols.ucip.model.receive.UCIPMessage
import com.bralevo.unified.html.protocols.ucip.model.receive.UiStateNotification
import com.bralevo.unified.utils.Logger
import org.json.JSONObject

object UCIPMapper {
    /**
     * JSON key whose string value selects the target class; it must be present at the top level of
     * each message.
     */
    const val TYPE = "_type"

    /**
     * Keys are full "_type" strings and are matched exactly. Several keys share a class: game
     * round start and end both give GameRoundNotification, while the close-game error response and
     * both betting period notifications give DefaultMessage. To accept a new message type, add its
     * string here together with the class to build.
     */
    val messageTypes = hashMapOf(
        // receive
        "ucip.basic.g2wInitializationRequest" to InitializationRequest::class.java,

        "ucip.basic.g2wCloseGameFrameCommand" to CloseGameFrameCommand::class.java,

        "ucip.closegame.g2wCloseGameResponse" to CloseGameResponse::class.java,
        "ucip.closegame.g2wCloseGameErrorResponse" to DefaultMessage::class.java,

        "ucip.sound.g2wSoundUpdateNotification" to SoundUpdateNotificationReceive::class.java,

        "ucip.openpage.g2wOpenPageCommand" to OpenPageCommand::class.java,

        "ucip.switchgame.g2wSwitchGameCommand" to SwitchGameCommand::class.java,

        "ucip.gamechange.g2wGameChangeNotification" to GameChangeNotification::class.java,

        "ucip.switchmode.g2wPlayForRealCommand" to PlayForRealCommand::class.java,

        "ucip.loadingstatus.g2wLoadingStartNotification" to LoadingStartNotification::class.java,
        "ucip.loadingstatus.g2wLoadingEndNotification" to LoadingEndNotification::class.java,
        "ucip.loadingstatus.g2wLoadingProgressNotification" to LoadingProgressNotification::class.java,
        "ucip.loadingstatus.g2wGameReadyNotification" to GameReadyNotification::class.java,

        "ucip.displaystatus.g2wUiStateNotification" to UiStateNotification::class.java,

        "ucip.errors.g2wErrorNotification" to ErrorNotification::class.java,

        "ucip.gameround.g2wGameRoundStartNotification" to GameRoundNotification::class.java,
        "ucip.gameround.g2wGameRoundEndNotification" to GameRoundNotification::class.java,

        "ucip.bettingperiod.g2wBettingPeriodStartNotification" to DefaultMessage::class.java,
        "ucip.bettingperiod.g2wBettingPeriodEndNotification" to DefaultMessage::class.java,

        "ucip.autoplay.g2wAutoplayStartNotification" to AutoPlayStartNotification::class.java,
        "ucip.autoplay.g2wAutoplayEndNotification" to AutoPlayEndNotification::class.java,

        "ucip.betupdate.g2wBetUpdateNotification" to BetUpdateNotification::class.java,

        "ucip.balanceupdate.g2wBalanceUpdateNotification" to BalanceUpdateNotification::class.java,

        "ucip.actions.g2wCustomActionCommand" to CustomActionCommand::class.java,

        "ucip.native.opensuite.g2wOpenSuiteCommand" to OpenGameSuiteCommand::class.java,

        "ucip.pause.g2wPauseNotification" to PauseNotification::class.java,

        "ucip.fsbdiscovery.g2wShowDiscoveryDialogCommand" to ShowDiscoveryDialogCommand::class.java
    )

    /**
     * A single shared Gson instance is used for every call to map.
     */
    val gson = com.google.gson.Gson()

    /**
     * Returns null instead of throwing on any failure. For example,
     * {"_type":"ucip.pause.g2wPauseNotification"} yields a PauseNotification, while
     * {"_type":"ucip.unknown"} yields null after logging.
     */
    fun map(messageJson: String): UCIPMessage? =
        try {
            // Parsing with JSONObject first throws a JSONException when the text is not a JSON
            // object or when "_type" is missing.
            val type = JSONObject(messageJson).getString(TYPE)
            // An unknown type becomes an exception with a readable message, so it reaches the same
            // logging path as the other failures.
            val parameterClass = messageTypes[type] ?: throw NullPointerException("Can't find a class for ${TYPE}: $type")
            // The whole string is deserialized into the looked-up concrete class, so only the
            // fields that class declares are filled.
            gson.fromJson(messageJson, TypeToken.get(parameterClass))
        } catch (exception: Exception) {
            // Exceptions are logged here and swallowed; nothing is rethrown to the caller.
            Logger.logException(exception)
            null
        }
}
