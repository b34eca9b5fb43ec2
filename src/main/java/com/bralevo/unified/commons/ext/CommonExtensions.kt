/*
 * Runs JavaScript in a WebView from a string or a raw resource, retries a block, falls back to a
 * default on failure, and fills game-launch placeholders on an analytics event.
 */
package com.bralevo.unified.commons.ext

import android.webkit.WebView
import androidx.annotation.RawRes
import com.bralevo.unified.commons.analytics.AnalyticsEvent
import com.bralevo.unified.utils.Logger
import com.bralevo.utils.IoUtils

fun WebView.executeJs(js: String) {
    // Passing a null result callback discards the script's return value.
    evaluateJavascript(js, null)
}

fun WebView.executeRawResourceJS(@RawRes jsResourceId: Int) {
    // If opening or reading the resource fails, the error is logged and swallowed, and no script
    // runs.
    try {
        executeJs(IoUtils.readJSStream(resources.openRawResource(jsResourceId)))
    } catch (e: Exception) {
        Logger.stacktrace(e)
    }
}

// Runs block, retrying as long as predicate accepts the attempt index and the thrown error
fun <T, R> T.retry(
    predicate: (retryCount: Int, Throwable) -> Boolean,
    block: T.() -> R
): R {
    // With a predicate of retryCount < 2 there are three attempts (indexes 0, 1 and 2), and the
    // third error is rethrown. Each retry adds a stack frame.
    fun retryInternal(retryCount: Int): R = try {
        block()
    } catch (e: Throwable) {
        if (predicate(retryCount, e)) retryInternal(retryCount + 1) else throw e
    }
    return retryInternal(0)
}

fun Boolean.toInt() = if (this) 1 else 0
/**
 * Catches Throwable, so errors as well as exceptions yield the default.
 */
fun <T, R> T.tryWithDefault(default: R, block: T.() -> R): R {
    return try {
        block.invoke(this)
    } catch (e: Throwable) {
        default
    }
}

fun AnalyticsEvent.withCommonLaunchGamePlaceholders(
    gameId: String,
    gameType: String?,
    gameTypeNew: String?,
    gameTypeLegacy: String? = "",
    source: String? = "",
    gameSource: String?,
    gameName: String?,
    horizontalSectionName: String? = null,
    position: String? = null,
    gameTileLabel: String? = null,
    gameTileLabelName: String? = null,
    userId: String? = null,
    gameTileAnimated: String? = null,
): AnalyticsEvent {
    // Each call changes this event in place, and values are passed as given. gameName fills both
    // the camel-case and snake-case keys, while {game_type} takes the legacy type, not gameType.
    withPlaceholder("{gameId}", gameId)
    withPlaceholder("{gameType}", gameType)
    withPlaceholder("{game_type_new}", gameTypeNew)
    withPlaceholder("{game_type}", gameTypeLegacy)
    withPlaceholder("{source}", source)
    withPlaceholder("{game_source}", gameSource)
    withPlaceholder("{gameName}", gameName)
    withPlaceholder("{game_name}", gameName)
    withPlaceholder("{horizontal_section_name}", horizontalSectionName)
    withPlaceholder("{position}", position)
    withPlaceholder("{game_tile_label}", gameTileLabel)
    withPlaceholder("{game_tile_label_name}", gameTileLabelName)
    withPlaceholder("{userId}", userId)
    withPlaceholder("{game_tile_animated}", gameTileAnimated)
    return this
}
