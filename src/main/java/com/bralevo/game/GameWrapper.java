package com.bralevo.game;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.bralevo.game.download.GameDownloadInfo;
import com.bralevo.game.download.GameDownloadInfoProvider;
import com.bralevo.game.download.GameState;
import com.bralevo.unified.commons.game.BingoLobbyNextGenNavigator;
import com.bralevo.unified.commons.game.LaunchGameParams;
import com.bralevo.unified.commons.model.GameInfo;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * One game technology as the lobby sees it: its game type, whether it has a demo mode and updates,
 * the download record of each of its games and how its games are started.
 */
public abstract class GameWrapper {
    /** The game screen (named, not imported, as it sits above this layer) and its extra. */
    private static final String GAME_ACTIVITY = "com.bralevo.unified.multiple.MultipleGamesActivity";
    private static final String EXTRA_GAME_PARAMS = "gameParamsResult";

    @NotNull
    protected final String envName;
    @NotNull
    protected final String clientSkin;

    public GameWrapper() {
        this(GameWrapperFactory.getEnvironmentName(), GameWrapperFactory.getClientSkin());
    }

    public GameWrapper(@NotNull String envName, @NotNull String clientSkin) {
        this.envName = envName;
        this.clientSkin = clientSkin;
    }

    @NotNull
    public abstract String getGameType();

    @NotNull
    public abstract GameInfo.GameTechnology getGameTechnology();

    public abstract boolean isDemoModeSupported();

    public abstract boolean isSupportGameUpdates();

    @NotNull
    public GameDownloadInfo createDownloadInfo(@NotNull Context context, @NotNull GameInfo gameInfo) {
        return GameDownloadInfoProvider.createGameDownloadInfo(
                gameInfo.getId(), gameInfo.getGameTechnology(), createDownloadInfoCallback());
    }

    /** Stamps the installation date when a game of this wrapper becomes installed. */
    @NotNull
    protected GameDownloadInfo.Callback createDownloadInfoCallback() {
        return info -> {
            if (info.getState() == GameState.Installed && info.getInstallationDate() == 0L) {
                info.setInstallationDate(System.currentTimeMillis());
            }
        };
    }

    /** Ids of games left by earlier builds that should be removed; none by default. */
    @NotNull
    public List<String> removeGamesFromPreviousBuilds(@NotNull Context context) {
        return new ArrayList<>();
    }

    /** Forgets the downloaded games of this technology that the lobby no longer offers. */
    public void removeUnnecessaryGames(@NotNull Context context, @NotNull Set<String> gameIds) {
        for (String id : GameDownloadInfoProvider.getStoredGameIds(getGameTechnology().getValue())) {
            if (!gameIds.contains(id)) {
                GameDownloadInfoProvider.remove(id);
            }
        }
        for (String id : removeGamesFromPreviousBuilds(context)) {
            GameDownloadInfoProvider.remove(id);
        }
    }

    /** Opens the game screen of this app for the launch parameters. */
    public void startGame(@NotNull FragmentActivity activity, @NotNull LaunchGameParams params) {
        // Same flags as the game screen's own intent: an open game screen on top is reused.
        Intent intent = new Intent()
                .setClassName(activity, GAME_ACTIVITY)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_GAME_PARAMS, params);
        activity.startActivity(intent);
    }

    public void startNextGenBingoRoom(@NotNull FragmentActivity activity, @NotNull LaunchGameParams params,
                                      @NotNull BingoLobbyNextGenNavigator navigator) {
        navigator.launchNextGenBingoRoom(activity, params);
    }
}
