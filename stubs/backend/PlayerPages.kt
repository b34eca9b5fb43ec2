/*
 * Stand-in for the player's own web pages that the app opens with a temporary token, served on the
 * login service's HTTP server: the inbox (the player's messages, newest first; opening one marks it
 * read) and the support chat (the lines the player sent, kept until an agent answers). The pages
 * report to the app through its "callbacks" bridge: loaded, login needed, chat closed.
 */
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** One message of a player's inbox. */
class InboxMessage(val id: String, val subject: String, val body: String) {
    @Volatile
    var read = false
}

/** The inbox and chat pages; [playerOf] gives the player a temporary token was issued to. */
class PlayerPages(private val playerOf: (String) -> Account?) {
    private val inboxes = ConcurrentHashMap<String, CopyOnWriteArrayList<InboxMessage>>()
    private val chats = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()

    /** The player's inbox, newest message first. */
    fun inbox(username: String): MutableList<InboxMessage> =
        inboxes.getOrPut(username.lowercase(Locale.ROOT)) { CopyOnWriteArrayList() }

    /** The lines the player sent to support. */
    fun chat(username: String): MutableList<String> =
        chats.getOrPut(username.lowercase(Locale.ROOT)) { CopyOnWriteArrayList() }

    fun register(server: HttpServer) {
        server.createContext("/inbox/") { page(it, "onInboxLoadedCallback") { player, form -> inboxPage(player, form, it) } }
        server.createContext("/chat/") { page(it, "onChatLoadedCallback") { player, form -> chatPage(player, form, it) } }
    }

    private fun page(exchange: HttpExchange, loaded: String, body: (Account, Map<String, String>) -> String) {
        val form = parse(exchange.requestURI.rawQuery) + parse(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val player = form["token"]?.let(playerOf)
        val html = if (player == null) {
            "<p>Please log in.</p>" + script("if(window.callbacks){callbacks.onShouldLoginCallback();}")
        } else {
            body(player, form) + script("if(window.callbacks){callbacks.$loaded();}")
        }
        val bytes = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>$html</body></html>"
            .toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(if (player == null) 401 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The list; the message named by messageId is opened, and an opened message is marked read. */
    private fun inboxPage(player: Account, form: Map<String, String>, exchange: HttpExchange): String {
        val messages = inbox(player.username)
        val opened = messages.firstOrNull { it.id == form["messageId"] }?.also { it.read = true }
        if (exchange.requestMethod == "POST") return ""
        val token = encode(form.getValue("token"))
        val items = messages.joinToString("") { m ->
            "<details data-id=\"${escape(m.id)}\" class=\"${if (m.read) "read" else "unread"}\"${if (m === opened) " open" else ""}>" +
                "<summary>${escape(m.subject)}</summary><p>${escape(m.body)}</p></details>"
        }
        // opening a message tells the server it was read
        return "<h1>Inbox</h1>" + items.ifEmpty { "<p>No messages.</p>" } + script(
            "document.querySelectorAll('details').forEach(function(d){d.addEventListener('toggle',function(){" +
                "if(d.open&&d.className=='unread'){d.className='read';" +
                "fetch('?token=$token&messageId='+encodeURIComponent(d.dataset.id),{method:'POST'});}});});"
        )
    }

    /** The conversation and a box to write to support; a posted line is added to it. */
    private fun chatPage(player: Account, form: Map<String, String>, exchange: HttpExchange): String {
        val lines = chat(player.username)
        if (exchange.requestMethod == "POST") form["line"]?.takeIf { it.isNotBlank() }?.let { lines += it }
        return "<h1>Support chat</h1><p>Signed in as ${escape(player.firstName ?: player.username)}.</p>" +
            lines.joinToString("") { "<p class=\"player\">${escape(it)}</p>" } +
            (if (lines.isNotEmpty()) "<p>An agent will answer here as soon as one is free.</p>" else "") +
            "<form method=\"post\"><input type=\"hidden\" name=\"token\" value=\"${escape(form.getValue("token"))}\">" +
            "<input name=\"line\"><button>Send</button></form>" +
            "<button onclick=\"callbacks.onCloseChat()\">Close</button>"
    }

    private fun script(js: String) = "<script>$js</script>"

    private fun escape(text: String) =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun encode(text: String) = URLEncoder.encode(text, "UTF-8")

    private fun parse(text: String?): Map<String, String> =
        text.orEmpty().split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
}
