/*
 * Stand-in for the bingo lobby server, served on the login service's HTTP server under /bingo/ (the
 * config set's bingo_domain). The platform call opens a session (a cookie); login checks the
 * "user:token" it is sent against the temporary tokens the login service issued; init sets the
 * session's region. UpdateLobby and LobbyRoomInformation answer from the rooms file
 * (bingo_rooms.json): the rooms of the session's region, each with the time left to its next game
 * from its schedule (a game every `every` seconds, `offset` seconds into the cycle) and the clock,
 * and whether the player is logged in (ticketWallet); "sec" calls need a logged-in player.
 */
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

class BingoRoom(
    val name: String,
    val displayName: String,
    val gameType: String,
    val tabs: List<Int>,
    val regions: List<String>,
    val currency: String,
    val cardPrice: String,
    val prizesTotal: String,
    val features: List<String>?,
    val every: Long,
    val offset: Long
)

class BingoTab(val id: Int, val displayName: String, val defaultSelected: Boolean)

class BingoRooms(val tabs: List<BingoTab>, val rooms: List<BingoRoom>)

/** [roomsFile] the rooms and tabs; [playerOf] the player a temporary token was issued to. */
class BingoServer(roomsFile: File, private val gson: Gson, private val playerOf: (String) -> Account?) {
    private class Session(@Volatile var region: String? = null, @Volatile var player: Account? = null)

    private val data = gson.fromJson(roomsFile.readText(), BingoRooms::class.java)
    private val sessions = ConcurrentHashMap<String, Session>()

    fun register(server: HttpServer) {
        server.createContext("/bingo/") { exchange -> exchange.use { answer(it) } }
    }

    private fun answer(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val id = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(";") }.map { it.trim() }
            .firstOrNull { it.startsWith("$COOKIE=") }?.substringAfter("=")
        val session = id?.let { sessions[it] }
        val path = exchange.requestURI.path.removePrefix("/bingo/")
        val (type, text) = when (path) {
            "login" -> {
                val (user, token) = gson.fromJson(body, Map::class.java)["token"].toString().split(":", limit = 2) + ""
                val player = playerOf(token)?.takeIf { it.username.equals(user, ignoreCase = true) }
                if (player != null) (session ?: newSession(exchange)).player = player
                "application/json" to gson.toJson(mapOf("loggedOn" to (player != null)))
            }
            "init" -> {
                val region = gson.fromJson(body, Map::class.java)["region"]?.toString()
                session?.region = region
                "application/json" to gson.toJson(mapOf("region" to region, "rooms" to rooms(region).size))
            }
            "sec/lobby", "unsec/lobby" -> "text/xml" to "<Response>" + lobby(exchange, body, session, path == "sec/lobby") + "</Response>"
            else -> {
                exchange.sendResponseHeaders(404, -1)
                return
            }
        }
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun newSession(exchange: HttpExchange): Session {
        val id = UUID.randomUUID().toString()
        exchange.responseHeaders.add("Set-Cookie", "$COOKIE=$id; Path=/bingo/")
        return Session().also { sessions[id] = it }
    }

    private fun lobby(exchange: HttpExchange, body: String, session: Session?, secure: Boolean): String {
        val request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(body.byteInputStream())
            .documentElement.childNodes.let { nodes -> (0 until nodes.length).map { nodes.item(it) }.filterIsInstance<Element>().first() }
        if (request.tagName == "SetPlatform") {
            if (session == null) newSession(exchange)
            return "<SetPlatform success=\"${request.getAttribute("type").isNotEmpty()}\"/>"
        }
        if (session == null || (secure && session.player == null)) return "<Error code=\"${if (session == null) 1 else 2}\"/>"
        val rooms = rooms(session.region)
        val loggedIn = session.player != null
        return when (request.tagName) {
            "UpdateLobby" -> "<Games>" + rooms.joinToString("") { game(it, loggedIn) } + "</Games><Tabs>" +
                data.tabs.joinToString("") {
                    "<Tab id=\"${it.id}\" displayName=\"${escape(it.displayName)}\" defaultSelectedTab=\"${it.defaultSelected}\"/>"
                } + "</Tabs>"
            "LobbyRoomInformation" -> rooms.firstOrNull { it.name == request.getAttribute("gameName") }
                ?.let { game(it, loggedIn) } ?: "<Error code=\"3\"/>"
            else -> "<Error code=\"4\"/>"
        }
    }

    /** The rooms open in [region]; every room when the session named none. */
    private fun rooms(region: String?) = data.rooms.filter { region == null || region in it.regions }

    private fun game(room: BingoRoom, loggedIn: Boolean): String {
        val now = System.currentTimeMillis() / 1000
        // a game starting this second is under way: the next one is a whole cycle away
        val timeLeft = room.every - Math.floorMod(now - room.offset, room.every)
        val features = room.features.orEmpty().joinToString("") { "<Feature name=\"${escape(it)}\"/>" }
        return "<Game name=\"${room.name}\" displayName=\"${escape(room.displayName)}\" gameType=\"${room.gameType}\" " +
            "tabs=\"${room.tabs.joinToString(",")}\" ticketWallet=\"$loggedIn\"><State><BingoGame ticketname=\"${room.gameType}\" " +
            "timeleft=\"$timeLeft\" currency=\"${room.currency}\" prizestotal=\"${room.prizesTotal}\" cardprice=\"${room.cardPrice}\">" +
            "<Features>$features</Features></BingoGame></State></Game>"
    }

    private fun escape(text: String) =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    companion object {
        private const val COOKIE = "BINGOSESSION"
    }
}
