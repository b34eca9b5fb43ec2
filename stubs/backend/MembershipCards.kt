/*
 * Stand-in for the digital membership card service and its auth service, served on the login
 * service's HTTP server: a client with the configured id and secret gets a bearer token
 * (POST /card/auth/token), and with it and the card key a member of the accounts file gets a card
 * (POST /card/cards?username=<member id>&key=<key>): the address of the member's card page, which
 * the card service then serves (GET /card/cards/<card id>).
 */
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class MembershipCards(private val accounts: Collection<Account>) {
    private val gson = Gson()
    private val tokens = ConcurrentHashMap.newKeySet<String>()

    /** The issued cards by card id. */
    val cards = ConcurrentHashMap<String, Account>()

    fun register(server: HttpServer) {
        server.createContext("/card/") { answer(it) }
    }

    private fun answer(exchange: HttpExchange) {
        val form = parse(exchange.requestURI.rawQuery) + parse(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val path = exchange.requestURI.path.removePrefix("/card/")
        when {
            path == "auth/token" && form["grant_type"] == "client_credentials" &&
                form["client_id"] == CLIENT_ID && form["client_secret"] == CLIENT_SECRET -> {
                val token = UUID.randomUUID().toString()
                tokens += token
                send(exchange, 200, gson.toJson(mapOf("access_token" to token, "token_type" to "Bearer")))
            }
            path == "auth/token" -> send(exchange, 401, gson.toJson(mapOf("error" to "invalid_client")))
            path == "cards" -> {
                val authorized = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") in tokens
                val member = accounts.firstOrNull { it.playerCode.toString() == form["username"] }
                when {
                    !authorized || form["key"] != CARD_KEY -> send(exchange, 401, gson.toJson(mapOf("error" to "unauthorized")))
                    member == null -> send(exchange, 404, gson.toJson(mapOf("error" to "unknown member")))
                    else -> {
                        val id = UUID.randomUUID().toString()
                        cards[id] = member
                        val host = exchange.requestHeaders.getFirst("Host")
                        send(exchange, 200, gson.toJson(mapOf("url" to "http://$host/card/cards/$id")))
                    }
                }
            }
            path.startsWith("cards/") && cards[path.removePrefix("cards/")] != null -> {
                val member = cards.getValue(path.removePrefix("cards/"))
                send(exchange, 200, "<!DOCTYPE html><html><body><h1>Membership card</h1>" +
                    "<p>${member.firstName.orEmpty()} ${member.lastName.orEmpty()}</p><p>Member ${member.playerCode}</p></body></html>",
                    "text/html; charset=utf-8")
            }
            else -> send(exchange, 404, gson.toJson(mapOf("error" to "not found")))
        }
    }

    private fun send(exchange: HttpExchange, code: Int, body: String, type: String = "application/json") {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parse(text: String?): Map<String, String> =
        text.orEmpty().split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }

    companion object {
        /** The client and card key the config set's MembershipDigitalCard SDK entry names. */
        const val CLIENT_ID = "lobby-app"
        const val CLIENT_SECRET = "card-secret"
        const val CARD_KEY = "card-key"
    }
}
