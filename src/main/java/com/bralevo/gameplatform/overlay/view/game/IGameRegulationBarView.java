/*
 * Contract for the in-game overlay bar. It controls show and hide state, the clock (date format,
 * time zone, offset), user and game session timers, the network position display, the regulation
 * indicator, and entry points to game history and search. Implementations expose their root View
 * and may return null for the top user name view.
 */
package com.bralevo.gameplatform.overlay.view.game;

import android.view.View;
import android.widget.TextView;

import com.bralevo.unified.commons.model.NetPosition;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IGameRegulationBarView {
    @Nullable
    TextView getTopUserName();

    @NotNull
    View getView();

    void hide();

    boolean isClockWidgetEnable();

    void setClockWidgetEnable(boolean enabled);

    void setDateFormat(@NotNull String dateFormat);

    void setTimeOffset(long offset);

    void setTimeZone(@NotNull String timeZone);

    /**
     * Takes two format strings, used for the two timer displays.
     */
    void setTimersFormat(@NotNull String firstFormat, @NotNull String secondFormat);

    /**
     * Passes the timer's enabled and running flags together with its time value in one call.
     */
    void setUserSessionTimerState(boolean enabled, boolean running, long time);

    void setVisibility(int visibility);

    void show();

    void showClock(boolean show);

    void showGameHistory();

    void showGameSearch();

    void showGameSessionTimer(boolean show);

    /**
     * The position is not passed as a single value. The view receives a Flow and can show each
     * NetPosition it emits.
     */
    void showNetPosition(boolean show, @NotNull Flow<NetPosition> netPosition);

    void showRegulation(boolean show, boolean enabled);

    void updateGameSessionTimer(boolean enabled);
}
