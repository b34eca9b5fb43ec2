/*
 * Contract for managing games stored on the device. It covers storage accounting (free, total and
 * used space, counts, sizes), download and auto-removal settings (Wi-Fi only, removal period and
 * status, game limits with a min and max bound), and queries for downloaded, filtered or
 * ready-to-play games. The methods that take a Continuation are Kotlin suspend functions seen from
 * Java. They return either their result or the coroutine suspension marker.
 */
package com.bralevo.game;

import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GameManagement {
    @NotNull
    AtomicInteger getDownloadedGamesCount();

    @NotNull
    List<LobbyGameInfo> getDownloadedGames();

    long getFreeSpace();

    long getTotalSpace();

    long getUsedSpace();

    boolean onWifiOnly();

    int getAutoRemovingPeriod();

    int getMaxLimit();

    int getMinLimit();

    void setWifiOnly(boolean wifiOnly);

    void setInitialDownloadedGamesCount();

    boolean getAutoRemovingStatus();

    int getGameLimit();

    void setAutoRemovingPeriod(int period);

    void setAutoRemovingStatus(boolean status);

    void setGameLimit(int limit);

    @NotNull
    List<LobbyGameInfo> getGamesByFilter(@NotNull GamesRepository.Filter filter);

    @NotNull
    List<LobbyGameInfo> getReadyToPlayGames();

    /**
     * Like the other Continuation methods, this suspends. The Long size is delivered through the
     * continuation, or returned directly if the call does not suspend.
     */
    @Nullable
    Object getDownloadedGamesSize(@NotNull Continuation<? super Long> continuation);

    @Nullable
    Object getSelectedGamesSize(@NotNull List<? extends GameInfo> games, @NotNull Continuation<? super Long> continuation);

    @Nullable
    Object getSuggestedForRemovingGames(@NotNull Continuation<? super List<LobbyGameInfo>> continuation);

    /**
     * Completes with Unit once the given games are removed. The list is not nullable.
     */
    @Nullable
    Object removeGames(@NotNull List<LobbyGameInfo> games, @NotNull Continuation<? super Unit> continuation);
}
