/*
 * Stand-in part of the login service (PAS, see BackendStandIn): the checkpoints a player has to pass
 * after a password login before the session hands out tokens, as the player's entry in accounts.json
 * names them under "checkpoints": a two-factor code (a new one is sent on each such login and on
 * request; the codes sent are kept in sentCodes, as the player's phone would receive them), a terms
 * version to accept (its text is the file terms/<version>.html beside this one), a password change,
 * fit-to-play. Each is answered with ValidateLoginSession.php; the answer names those still open.
 */
package backend

import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The checkpoints of a player in accounts.json. */
class Checkpoints(
    /** The message that asks for the two-factor code; none: no two-factor login. */
    val twoFactor: String?,
    /** The terms version the player has to accept unless it is the accepted one. */
    val termsVersion: String?,
    var acceptedTermsVersion: String?,
    /** The password policy told with a required password change; null once the password is changed. */
    var passwordChange: String?,
    /** The player confirms being fit to play on each login. */
    val fitToPlay: Boolean?
)

class LoginCheckpoints(private val termsDir: File) {
    /** The two-factor codes sent, as (username, code), oldest first. */
    val sentCodes = CopyOnWriteArrayList<Pair<String, String>>()

    /** Session id -> validation types still open, and its two-factor code. */
    private val open = ConcurrentHashMap<String, MutableSet<String>>()
    private val codes = ConcurrentHashMap<String, String>()
    private val random = SecureRandom()

    fun isOpen(session: String?) = session != null && !open[session].isNullOrEmpty()

    /** Opens the player's checkpoints for a session started with the password; the part of the login answer that names them. */
    fun start(session: String, account: Account, baseUrl: String): Map<String, Any?> {
        val checkpoints = account.checkpoints ?: return emptyMap()
        val types = listOfNotNull(
            TERMS.takeIf { checkpoints.termsVersion != null && checkpoints.termsVersion != checkpoints.acceptedTermsVersion },
            PASSWORD.takeIf { checkpoints.passwordChange != null },
            TWO_FACTOR.takeIf { checkpoints.twoFactor != null },
            FIT_TO_PLAY.takeIf { checkpoints.fitToPlay == true }
        )
        if (types.isEmpty()) return emptyMap()
        open[session] = ConcurrentHashMap.newKeySet<String>().apply { addAll(types) }
        if (TWO_FACTOR in types) sendCode(session, account)
        return pending(session, account, baseUrl)
    }

    /** ValidateLoginSession.php or ResendLogin2FAToken.php ([script]) of a session with open checkpoints. */
    fun answer(script: String, session: String, account: Account, form: Map<String, String>, baseUrl: String): Map<String, Any?> {
        val types = open.getValue(session)
        val checkpoints = account.checkpoints!!
        if (script == RESEND_SCRIPT) {
            if (TWO_FACTOR !in types) return error(6, "No two-factor validation pending", null)
            sendCode(session, account)
            return OK
        }
        val type = form["validationType"].orEmpty()
        when (type) {
            TWO_FACTOR -> if (form["2faToken"] != codes[session]) {
                return error(3, "Wrong two-factor token", "The code you entered is not valid.")
            }
            // a declined version or fit-to-play leaves the checkpoint open: the player logs out
            TERMS -> when {
                form["accept"] != "1" -> return OK
                form["termVersionReference"] != checkpoints.termsVersion -> return error(7, "Unknown terms version", null)
                else -> checkpoints.acceptedTermsVersion = checkpoints.termsVersion
            }
            PASSWORD -> if (form["oldPassword"] == account.password && !form["newPassword"].isNullOrEmpty()) {
                account.password = form.getValue("newPassword")
                checkpoints.passwordChange = null
            } else {
                return error(2, "Invalid password", "The current password you entered is incorrect.")
            }
            FIT_TO_PLAY -> if (form["fitToPlay"] != "true") return OK
            else -> return OK
        }
        types -= type
        return OK + pending(session, account, baseUrl)
    }

    /** GET terms/<version>.html: the text of a terms version. */
    fun serveTerms(exchange: HttpExchange) {
        val file = File(termsDir, exchange.requestURI.path.substringAfterLast('/'))
        val bytes = if (file.isFile) file.readBytes() else ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(if (file.isFile) 200 else 404, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun sendCode(session: String, account: Account) {
        val code = "%06d".format(random.nextInt(1_000_000))
        codes[session] = code
        sentCodes += account.username to code
    }

    /** The session validation data of the checkpoints still open, in the login service's answer form. */
    private fun pending(session: String, account: Account, baseUrl: String): Map<String, Any?> {
        val types = open[session].orEmpty()
        if (types.isEmpty()) return emptyMap()
        val checkpoints = account.checkpoints!!
        val data = LinkedHashMap<String, Any?>()
        if (TERMS in types) data["SessionValidationByTCVersionData"] = listOf(
            mapOf("tcVersionUrl" to "$baseUrl/terms/${checkpoints.termsVersion}.html", "termVersionReference" to checkpoints.termsVersion)
        )
        if (PASSWORD in types) data["SessionValidationByPasswordChangeData"] = listOf(mapOf("passwordPolicy" to checkpoints.passwordChange))
        if (TWO_FACTOR in types) data["SessionValidationBy2FAData"] = listOf(mapOf("showTrustDeviceOption" to false))
        if (FIT_TO_PLAY in types) data["SessionValidationByFitToPlayData"] = listOf(true)
        val answer = mapOf<String, Any?>("sessionValidationData" to data)
        return if (TWO_FACTOR !in types) answer else answer + ("actions" to mapOf(
            "PlayerActionShowMessage" to listOf(mapOf("templateId" to "2fa", "message" to checkpoints.twoFactor))
        ))
    }

    private fun error(code: Int, text: String, playerMessage: String?) =
        mapOf("errorCode" to code, "errorText" to text, "playerMessage" to playerMessage)

    companion object {
        const val TWO_FACTOR = "TwoFactor"
        const val TERMS = "TCVersion"
        const val PASSWORD = "PasswordChange"
        const val FIT_TO_PLAY = "FitToPlay"
        const val RESEND_SCRIPT = "ResendLogin2FAToken.php"
        private val OK = mapOf<String, Any?>("errorCode" to 0, "errorText" to "")
    }
}
