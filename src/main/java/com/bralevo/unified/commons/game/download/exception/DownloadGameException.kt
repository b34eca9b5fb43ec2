package com.bralevo.unified.commons.game.download.exception

import com.bralevo.unified.commons.model.GameInfo

/** A game download that could not start or finish; gameInfoList names the games. */
open class DownloadGameException(val gameInfoList: List<GameInfo>?, message: String? = null) : Exception(message)

/** The device has no connection to download the games. */
class NoInternetException(gameInfoList: List<GameInfo>) : DownloadGameException(gameInfoList, "No internet connection")

/** The settings allow downloads over Wi-Fi only, and the device is not on Wi-Fi. */
class OnlyWifiException(gameInfoList: List<GameInfo>) : DownloadGameException(gameInfoList, "Downloads are allowed over Wi-Fi only")

/** No more games may be downloaded until one is removed. */
class GameLimitReachedException(gameInfoList: List<GameInfo>) : DownloadGameException(gameInfoList, "Downloaded games limit reached")

/** The device lacks the storage space for the game. */
class NotEnoughSpaceException : DownloadGameException(null, "Not enough space")
