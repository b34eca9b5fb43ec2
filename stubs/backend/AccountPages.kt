/*
 * Stand-in for the portal's account services, served on the login service's HTTP server: the
 * registration form's target (creates the account, then sends the app its registersuccess htcmd
 * with a temporary token to log the new player in with).
 */
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale
import java.util.UUID

/** [accounts] by lower-case user name; [tempTokens] the temporary tokens the login service accepts. */
class AccountPages(
    private val accounts: MutableMap<String, Account>,
    private val tempTokens: MutableMap<String, Account>,
    private val gson: Gson
) {
    fun register(server: HttpServer) {
        server.createContext("/register/") { exchange -> exchange.use { registration(it) } }
    }

    /** A new user name and a password create an account with an empty balance; a taken or blank name is refused. */
    private fun registration(exchange: HttpExchange) {
        val form = parse(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val username = form["username"].orEmpty().trim()
        val password = form["password"].orEmpty()
        val key = username.lowercase(Locale.ROOT)
        if (username.isEmpty() || password.isEmpty() || key in accounts) {
            val bytes = "<p>This user name is not available.</p><p><a href=\"javascript:history.back()\">Back</a></p>".toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            exchange.sendResponseHeaders(409, bytes.size.toLong())
            exchange.responseBody.write(bytes)
            return
        }
        val account = gson.fromJson(gson.toJson(mapOf(
            "username" to username, "password" to password, "playerCode" to 100_000L + accounts.size + 1,
            "currency" to "EUR", "balance" to "0.00", "balanceType" to "casino_gaming_balance",
            "email" to form["email"], "lastLogin" to ""
        )), Account::class.java)
        accounts[key] = account
        val token = UUID.randomUUID().toString().also { tempTokens[it] = account }
        exchange.responseHeaders.add("Location", "htcmd://registersuccess?username=${encode(username)}&temptoken=$token")
        exchange.sendResponseHeaders(302, -1)
    }

    private fun encode(text: String) = URLEncoder.encode(text, "UTF-8")

    private fun parse(text: String?): Map<String, String> =
        text.orEmpty().split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
}
