package com.bralevo.unified.utils

import android.util.Log
import com.bralevo.unified.LibConfig

/**
 * The app's logger. It shares the on/off switch (LibConfig.isLoggingEnabled) and the blank-tag
 * fallback with com.bralevo.unified.Logger, the config library's logger: output is dropped
 * unless logging is enabled, which init sets.
 *
 * A tag may be a String, a Class or any object (its class's simple name is used). A message may
 * be any value; a Throwable is logged with its stack trace.
 */
object Logger {

    private var defaultTag = com.bralevo.unified.Logger.TAG

    fun init(tag: String, isLoggingEnabled: Boolean) {
        defaultTag = tag
        LibConfig.isLoggingEnabled = isLoggingEnabled
    }

    // verbose
    fun v(message: Any? = null) = log(Log.VERBOSE, null, message)

    fun v(tag: Any?, message: Any?, gameId: Any? = null) = log(Log.VERBOSE, tag, withId(message, gameId))

    // debug
    fun d(message: Any?) = log(Log.DEBUG, null, message)

    fun d(message: String?, t: Throwable?) = log(Log.DEBUG, null, message, t)

    fun d(tag: Any?, message: Any?, gameId: Any? = null) = log(Log.DEBUG, tag, withId(message, gameId))

    inline fun d(message: () -> Any?) {
        if (LibConfig.isLoggingEnabled) d(message())
    }

    fun debug(message: String?) = log(Log.DEBUG, null, message)

    inline fun debug(message: () -> Any?) {
        if (LibConfig.isLoggingEnabled) d(message())
    }

    inline fun logd(message: () -> Any?) {
        if (LibConfig.isLoggingEnabled) d(message())
    }

    /** Debug output tagged with the simple name of [T]. */
    inline fun <reified T> demoLog(message: String = "") = d(T::class.java.simpleName, message)

    // info
    fun i(message: Any?) = log(Log.INFO, null, message)

    fun i(tag: Any?, message: Any?) = log(Log.INFO, tag, message)

    // warn
    fun w(message: Any?) = log(Log.WARN, null, message)

    fun w(tag: Any?, message: Any?) = log(Log.WARN, tag, message)

    inline fun w(message: () -> Any?) {
        if (LibConfig.isLoggingEnabled) w(message())
    }

    fun warn(message: String?) = log(Log.WARN, null, message)

    fun warn(tag: String?, message: String?) = log(Log.WARN, tag, message)

    inline fun warn(message: () -> Any?) {
        if (LibConfig.isLoggingEnabled) w(message())
    }

    // error
    fun e(message: Any?) = log(Log.ERROR, null, message)

    fun e(tag: Any?, message: Any?) = log(Log.ERROR, tag, message)

    fun e(tag: Any?, message: Any?, t: Throwable?) = log(Log.ERROR, tag, message, t)

    /** [call] names the operation that failed; it is put before the message. */
    fun e(throwable: Throwable?, tag: String? = null, call: String? = null) =
        log(Log.ERROR, tag, call, throwable)

    inline fun e(message: () -> Any?) {
        if (LibConfig.isLoggingEnabled) e(message())
    }

    inline fun e(t: Throwable?, message: () -> Any?) {
        if (LibConfig.isLoggingEnabled) e(null, message(), t)
    }

    fun err(message: String?, t: Throwable?) = log(Log.ERROR, null, message, t)

    fun error(t: Throwable) = log(Log.ERROR, null, null, t)

    fun error(message: String? = null, throwable: Throwable? = null) =
        log(Log.ERROR, null, message, throwable)

    fun error(tag: String?, message: String?) = log(Log.ERROR, tag, message)

    fun logError(message: String?, t: Throwable?) = log(Log.ERROR, null, message, t)

    fun logException(t: Throwable) = log(Log.ERROR, null, null, t)

    fun stacktrace(t: Throwable) = log(Log.ERROR, null, null, t)

    /** Runs [block] and logs how long it took, also when it throws. */
    inline fun <T> traceWithTime(name: String, block: () -> T): T {
        val start = System.currentTimeMillis()
        try {
            return block()
        } finally {
            d("$name took ${System.currentTimeMillis() - start} ms")
        }
    }

    private fun withId(message: Any?, id: Any?): Any? = if (id == null) message else "[$id] $message"

    @PublishedApi
    internal fun log(priority: Int, tag: Any?, message: Any?, t: Throwable? = null) {
        if (!LibConfig.isLoggingEnabled) return
        val throwable = t ?: message as? Throwable
        val text = if (message == null || message === throwable) "" else message.toString()
        val body = if (throwable == null) text else "$text\n${Log.getStackTraceString(throwable)}".trimStart()
        Log.println(priority, tagOf(tag), body)
    }

    private fun tagOf(tag: Any?): String = when (tag) {
        null -> defaultTag
        is String -> tag.ifBlank { defaultTag }
        is Class<*> -> tag.simpleName
        else -> tag.javaClass.simpleName
    }
}

fun logd(message: Any?) = Logger.d(message)

fun logw(message: Any?) = Logger.w(message)

inline fun logw(message: () -> Any?) = Logger.w(message)

inline fun logi(message: () -> Any?) {
    if (LibConfig.isLoggingEnabled) Logger.i(message())
}
