package com.bralevo.game.download

import com.bralevo.unified.utils.Logger
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import kotlin.concurrent.thread

/**
 * The web server on this device that downloaded games are played from: it serves the files of a
 * game's module folder over plain HTTP on localhost:8080, where the game web view's requests to the
 * mimic host are sent (OptionsAllowResponse). One server for the game in front; starting it for
 * another game only changes the folder it serves.
 */
object LocalGameServer {
    const val PORT = 8080

    @Volatile
    private var root: File? = null
    private var socket: ServerSocket? = null

    @Synchronized
    fun start(folder: File) {
        root = folder
        if (socket?.isClosed == false) return
        socket = ServerSocket(PORT, 0, InetAddress.getLoopbackAddress()).also { server ->
            thread(isDaemon = true, name = "LocalGameServer") {
                while (!server.isClosed) {
                    val client = runCatching { server.accept() }.getOrNull() ?: break
                    thread(isDaemon = true) { runCatching { client.use(::answer) } }
                }
            }
        }
    }

    @Synchronized
    fun stop() {
        socket?.close()
        socket = null
    }

    private fun answer(client: Socket) {
        val reader = BufferedReader(InputStreamReader(client.getInputStream()))
        val path = reader.readLine()?.split(' ')?.getOrNull(1)?.substringBefore('?') ?: return
        while (!reader.readLine().isNullOrEmpty()) Unit // the request's headers
        val folder = root
        val file = folder?.let { File(it, URLDecoder.decode(path, "UTF-8").trimStart('/')) }
            ?.takeIf { it.isFile && it.canonicalPath.startsWith(folder.canonicalPath + File.separator) }
        val out = client.getOutputStream()
        if (file == null) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
        } else {
            val body = file.readBytes()
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: ${contentType(file)}\r\nContent-Length: ${body.size}\r\n" +
                    "Connection: close\r\n\r\n").toByteArray())
            out.write(body)
        }
        out.flush()
        Logger.d("LocalGameServer", "$path -> ${file != null}")
    }

    private fun contentType(file: File) = when (file.extension.lowercase()) {
        "html", "htm" -> "text/html"
        "js" -> "application/javascript"
        "json" -> "application/json"
        "css" -> "text/css"
        "png" -> "image/png"
        "jpg", "jpeg" -> "image/jpeg"
        else -> "application/octet-stream"
    }
}
