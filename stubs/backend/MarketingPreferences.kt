/*
 * Stand-in for the portal's marketing preferences page, served on the login service's HTTP server
 * for the temporary tokens it issued: a form with the player's current choices; sending it saves
 * them and sends the app the close htcmd.
 */
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.URLDecoder
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/** [playerOf] gives the player a temporary token was issued to. */
class MarketingPreferences(private val playerOf: (String) -> Account?) {
    private val channels = listOf("email", "sms", "phone")

    /** The channels each player (lower-case user name) agreed to be contacted by. */
    val choices = ConcurrentHashMap<String, Set<String>>()

    fun register(server: HttpServer) {
        server.createContext("/marketing/") { exchange -> exchange.use { page(it) } }
    }

    private fun page(exchange: HttpExchange) {
        val query = parse(exchange.requestURI.rawQuery)
        val form = parse(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val player = query["token"]?.let(playerOf)
        if (player != null && exchange.requestMethod == "POST") {
            choices[player.username.lowercase(Locale.ROOT)] = channels.filter { form[it] == "on" }.toSet()
            exchange.responseHeaders.add("Location", "htcmd://close")
            exchange.sendResponseHeaders(302, -1)
            return
        }
        val chosen = player?.let { choices[it.username.lowercase(Locale.ROOT)] }.orEmpty()
        val html = if (player == null) "<p>Please log in.</p>" else
            "<form method=\"post\">" + channels.joinToString("") {
                "<label><input type=\"checkbox\" name=\"$it\"${if (it in chosen) " checked" else ""}> $it</label><br>"
            } + "<button type=\"submit\">Save</button></form>"
        val bytes = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>$html</body></html>"
            .toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(if (player == null) 401 else 200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parse(text: String?): Map<String, String> =
        text.orEmpty().split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
}
