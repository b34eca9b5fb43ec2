package com.bralevo.middle.recentlyplayed;

import com.bralevo.unified.commons.model.LobbyGameInfo;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * The recently played games as last read, newest first. Declared in Java so that callers may read
 * the list as a property as well as through its getter.
 */
public interface RecentlyPlayedList {
    @NotNull
    List<LobbyGameInfo> getRecentlyPlayedList();
}
