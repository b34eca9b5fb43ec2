package com.bralevo.middle.lobby;

import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.config.GameMenuCommon;
import com.bralevo.middle.model.config.lobby.LobbyCommonStyles;
import com.bralevo.middle.model.config.lobby.LobbyContent;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.commons.model.GameTechnologySetting;
import com.bralevo.unified.commons.model.LicenseeSettings;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;

/**
 * What the lobby screens read of the loaded config: styles, categories, content and the lobby
 * games. Declared in Java so that callers may read each value as a property or through its getter.
 */
public interface LobbyRepository {
    @NotNull
    LobbyCommonStyles getCommonStyles();

    /** Every style of the lobby config by its key ("type:name"). */
    @NotNull
    Map<String, Style> getStyles();

    @NotNull
    List<Category> getCategories();

    @NotNull
    LobbyContent getContent();

    @NotNull
    GameMenuCommon getGameUiConfig();

    @NotNull
    LicenseeSettings getLicenseeSettingsConfig();

    @NotNull
    GameTechnologySetting getGameTechnologySetting(@Nullable String gameTechnology);

    @Nullable
    LobbyGameInfo getLobbyGame(@Nullable String gameId);

    @Nullable
    LobbyGameInfo getLobbyGame(@Nullable String gameId, boolean full);
}
