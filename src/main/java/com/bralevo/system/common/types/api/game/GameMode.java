package com.bralevo.system.common.types.api.game;

/** Money mode a game is played in. */
public enum GameMode {
    real,
    offline
}
