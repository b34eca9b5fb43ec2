/*
 * Stand-in for the app's backend servers, on this machine's loopback: the login service (PAS,
 * form POSTs such as Login.php) and the gateway socket (JSON messages, one per line, with
 * keep-alive pings). It answers from the accounts file beside it (accounts.json) and from what it
 * is sent: a login is checked against the accounts, tokens are issued and checked, a connection
 * that stops answering pings is dropped, balances come from the account, a window session is
 * started for a logged-in connection and a balance change is pushed to the logged-in connections;
 * window-session messages (data files in messages/) and a logout are sent to a player when asked; a settled game
 * round changes the balance and pushes the session's net position.
 */
package backend

import com.bralevo.core.client.ums.info.PlayerTagData
import com.bralevo.core.messages.api.Message
import com.bralevo.gateway.api.messages.ClientPongMessage
import com.bralevo.gateway.api.messages.DisconnectDueToInActivityMessage
import com.bralevo.gateway.api.messages.GatewayServerTimeRequestMessage
import com.bralevo.gateway.api.messages.GatewayServerTimeResponseMessage
import com.bralevo.gateway.api.messages.MessagesEnum
import com.bralevo.gateway.api.messages.ServerPingMessage
import com.bralevo.gateway.protocols.json.GsonTypesResolver
import com.bralevo.middle.ums.message.GetPlayerInfoErrorResponse
import com.bralevo.middle.ums.message.GetPlayerInfoResponse
import com.bralevo.middle.ums.message.UmsLoginByTokenRequest
import com.bralevo.middle.ums.message.UmsLoginByTokenResponse
import com.bralevo.middle.ums.message.data.GetPlayerInfoData
import com.bralevo.middle.ums.message.data.UmsLoginByTokenData
import com.bralevo.system.common.types.galaxy.GalaxyActionDataWrapper
import com.bralevo.system.common.types.galaxy.GameDynamicBalanceInfo
import com.bralevo.system.gateway.security.authentication.messages.GameDynamicBalanceChangeNotification
import com.bralevo.system.common.types.galaxy.OGPMoneyInfo
import com.bralevo.ums.common.types.authentication.response.BalanceInfo
import com.bralevo.ums.common.types.authentication.response.DynamicBalancesInfo
import com.bralevo.ums.common.types.authentication.response.GetWaitingMessagesInfo
import com.bralevo.ums.common.types.authentication.response.PlayerLifetimeStatisticsInfo
import com.bralevo.ums.common.types.authentication.response.PlayerTagsInfo
import com.bralevo.ums.common.types.authentication.response.WindowSessionInfo
import com.bralevo.ums.common.types.common.ErrorInfo
import com.bralevo.ums.common.types.sso.response.TemporaryAuthenticationTokenInfo
import com.bralevo.ums.gateway.authentication.messages.UMSGW_CommonErrorResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_CommonResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_RestoreUsernameRequest
import com.bralevo.ums.gateway.authentication.messages.UMSGW_DynamicBalancesNotification
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetPlayerLifetimeStatisticsResponse
import com.bralevo.ums.common.types.wallet.response.GetPlayerGameSuiteInfoInfo
import com.bralevo.ums.common.types.wallet.response.PlayerGameSuiteInfo
import com.bralevo.ums.gateway.wallet.messages.UMSGW_GetPlayerGameSuiteInfoResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetPlayerTagsResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetWaitingMessagesRequest
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetWaitingMessagesResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_StartWindowSessionErrorResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_StartWindowSessionRequest
import com.bralevo.ums.gateway.authentication.messages.UMSGW_StartWindowSessionResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLoginErrorResponse
import com.bralevo.inbox.common.types.InboxNotificationInfo
import com.bralevo.inbox.gateway.messages.INBOX_ReceiveNotification
import com.bralevo.ums.common.types.authentication.notification.LogoutInfo
import com.bralevo.ums.common.types.authentication.notification.NotifyActionOpenInfo
import com.bralevo.ums.gateway.authentication.messages.UMSGW_NotifyActionOpenNotification
import com.bralevo.ums.gateway.authentication.messages.UMSGW_SubmitAdvancedDialogRequest
import com.bralevo.ums.gateway.authentication.messages.UMSGW_SubmitDialogRequest
import com.bralevo.ums.common.types.authentication.notification.pojo.NotificationInfo
import com.bralevo.ums.common.types.authentication.notification.pojo.NotificationPlayerTagChangeInfo
import com.bralevo.core.client.ums.messages.SetPlayerTagsErrorResponse
import com.bralevo.core.client.ums.messages.SetPlayerTagsRequest
import com.bralevo.core.client.ums.messages.SetPlayerTagsResponse
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLogoutNotification
import com.bralevo.ums.gateway.responsiblegaming.messages.UMSGW_SubmitRealityCheckDialogChoiceResponse
import com.bralevo.ums.gateway.sso.messages.UMSGW_GetTemporaryAuthenticationTokenErrorResponse
import com.bralevo.ums.gateway.sso.messages.UMSGW_GetTemporaryAuthenticationTokenResponse
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.BufferedReader
import java.math.BigDecimal
import java.io.BufferedWriter
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** One player of the accounts file. */
class Account(
    val username: String,
    var password: String,
    val playerCode: Long,
    val currency: String,
    var balance: String,
    val balanceType: String,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val vipLevel: String?,
    val signupDate: String?,
    /** The account's business phase, as the player info gives it. */
    val accountBusinessPhase: String?,
    var lastLogin: String,
    var waitingMessages: List<GalaxyActionDataWrapper>?,
    val tags: List<PlayerTagData>?,
    val totalWagered: String?,
    /** The lifetime and monthly bets and wins of the player (the Slovak statistics popup). */
    val statistics: PlayerLifetimeStatisticsInfo?,
    /** The player's game suites with their token balances (KRise's: kingdoms_rise). */
    val gameSuites: List<PlayerGameSuiteInfo>?,
    /** What the player has to pass after a password login (LoginCheckpoints). */
    val checkpoints: Checkpoints?
)

class BackendStandIn(
    dataDir: File,
    pasPort: Int = 0,
    gatewayPort: Int = 0,
    private val pingIntervalMs: Long = 20_000L
) : Closeable {
    private val gson = GsonTypesResolver.getGson()
    private val loopback = InetAddress.getLoopbackAddress()

    val accounts: MutableMap<String, Account> =
        gson.fromJson<List<Account>>(File(dataDir, "accounts.json").readText(), object : TypeToken<List<Account>>() {}.type)
            .associateByTo(ConcurrentHashMap()) { it.username.lowercase(Locale.ROOT) }

    private val pasSessions = ConcurrentHashMap<String, Account>()
    /** The login checkpoints of the players' password logins. */
    val checkpoints = LoginCheckpoints(File(dataDir, "terms"))
    private val tempTokens = ConcurrentHashMap<String, Account>()
    private val connections = CopyOnWriteArrayList<GatewayConnection>()

    private val pas = HttpServer.create(InetSocketAddress(loopback, pasPort), 0).apply {
        createContext("/") { exchange -> answerPas(exchange) }
        createContext("/terms/") { exchange -> checkpoints.serveTerms(exchange) }
    }
    private val gateway = ServerSocket(gatewayPort, 50, loopback)
    private val pinger = Executors.newSingleThreadScheduledExecutor { Thread(it, "GatewayPinger").apply { isDaemon = true } }

    /** The player's inbox and chat pages (PlayerPages.kt), on the PAS server, for the temporary tokens it issued. */
    val pages = PlayerPages { tempTokens[it] }.also { it.register(pas) }

    /** The digital membership card service (MembershipCards.kt), on the PAS server. */
    val membershipCards = MembershipCards(accounts.values).also { it.register(pas) }

    /** The portal's account services (AccountPages.kt): registration. */
    val accountPages = AccountPages(accounts, tempTokens, gson).also { it.register(pas) }

    /** The portal's marketing preferences page (MarketingPreferences.kt), on the PAS server. */
    val marketingPreferences = MarketingPreferences { tempTokens[it] }.also { it.register(pas) }

    /** The bingo lobby server (BingoServer.kt) with its rooms (bingo_rooms.json), on the PAS server. */
    val bingo = BingoServer(File(dataDir, "bingo_rooms.json"), gson) { tempTokens[it] }.also { it.register(pas) }
    /** The Loqate location services of the club finder (Loqate.kt), on the PAS server. */
    val loqate = Loqate(File(dataDir, "loqate/clubs.json")).also { it.register(pas) }

    val pasPort: Int get() = pas.address.port
    val gatewayPort: Int get() = gateway.localPort

    private val acceptThread = Thread({ acceptLoop() }, "GatewayAccept").apply { isDaemon = true }

    fun start(): BackendStandIn {
        pas.start()
        acceptThread.start()
        pinger.scheduleAtFixedRate({ connections.forEach { it.ping() } }, pingIntervalMs, pingIntervalMs, TimeUnit.MILLISECONDS)
        return this
    }

    override fun close() {
        pinger.shutdownNow()
        pas.stop(0)
        gateway.close()
        // the port is free only once the accept thread has left accept(), which keeps the socket open until then
        acceptThread.join()
        dropConnections()
    }

    /** Closes every gateway connection, as a server restart would. */
    fun dropConnections() {
        connections.forEach { it.close() }
    }

    /** Changes a balance and pushes it to the player's logged-in connections. */
    fun setBalance(username: String, amount: String) {
        val account = accounts.getValue(username.lowercase(Locale.ROOT))
        account.balance = amount
        connections.filter { it.account === account }.forEach { it.send(balances(account)) }
    }

    // ---- settled game rounds: the balance and the session's net position (wins minus bets since login)

    private val netPositions = ConcurrentHashMap<Account, BigDecimal>()

    /** Settles a real-money round of the player: the balance changes by [win] - [bet]; the new balance and the
     *  net position of the player's session are pushed to the player's logged-in connections. */
    fun settleRound(username: String, bet: String, win: String) {
        val account = accounts.getValue(username.lowercase(Locale.ROOT))
        val result = BigDecimal(win) - BigDecimal(bet)
        account.balance = (BigDecimal(account.balance) + result).toPlainString()
        val net = netPositions.merge(account, result, BigDecimal::add)!!
        val netPosition = GameDynamicBalanceChangeNotification().apply {
            data = GameDynamicBalanceInfo().apply {
                typeBalance = NET_POSITION_BALANCE
                balanceInCents = net.movePointRight(2).toLong()
                currency = account.currency
            }
        }
        connections.filter { it.account === account }.forEach { it.send(balances(account)); it.send(netPosition) }
    }

    // ---- server messages of the window session (data files in messages/)

    private val messagesDir = File(dataDir, "messages")
    private val realityCheckIds = ConcurrentHashMap.newKeySet<String>()

    /** The user-name reminders the server e-mailed: address and user name, in order. */
    val usernameMails = CopyOnWriteArrayList<Pair<String, String>>()

    /** The dialog answers the players sent: dialog id and whether it was accepted, in order. */
    val dialogAnswers = CopyOnWriteArrayList<Pair<String?, Boolean?>>()

    /** Opens [action] (a message, bonus, reality check, ...) in the window session of the player's logged-in connections. */
    fun openAction(username: String, action: GalaxyActionDataWrapper) {
        val account = accounts.getValue(username.lowercase(Locale.ROOT))
        action.actionShowDialogInfo?.takeIf { it.dialogType.orEmpty().startsWith("rg:rc") }?.let { realityCheckIds += it.dialogId }
        connections.filter { it.account === account }.forEach { connection ->
            connection.send(UMSGW_NotifyActionOpenNotification().apply {
                data = NotifyActionOpenInfo().apply {
                    actionId = UUID.randomUUID().toString()
                    windowSessionId = connection.windowSessionId
                    this.action = action
                }
            })
        }
    }

    /** Opens the action of the data file messages/[name].json for the player. */
    fun openAction(username: String, name: String) =
        openAction(username, gson.fromJson(File(messagesDir, "$name.json").readText(), GalaxyActionDataWrapper::class.java))

    /** The advanced (engagement / toaster) dialog answers the players sent: dialog id and button id, in order. */
    val advancedDialogAnswers = CopyOnWriteArrayList<Pair<String?, String?>>()

    /** The player tags the players' apps set, in order. */
    val tagsSet = CopyOnWriteArrayList<PlayerTagData>()

    /** Tells the player's logged-in connections that the player's tag [tag] changed to [value]. */
    fun changePlayerTag(username: String, tag: String, value: String) {
        val account = accounts.getValue(username.lowercase(Locale.ROOT))
        connections.filter { it.account === account }.forEach { connection ->
            connection.send(UMSGW_NotifyActionOpenNotification().apply {
                data = NotifyActionOpenInfo().apply {
                    actionId = UUID.randomUUID().toString()
                    windowSessionId = connection.windowSessionId
                    notification = NotificationInfo().apply {
                        notificationPlayerTagChangeInfo = NotificationPlayerTagChangeInfo().apply {
                            this.tag = tag
                            this.value = value
                        }
                    }
                }
            })
        }
    }

    /** Delivers a new inbox message to the player's logged-in connections. */
    fun inboxMessage(username: String, id: String, subject: String, body: String) {
        val account = accounts.getValue(username.lowercase(Locale.ROOT))
        pages.inbox(account.username).add(0, InboxMessage(id, subject, body))
        val notification = INBOX_ReceiveNotification().apply {
            data = InboxNotificationInfo().apply {
                type = "newMessage"
                payload = mapOf("messageDetails" to mapOf("id" to id, "subject" to subject, "body" to body))
            }
        }
        connections.filter { it.account === account }.forEach { it.send(notification) }
    }

    /** Ends the player's gateway sessions from the server's side. */
    fun logOutByServer(username: String, reason: String) {
        val account = accounts.getValue(username.lowercase(Locale.ROOT))
        connections.filter { it.account === account }.forEach { connection ->
            connection.account = null
            connection.send(UMSGW_UMSLogoutNotification().apply { data = LogoutInfo().apply { this.reason = reason } })
        }
    }

    // ---- PAS

    private fun answerPas(exchange: HttpExchange) {
        val form = parseForm(exchange.requestURI.rawQuery) + parseForm(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val sessionId = exchange.requestHeaders["Cookie"].orEmpty()
            .flatMap { it.split(";") }.map { it.trim() }
            .firstOrNull { it.startsWith("$SESSION_COOKIE=") }?.substringAfter("=")
        val session = sessionId?.let { pasSessions[it] }
        val baseUrl = "http://" + exchange.requestHeaders.getFirst("Host")
        val script = exchange.requestURI.path.substringAfterLast('/')
        val answer: Map<String, Any?> = when (script) {
            "Login.php", "LoginAndGetTempToken.php" -> {
                val account = accounts[form["username"].orEmpty().lowercase(Locale.ROOT)]
                val byPassword = account != null && account.password == form["password"]
                val bySession = account != null && form["sessionToken"]?.takeUnless { checkpoints.isOpen(it) }
                    ?.let { pasSessions[it] ?: tempTokens.remove(it) } === account
                if (account != null && (byPassword || bySession)) {
                    val token = UUID.randomUUID().toString()
                    pasSessions[token] = account
                    exchange.responseHeaders.add("Set-Cookie", "$SESSION_COOKIE=$token; Path=/")
                    ok() + mapOf(
                        "username" to mapOf("username" to account.username),
                        "rootSessionToken" to tokenData(token),
                        "realMode" to 1
                    ) + (if (byPassword) checkpoints.start(token, account, baseUrl) else emptyMap())
                } else {
                    error(2, "Invalid username or password", "The username or password you entered is incorrect.")
                }
            }
            "GetTemporaryAuthenticationToken.php" -> if (session != null && !checkpoints.isOpen(sessionId)) {
                val token = UUID.randomUUID().toString()
                tempTokens[token] = session
                ok() + mapOf("sessionToken" to tokenData(token), "username" to session.username)
            } else {
                error(4, "No login session", null)
            }
            // a hierarchical logout ends the session of the token it names (and what hangs under it), the login session stays
            "Logout.php" -> {
                if (form["behaviour"] == "hierarchical") tempTokens.remove(form["token"]) else pasSessions.values.removeIf { it === session }
                ok()
            }
            "ValidateLoginSession.php", "ResendLogin2FAToken.php" -> when {
                session == null -> error(4, "No login session", null)
                checkpoints.isOpen(sessionId) -> checkpoints.answer(script, sessionId!!, session, form, baseUrl)
                // a password change of the logged-in player: the old password must match
                form["changePassword"] == "1" -> if (session.password == form["oldPassword"]) {
                    session.password = form["newPassword"].orEmpty()
                    ok()
                } else {
                    error(2, "Invalid password", "The current password you entered is incorrect.")
                }
                else -> ok()
            }
            "ForgotPassword.php" -> ok()
            else -> error(404, "Unknown script ${exchange.requestURI.path}", null)
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun ok() = mapOf("errorCode" to 0, "errorText" to "")

    private fun error(code: Int, text: String, playerMessage: String?) =
        mapOf("errorCode" to code, "errorText" to text, "playerMessage" to playerMessage)

    private fun tokenData(token: String) = mapOf("sessionToken" to token, "creationTime" to mapOf("timestamp" to now()))

    private fun parseForm(text: String?): Map<String, String> =
        text.orEmpty().split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }

    // ---- gateway

    private fun acceptLoop() {
        while (!gateway.isClosed) {
            val socket = try {
                gateway.accept()
            } catch (e: IOException) {
                return
            }
            val connection = GatewayConnection(socket)
            connections.add(connection)
            Thread({ connection.serve() }, "GatewayConnection").apply { isDaemon = true }.start()
        }
    }

    private inner class GatewayConnection(private val socket: Socket) {
        private val out = BufferedWriter(OutputStreamWriter(socket.getOutputStream(), Charsets.UTF_8))

        @Volatile
        var account: Account? = null

        @Volatile
        var windowSessionId: String? = null

        /** Server pings in a row that the client has not answered with a pong. */
        @Volatile
        private var unansweredPings = 0

        /** Pings the client; one that left [MAX_UNANSWERED_PINGS] pings in a row unanswered is dropped as inactive. */
        fun ping() {
            if (unansweredPings >= MAX_UNANSWERED_PINGS) {
                send(DisconnectDueToInActivityMessage())
                close()
            } else {
                unansweredPings++
                send(ServerPingMessage())
            }
        }

        fun send(message: Message) {
            try {
                synchronized(out) {
                    out.write(gson.toJson(message))
                    out.write("\n")
                    out.flush()
                }
            } catch (e: IOException) {
                close()
            }
        }

        fun close() {
            connections.remove(this)
            try {
                socket.close()
            } catch (e: IOException) {
            }
        }

        fun serve() {
            ping()
            try {
                val reader = BufferedReader(InputStreamReader(socket.getInputStream(), Charsets.UTF_8))
                while (true) {
                    val line = reader.readLine() ?: break
                    if (line.isNotBlank()) answer(line)
                }
            } catch (e: IOException) {
            }
            close()
        }

        private fun answer(text: String) {
            val id = JsonParser.parseString(text).asJsonObject.get("ID")?.asInt
            when (id) {
                MessagesEnum.ClientPing.id -> send(ClientPongMessage())
                MessagesEnum.ServerPong.id -> unansweredPings = 0
                MessagesEnum.GatewayServerTimeRequestMessage.id -> {
                    val request = gson.fromJson(text, GatewayServerTimeRequestMessage::class.java)
                    val zone = TimeZone.getTimeZone(request.timezoneId ?: "UTC")
                    val time = System.currentTimeMillis()
                    send(GatewayServerTimeResponseMessage().apply {
                        timestamp = time
                        offsetInSeconds = zone.getOffset(time) / 1000
                        formattedString = SimpleDateFormat(request.dateFormat ?: ISO, Locale.ROOT)
                            .apply { timeZone = zone }.format(Date(time))
                    })
                }
                MessagesEnum.UmsLoginByTokenRequest.id -> login(gson.fromJson(text, UmsLoginByTokenRequest::class.java))
                MessagesEnum.GetPlayerInfoRequest.id -> send(account?.let { playerInfo(it) }
                    ?: GetPlayerInfoErrorResponse().apply { data = notLoggedIn() })
                MessagesEnum.UMSGW_GetWaitingMessagesRequest.id -> account?.let { player ->
                    gson.fromJson(text, UMSGW_GetWaitingMessagesRequest::class.java)
                    send(UMSGW_GetWaitingMessagesResponse().apply {
                        data = GetWaitingMessagesInfo().apply { actions = player.waitingMessages.orEmpty() }
                    })
                    player.waitingMessages = emptyList()
                }
                MessagesEnum.UMSGW_GetTemporaryAuthenticationTokenRequest.id -> {
                    val player = account
                    if (player != null) {
                        val token = UUID.randomUUID().toString()
                        tempTokens[token] = player
                        send(UMSGW_GetTemporaryAuthenticationTokenResponse().apply {
                            data = TemporaryAuthenticationTokenInfo().apply { this.token = token }
                        })
                    } else {
                        send(UMSGW_GetTemporaryAuthenticationTokenErrorResponse().apply { data = notLoggedIn() })
                    }
                }
                MessagesEnum.UMSGW_GetPlayerTagsRequest.id -> send(account?.let { player ->
                    UMSGW_GetPlayerTagsResponse().apply { data = PlayerTagsInfo().apply { tags = player.tags.orEmpty() } }
                } ?: UMSGW_CommonErrorResponse().apply { data = notLoggedIn() })
                MessagesEnum.UMSGW_GetPlayerLifetimeStatisticsRequest.id -> send(account?.let { player ->
                    UMSGW_GetPlayerLifetimeStatisticsResponse().apply {
                        data = (player.statistics ?: PlayerLifetimeStatisticsInfo()).apply { totalWagered = player.totalWagered }
                    }
                } ?: UMSGW_CommonErrorResponse().apply { data = notLoggedIn() })
                MessagesEnum.UMSGW_GetPlayerGameSuiteInfoRequest.id -> send(account?.let { player ->
                    UMSGW_GetPlayerGameSuiteInfoResponse().apply { data = GetPlayerGameSuiteInfoInfo().apply { playerGameSuites = player.gameSuites.orEmpty() } }
                } ?: UMSGW_CommonErrorResponse().apply { data = notLoggedIn() })
                MessagesEnum.UMSGW_RestoreUsernameRequest.id -> {
                    // the user name is sent by e-mail to the account of that address
                    val request = gson.fromJson(text, UMSGW_RestoreUsernameRequest::class.java)
                    val player = accounts.values.firstOrNull { it.email != null && it.email.equals(request.email, ignoreCase = true) }
                    if (player != null) {
                        usernameMails += player.email!! to player.username
                        send(UMSGW_CommonResponse())
                    } else {
                        send(UMSGW_CommonErrorResponse().apply {
                            data = ErrorInfo().apply { errorCode = 5; errorMessage = "No account with this e-mail address" }
                        })
                    }
                }
                MessagesEnum.UMSGW_ForgotPasswordRequest.id -> send(UMSGW_CommonResponse())
                MessagesEnum.UMSGW_StartWindowSessionRequest.id -> send(account?.let {
                    val request = gson.fromJson(text, UMSGW_StartWindowSessionRequest::class.java)
                    windowSessionId = request.windowSessionId
                    UMSGW_StartWindowSessionResponse().apply {
                        data = WindowSessionInfo().apply { sessionId = request.windowSessionId }
                    }
                } ?: UMSGW_StartWindowSessionErrorResponse().apply { data = notLoggedIn() })
                MessagesEnum.UMSGW_UMSLogoutRequest.id -> account = null
                MessagesEnum.UMSGW_SubmitAdvancedDialogRequest.id -> {
                    val request = gson.fromJson(text, UMSGW_SubmitAdvancedDialogRequest::class.java)
                    if (request.buttonId != "shown") advancedDialogAnswers += request.dialogId to request.buttonId
                }
                MessagesEnum.SetPlayerTagsRequest.id -> send(account?.let {
                    tagsSet += gson.fromJson(text, SetPlayerTagsRequest::class.java).tags.orEmpty()
                    SetPlayerTagsResponse()
                } ?: SetPlayerTagsErrorResponse())
                MessagesEnum.UMSGW_SubmitDialogRequest.id -> {
                    val request = gson.fromJson(text, UMSGW_SubmitDialogRequest::class.java)
                    dialogAnswers += request.dialogId to request.accepted
                    if (realityCheckIds.remove(request.dialogId)) send(UMSGW_SubmitRealityCheckDialogChoiceResponse())
                }
            }
        }

        private fun login(request: UmsLoginByTokenRequest) {
            val player = request.temporaryToken?.let { tempTokens.remove(it) }
            if (player == null || !player.username.equals(request.username, ignoreCase = true)) {
                send(UMSGW_UMSLoginErrorResponse().apply {
                    data = ErrorInfo().apply {
                        errorCode = 1
                        errorMessage = "Invalid or expired temporary token"
                    }
                })
                return
            }
            val previousLogin = player.lastLogin
            player.lastLogin = now()
            netPositions[player] = BigDecimal.ZERO
            account = player
            send(UmsLoginByTokenResponse().apply {
                data = UmsLoginByTokenData(
                    sessionToken = UUID.randomUUID().toString(),
                    sessionTokenExpirationTime = iso(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(8)),
                    previousLoginTime = previousLogin,
                    username = player.username,
                    playerCode = player.playerCode,
                    currencyCode = player.currency,
                    realMode = true
                )
            })
            send(balances(player))
        }
    }

    private fun notLoggedIn() = ErrorInfo().apply {
        errorCode = 3
        errorMessage = "Not logged in"
    }

    private fun playerInfo(account: Account) = GetPlayerInfoResponse().apply {
        data = GetPlayerInfoData().apply {
            userId = account.playerCode.toString()
            firstName = account.firstName
            lastName = account.lastName
            email = account.email
            currency = account.currency
            vipLevel = account.vipLevel
            signupDate = account.signupDate
            isInternalPlayer = false
            accountBusinessPhase = account.accountBusinessPhase
        }
    }

    private fun balances(account: Account) = UMSGW_DynamicBalancesNotification().apply {
        data = DynamicBalancesInfo().apply {
            balances = listOf(BalanceInfo().apply {
                balanceType = account.balanceType
                balance = OGPMoneyInfo().apply {
                    currencyCode = account.currency
                    amount = account.balance
                }
            })
        }
    }

    companion object {
        private const val SESSION_COOKIE = "PAS_SESSION"
        private const val MAX_UNANSWERED_PINGS = 3
        /** The balance type of a net position in a game balance change. */
        private const val NET_POSITION_BALANCE = 4
        private const val ISO = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"

        private fun iso(time: Long) = SimpleDateFormat(ISO, Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(time))

        private fun now() = iso(System.currentTimeMillis())

        /** Starts the stand-in: args are the PAS port and the gateway port (0 picks free ones). */
        @JvmStatic
        fun main(args: Array<String>) {
            val dir = File(System.getProperty("backend.dir", "stubs/backend"))
            val backend = BackendStandIn(dir, args.getOrNull(0)?.toInt() ?: 0, args.getOrNull(1)?.toInt() ?: 0).start()
            println("PAS http://127.0.0.1:${backend.pasPort}/ gateway 127.0.0.1:${backend.gatewayPort}")
            Thread.currentThread().join()
        }
    }
}
