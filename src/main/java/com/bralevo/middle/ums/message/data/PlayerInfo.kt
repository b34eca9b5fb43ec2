/*
 * Player info codes that a request can name, one per field of GetPlayerInfoData.
 */
package com.bralevo.middle.ums.message.data

/**
 * Player info codes that can be asked for; [infoName] is the field's name in [GetPlayerInfoData].
 */
enum class PlayerInfo(val infoName: String) {
    ADVERTISER("advertiser"),
    BANNER_ID("bannerId"),
    CLIENT_TYPE("clientType"),
    CURRENCY("currency"),
    FROZEN("frozen"),
    IS_INTERNAL_PLAYER("isInternalPlayer"),
    LANGUAGE("language"),
    MARK_EMAIL_VERIFIED("markEmailVerified"),
    NO_BONUS("noBonus"),
    SEX("sex"),
    SIGNUP_DATE("signupDate"),
    SUSPENDED("suspended"),
    TC_VERSION("tcVersion"),
    VIP_LEVEL("vipLevel"),
    WANT_MAIL("wantMail"),
    CUSTOM_01("custom01"),
    CUSTOM_02("custom02"),
    CUSTOM_03("custom03"),
    CUSTOM_04("custom04"),
    CUSTOM_05("custom05"),
    CUSTOM_06("custom06"),
    CUSTOM_07("custom07"),
    CUSTOM_08("custom08"),
    ACCOUNT_BUSINESS_PHASE("accountBusinessPhase"),
    EMAIL("email"),
    FIRST_NAME("firstName"),
    LAST_NAME("lastName"),
    USER_ID("userId");

    companion object {
        @JvmStatic
        fun allCodes(): List<String> = values().map { it.infoName }
    }
}
