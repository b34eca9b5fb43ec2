/*
 * Defines the model, view and presenter roles for showing several lobby games, plus the mutable
 * state record the model exposes. The presenter takes lifecycle, login, launch and busy-state
 * events. The view opens, switches or launches games and toggles loading, touch blocking and
 * messages. The model holds the game list, the current game info and the auto-play and real-mode
 * flags. GameState records whether a game is open, its IDs, its name and a busy flag, and can be
 * reset in one call.
 */
package com.bralevo.unified.multiple;

import androidx.compose.runtime.internal.StabilityInferred;

import com.bralevo.unified.commons.game.LaunchGameParams;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MultipleGamesContract {

    interface Model {
        @Nullable
        LobbyGameInfo getGameInfo();

        /**
         * Declared non-null, so callers can read or clear the state without a null check.
         */
        @NotNull
        GameState getGameState();

        @NotNull
        List<LobbyGameInfo> getGameInfoList();

        boolean isAutoPlay();

        void setAutoPlay(boolean autoPlay);

        boolean isRealMode();

        void setRealMode(boolean gameMode);
    }

    interface View {

        void openGameInfo(@NotNull String gameName, @NotNull String platform);

        void openGame(@NotNull LobbyGameInfo gameInfo);

        void closeForceFromView();

        void setLoadingView(boolean focus);

        void blockUI(boolean blockTouch);

        void showGameUnavailableMessage(@NotNull String gameId, boolean formatError);

        void launchGameInNewActivity(@NotNull LaunchGameParams launchGameParams);

        void switchGame(@NotNull LaunchGameParams launchGameParams);

        void switchGamesToLoginState();

        void showKRisePendingDialog();
    }

    interface Presenter {
        void onCreate();
        void onResume();
        void onPause();
        void onStop();
        void showPendingFeature(boolean show);
        void closeSoft();
        void onLoggedIn();
        void onLaunchGameInNewScreen(@NotNull LaunchGameParams launchGameParams);
        void onGameStateChanged(boolean busy);
    }

    /**
     * Fields are public and also have getters and setters, so writes through either path change
     * the same value.
     */
    @StabilityInferred(parameters = 0)
    final class GameState {

        public static final int $stable = 8;

        public boolean isOpened;
        @Nullable
        public String gameId;
        @Nullable
        public String externalGameId;
        @Nullable
        public String gameName;
        public boolean isGameBusy;

        public GameState() {}

        /**
         * The argument is ignored, so every field keeps its default, as with the no-arg
         * constructor.
         */
        public GameState(int unused) {}

        /**
         * Resets all five fields to false or null, so the content matches a freshly built
         * GameState.
         */
        public final void clear() {
            isOpened = false;
            gameId = null;
            externalGameId = null;
            isGameBusy = false;
            gameName = null;
        }

        public final boolean isOpened() {
            return isOpened;
        }

        public final void setOpened(boolean opened) {
            isOpened = opened;
        }

        @Nullable
        public final String getGameId() {
            return gameId;
        }

        public final void setGameId(@Nullable String gameId) {
            this.gameId = gameId;
        }

        @Nullable
        public final String getExternalGameId() {
            return externalGameId;
        }

        public final void setExternalGameId(@Nullable String externalGameId) {
            this.externalGameId = externalGameId;
        }

        public final boolean isGameBusy() {
            return isGameBusy;
        }

        public final void setGameBusy(boolean gameBusy) {
            isGameBusy = gameBusy;
        }

        @Nullable
        public final String getGameName() {
            return gameName;
        }

        public final void setGameName(@Nullable String gameName) {
            this.gameName = gameName;
        }
    }

    /**
     * Runtime retention keeps this member-less annotation visible to reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface Layout {
    }
}
