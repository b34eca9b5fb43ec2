package com.bralevo.unified.commons.menu

/** The buttons a game's menu shows. */
interface GameMenuButtonsConfig
