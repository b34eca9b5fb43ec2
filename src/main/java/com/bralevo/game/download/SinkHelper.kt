/*
 * Writes the absolute path of each file it is given to a buffered sink opened on `file`, one path
 * per line. Call onStart first; onComplete or onError then closes the sink. A failure to open or
 * write closes the sink instead of being thrown.
 */
package com.bralevo.game.download

import com.bralevo.unified.utils.Logger
import okio.BufferedSink
import okio.buffer
import okio.sink
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class SinkHelper(
    val file: File
) {
    /**
     * Null until onStart succeeds, and safe calls make the later methods do nothing while it is
     * null.
     */
    var sink : BufferedSink? = null

    fun onStart() {
        try {
            sink = file.sink().buffer()

        } catch (e: FileNotFoundException) {
            this@SinkHelper.onError()
        }
    }

    fun onNext(file: File) {
        try {
            sink?.writeUtf8(file.absolutePath)?.writeUtf8("\n")
        } catch (e: IOException) {
            this@SinkHelper.onError()
        }
    }

    fun onComplete() {
        try {
            sink?.close()
        } catch (e: IOException) {
            Logger.e(file.name)
        }
    }

    fun onError() {
        try {
            sink?.close()
        } catch (e: IOException) {
            Logger.e(file.name)
        }
    }

    fun handleException() {
        this@SinkHelper.onError()
    }

}
