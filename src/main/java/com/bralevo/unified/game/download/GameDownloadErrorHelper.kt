/*
 * Turns a game-download failure into a configured alert dialog. createDialogFragment starts an
 * Alert builder carrying the caller's request id, picks one configure function by the error's
 * runtime type (and, for some types, its message or HTTP code), then builds the dialog. Each
 * configure function only sets text, buttons and extras on the shared builder. The Wi-Fi-only
 * alert also carries the affected games in the dialog extras, so whoever handles its result can
 * read them back.
 */
package com.bralevo.unified.game.download

import android.os.Bundle
import com.bralevo.middle.downloadmanager.HttpException
import com.bralevo.unified.commons.game.download.exception.GameLimitReachedException
import com.bralevo.unified.commons.game.download.exception.NoInternetException
import com.bralevo.unified.commons.game.download.exception.OnlyWifiException
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.dialogs.alert.Alert
import com.bralevo.unified.dialogs.alert.AlertDialogFragmentSupport
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

object GameDownloadErrorHelper {

    const val TEXT_NOT_ENOUGH_SPACE = "not enough space"
    const val TEXT_NO_SPACE_LEFT = "no space left"

    /**
     * A null error is handled as a generic failure. The branch order matters: UnknownHostException
     * is an IOException, so its branch must come before the IOException branch or it would get the
     * generic or space message.
     */
    fun createDialogFragment(requestId: Int, error: Throwable?): AlertDialogFragmentSupport {
        val builder = Alert.builder().requestId(requestId)

        if (error == null)
            configureSomethingWentWrongAlert(builder)

        when (error) {
            is NoInternetException -> configureNoInternetAlert(builder)
            is OnlyWifiException -> configureUpdateOnWifiOnlyAlert(builder, error.gameInfoList.orEmpty())
            is GameLimitReachedException -> configureGamesLimitReachedAlert(builder)
            is TimeoutException, is UnknownHostException -> configureServerIsNotAvailableAlert(builder)
            is IOException -> {
                // Lowercasing makes the match case-insensitive. For example, "No space left on
                // device" becomes "no space left on device", which contains TEXT_NO_SPACE_LEFT and
                // so shows the not-enough-space alert. An IOException without a message gets the
                // generic alert.
                val message = error.message?.lowercase()
                if (message != null && (message.contains(TEXT_NO_SPACE_LEFT)
                            || message.contains(TEXT_NOT_ENOUGH_SPACE))
                ) {
                    configureNotEnoughSpaceAlert(builder)
                } else {
                    configureSomethingWentWrongAlert(builder)
                }
            }
            is HttpException -> {
                // Only a 404 is reported as the server being unavailable. Every other HTTP code
                // falls back to the generic message.
                if (error.errorCode == 404) {
                    configureServerIsNotAvailableAlert(builder)
                } else {
                    configureSomethingWentWrongAlert(builder)
                }
            }
            else -> configureSomethingWentWrongAlert(builder)
        }
        return builder.build()
    }

    fun configureNoInternetAlert(builder: Alert.Builder) {
        builder.message(I18N.get("LOBBY_NO_INTERNET_MESSAGE"))
            .positiveButton(I18N.get("LOBBY_GAME_DOWNLOAD_ERROR_OK"))
    }

    fun configureServerIsNotAvailableAlert(builder: Alert.Builder) {
        builder.message(I18N.get("LOBBY_SERVER_IS_NOT_AVAILABLE_MESSAGE"))
            .positiveButton(I18N.get("LOBBY_GAME_DOWNLOAD_ERROR_OK"))
    }

    fun configureSomethingWentWrongAlert(builder: Alert.Builder) {
        builder.message(I18N.get("LOBBY_SOMETHING_WENT_WRONG_MESSAGE"))
            .positiveButton(I18N.get("LOBBY_GAME_DOWNLOAD_ERROR_OK"))
    }

    fun configureNotEnoughSpaceAlert(builder: Alert.Builder) {
        builder.message(I18N.get("LOBBY_NOT_ENOUGH_SPACE_MESSAGE"))
            .positiveButton(I18N.get("LOBBY_GAME_DOWNLOAD_ERROR_OK"))
    }

    /**
     * The games are stored under "gameInfo" as a Parcelable array, and the two buttons get
     * distinct ids. The result handler can use these to tell which answer was chosen and which
     * games it applies to.
     */
    fun configureUpdateOnWifiOnlyAlert(builder: Alert.Builder, gamesList: List<GameInfo>) {
        val extras = Bundle()
        extras.putParcelableArray("gameInfo", gamesList.toTypedArray())

        builder.message(I18N.get("LOBBY_UPDATE_ON_WIFI_MESSAGE"))
            .extras(extras)
            .negativeButtonId(1002)
            .negativeButton(I18N.get("LOBBY_POPUP_NO"))
            .positiveButtonId(1001)
            .positiveButton(I18N.get("LOBBY_POPUP_YES"))
    }

    /**
     * This is the only alert that sets a title. Its negative button gets no explicit id.
     */
    fun configureGamesLimitReachedAlert(builder: Alert.Builder) {
        builder.title(I18N.get("LOBBY_GAMES_LIMIT_REACHED_MESSAGE_TITLE"))
            .message(I18N.get("LOBBY_GAMES_LIMIT_REACHED_MESSAGE_TEXT"))
            .positiveButtonId(1000)
            .positiveButton(I18N.get("LOBBY_GAMES_LIMIT_REACHED_GAME_MANAGEMENT_TEXT"))
            .negativeButton(I18N.get("LOBBY_GAMES_LIMIT_REACHED_DONT_DOWNLOAD_TEXT"))
    }
}
