/*
 * Collects the string identifiers that name app screens, from login and settings to game, bingo,
 * sports and web-page views. Each one is a compile-time constant String, so callers pass and
 * compare the values rather than the field names. Changing a value changes what every user of that
 * constant sends or matches. Several field names differ from their values, so search by value when
 * tracing a screen id.
 */
package com.bralevo.unified.commons;

import org.jetbrains.annotations.NotNull;

public final class ScreensKt {

    @NotNull
    public static final String SCREEN_ABOUT = "about";
    @NotNull
    public static final String SCREEN_AUTO_GAME_REMOVAL = "auto_game_removal";
    @NotNull
    public static final String SCREEN_APP_LAUNCH = "app_launch";
    @NotNull
    public static final String SCREEN_CASINO = "casino";
    @NotNull
    public static final String SCREEN_BINGO = "bingo";
    @NotNull
    public static final String SCREEN_DEFAULT = "default";
    @NotNull
    public static final String SCREEN_DEPOSIT = "deposit";
    /**
     * Empty-string identifier, the one entry here that carries no name.
     */
    @NotNull
    public static final String SCREEN_EMPTY = "";
    @NotNull
    public static final String SCREEN_FILTERS = "filters";
    @NotNull
    public static final String SCREEN_FORGOT_PASSWORD = "forgot_password";
    @NotNull
    public static final String SCREEN_GAME = "game";
    @NotNull
    public static final String SCREEN_GAME_INFO = "game_info";
    @NotNull
    public static final String SCREEN_GAME_LOADING = "game_loading";
    @NotNull
    public static final String SCREEN_GAME_MANAGEMENT = "game_management";
    /**
     * The field name repeats GAME, but the value is just game_opened.
     */
    @NotNull
    public static final String SCREEN_GAME_GAME_OPENED = "game_opened";
    @NotNull
    public static final String SCREEN_GAMES_CATEGORY_LIST = "games_category_list";
    /**
     * These screens are legacy
     */
    @NotNull
    @Deprecated
    public static final String SCREEN_GAMES_CATEGORY_GRID = "games_category_grid";
    @NotNull
    public static final String SCREEN_IN_GAME_LOBBY = "in_game_lobby";
    @NotNull
    public static final String SCREEN_LOGIN = "login";
    @NotNull
    public static final String SCREEN_MANUAL_GAME_REMOVAL = "manual_game_removal";
    @NotNull
    public static final String SCREEN_MORE = "more";
    @NotNull
    public static final String SCREEN_MORE_APPS = "more_apps";
    /**
     * The field name spells FAVOURITES, while the stored value is my_favorites.
     */
    @NotNull
    public static final String SCREEN_MY_FAVOURITES = "my_favorites";
    @NotNull
    public static final String SCREEN_MY_GAMES = "my_games";
    /**
     * open_more is its own identifier, distinct from more and more_apps.
     */
    @NotNull
    public static final String SCREEN_OPEN_MORE = "open_more";
    @NotNull
    public static final String SCREEN_PROMOTIONS = "promotions";
    @NotNull
    public static final String SCREEN_READY_TO_PLAY = "ready_to_play";
    @NotNull
    public static final String SCREEN_SEARCH = "search";
    @NotNull
    public static final String SCREEN_SETTINGS = "settings";
    @NotNull
    public static final String SCREEN_SORT = "sort";
    @NotNull
    public static final String SCREEN_SPORTS = "sports";
    @NotNull
    public static final String SCREEN_SUBMENU = "submenu";
    @NotNull
    public static final String SCREEN_WEB_PAGE = "web_page";
    /**
     * The web page ids differ only by suffix: plain, _browser and _custom_tab are three distinct
     * values.
     */
    @NotNull
    public static final String SCREEN_WEB_PAGE_BROWSER = "web_page_browser";
    @NotNull
    public static final String SCREEN_WEB_PAGE_CUSTOM_TAB = "web_page_custom_tab";
    @NotNull
    public static final String SCREEN_WELCOME = "welcome";
    /**
     * The value orders its words as page_selector, unlike the field name's SELECTOR_PAGE.
     */
    @NotNull
    public static final String SCREEN_PREFERRED_WELCOME_SELECTOR_PAGE = "preferred_welcome_page_selector";
    /**
     * sports insights screens
     */
    @NotNull
    public static final String SCREEN_SPORTS_INSIGHTS = "sports_insights";
}
