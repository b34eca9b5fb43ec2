package com.bralevo.gateway.api.messages;

/**
 * Wire ids for gateway messages. Each message class reads its ID from here, so changing a number
 * changes the id that class passes to its base. The ids are not in declaration order.
 */
public enum MessagesEnum {
    BadRequestErrorMessage(10),
    OAPIGW_BadResponseErrorMessage(34002),
    DisconnectDueToInactivity(15),
    ServerPong(16),
    ServerPing(17),
    ClientPong(18),
    ClientPing(19),
    PublishRequest(30),
    SubscribeRequest(31),
    EventNotification(32),
    OAPIGW_ConnectionClosedRequestMessage(201),
    PoisonPill(202),
    NoMoreConnectionsNotification(300),
    GatewayVersionRequestMessage(400),
    GatewayVersionResponseMessage(401),
    GatewayNodeIPRequestMessage(402),
    GatewayNodeIPResponseMessage(403),
    GatewayCounterRequestMessage(404),
    GatewayCounterResponseMessage(405),
    GatewayServerTimeRequestMessage(406),
    GatewayServerTimeResponseMessage(407),
    SystemLoginRequest(500),
    SystemLoginResponse(501),
    SystemLoginErrorResponse(502),
    SystemAcceptTermAndCondsRequest(503),
    SystemGetUrlsRequest(504),
    SystemGameServerDisconnectNotification(505),
    SystemCreateContextRequest(600),
    SystemJoinContextRequest(601),
    SystemLeaveContextRequest(602),
    SystemGetLastKnownMessageIdRequest(603),
    UMSGW_UMS_WALLET_InternalFundTransferRequest(40001),
    UMSGW_UMS_WALLET_NotifyBalanceChangeNotificationResponse(40002),
    GameDynamicBalanceChangeNotification(31200),
    GetPlayerInfoErrorResponse(31201),
    GetPlayerInfoRequest(31202),
    GetPlayerInfoResponse(31203),
    INBOX_ReceiveNotification(31204),
    RemovePlayerTagsErrorResponse(31205),
    RemovePlayerTagsRequest(31206),
    RemovePlayerTagsResponse(31207),
    SetPlayerTagsErrorResponse(31208),
    SetPlayerTagsRequest(31209),
    SetPlayerTagsResponse(31210),
    UMSGW_CommonErrorResponse(31211),
    UMSGW_CommonResponse(31212),
    UMSGW_CommonResponsibleGamingNewErrorResponse(31213),
    UMSGW_DynamicBalancesNotification(31214),
    UMSGW_ForgotPasswordRequest(31215),
    UMSGW_GetBonusDetailsErrorResponse(31216),
    UMSGW_GetBonusDetailsRequest(31217),
    UMSGW_GetBonusDetailsResponse(31218),
    UMSGW_GetPlayerGameSuiteInfoResponse(31219),
    UMSGW_GetTemporaryAuthenticationTokenErrorResponse(31220),
    UMSGW_GetTemporaryAuthenticationTokenRequest(31221),
    UMSGW_GetTemporaryAuthenticationTokenResponse(31222),
    UMSGW_GetWaitingMessagesErrorResponse(31223),
    UMSGW_GetWaitingMessagesRequest(31224),
    UMSGW_GetWaitingMessagesResponse(31019),
    UMSGW_NotifyActionClosedNotification(31225),
    UMSGW_NotifyActionOpenNotification(31133),
    UMSGW_NotifyBalanceChangeNotification(31226),
    UMSGW_RegisterPushApplicationErrorResponse(31227),
    UMSGW_RegisterPushApplicationRequest(31228),
    UMSGW_RegisterPushApplicationResponse(31229),
    UMSGW_RestoreUsernameRequest(31230),
    UMSGW_StartWindowSessionErrorResponse(31231),
    UMSGW_StartWindowSessionResponse(31232),
    UMSGW_SubmitAdvancedDialogRequest(31233),
    UMSGW_SubmitDialogRequest(31234),
    UMSGW_SubmitRealityCheckDialogChoiceResponse(31235),
    UMSGW_UMSLoginErrorResponse(31236),
    UMSGW_UMSLogoutNotification(31237),
    UMSGW_UMSLogoutRequest(31238),
    UmsLoginByTokenRequest(31239),
    UmsLoginByTokenResponse(31240),
    UMSGW_GetPlayerTagsRequest(31241),
    UMSGW_GetPlayerTagsResponse(31242),
    UMSGW_GetPlayerLifetimeStatisticsRequest(31243),
    UMSGW_GetPlayerLifetimeStatisticsResponse(31244),
    UMSGW_StartWindowSessionRequest(31245);

    public Integer id;

    MessagesEnum(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return this.id;
    }
}
