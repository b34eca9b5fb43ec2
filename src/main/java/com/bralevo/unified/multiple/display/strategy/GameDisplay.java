/*
 * Lets a host forward configuration changes and touch events to a game display and ask it to show
 * a lobby game.
 */
package com.bralevo.unified.multiple.display.strategy;

import android.content.res.Configuration;
import android.view.MotionEvent;

import com.bralevo.unified.commons.model.LobbyGameInfo;

import org.jetbrains.annotations.NotNull;

public interface GameDisplay {

    void onConfigurationChanged(@NotNull Configuration newConfig);

    boolean dispatchTouchEvent(@NotNull MotionEvent ev);

    void displayGame(@NotNull LobbyGameInfo launchGameParams);
}
