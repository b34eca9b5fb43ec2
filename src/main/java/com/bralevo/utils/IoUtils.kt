package com.bralevo.utils

import java.io.InputStream

object IoUtils {

    /** Reads the whole stream as UTF-8 text and closes it. */
    fun readStream(stream: InputStream): String = stream.bufferedReader(Charsets.UTF_8).use { it.readText() }

    /** Reads a script to hand to a web view; the stream is closed. */
    fun readJSStream(stream: InputStream): String = readStream(stream)
}
