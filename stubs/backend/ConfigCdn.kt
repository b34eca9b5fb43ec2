/*
 * Stand-in for the lobby's config CDN, on this machine's loopback: serves load.php and the config,
 * translation and asset files it names as plain files from a folder (stubs/backend/cdn by default).
 * GET answers a file with its Last-Modified date (the file's own), HEAD the same headers without a
 * body, and a missing file 404, so the app's HEAD checks and its file cache work against it.
 */
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors

class ConfigCdn(private val dir: File, port: Int = DEFAULT_PORT) : Closeable {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        executor = Executors.newCachedThreadPool()
        createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    val port: Int get() = server.address.port

    /** The load.php URL to give the app (its configs_CDN setting). */
    val loadPhpUrl: String get() = "http://127.0.0.1:$port/load.php"

    fun start(): ConfigCdn = apply { server.start() }

    override fun close() = server.stop(0)

    /** The file a request path names; the loader may join paths with a doubled slash. */
    private fun fileOf(path: String): File? {
        val file = File(dir, path.replace(Regex("/+"), "/").trimStart('/'))
        return file.takeIf { it.isFile && it.canonicalPath.startsWith(dir.canonicalPath + File.separator) }
    }

    private fun answer(exchange: HttpExchange) {
        val file = fileOf(exchange.requestURI.path)
        if (file == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        exchange.responseHeaders.add("Last-Modified", httpDate(Date(file.lastModified())))
        exchange.responseHeaders.add("Content-Type", if (file.extension == "png") "image/png" else "application/json")
        if (exchange.requestMethod == "HEAD") {
            exchange.sendResponseHeaders(200, -1)
            return
        }
        val body = file.readBytes()
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    companion object {
        /** The port of R.string.configs_CDN (http://127.0.0.1:8089/load.php). */
        const val DEFAULT_PORT = 8089

        fun httpDate(date: Date): String =
            SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("GMT") }
                .format(date)

        /** Arguments: [port]; -Dcdn.dir picks the data folder, -Dcdn.port the port. */
        @JvmStatic
        fun main(args: Array<String>) {
            val dir = File(System.getProperty("cdn.dir", "stubs/backend/cdn"))
            val port = args.getOrNull(0)?.toInt() ?: System.getProperty("cdn.port")?.toInt() ?: DEFAULT_PORT
            val cdn = ConfigCdn(dir, port).start()
            println("config CDN ${cdn.loadPhpUrl} serving $dir")
            Thread.currentThread().join()
        }
    }
}
