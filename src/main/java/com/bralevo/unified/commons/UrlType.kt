package com.bralevo.unified.commons

/**
 * The pages the lobby opens by URL id; the id is the key of the page's URL in the links config.
 */
enum class UrlType(val id: String) {
    LOGIN("login"),
    LOGOUT("logout"),
    REGISTRATION("registration"),
    FORGOT("forgot"),
    DEPOSIT("deposit"),
    WITHDRAW("withdraw"),
    TRANSACTIONS("transactions"),
    GAMEHISTORY("gamehistory"),
    PROMOTIONS("promotions"),
    KRISE("krise"),
    EXTERNAL_CHAT("external_chat"),
    MORE_APPS_PLAY("more_apps_play"),
    AFTER_LOGIN_POPUP("after_login_popup"),
    MARKETING_PREFERENCE_PAGE("marketing_preference_page"),
    BINGO_LOBBY("bingo_lobby"),
    BINGO_ROOM("bingo_room"),
    CLEAR_CACHE_DATE("clear_cache_date"),
    DK_REGULATION_DGA("dk_regulation_dga"),
}
