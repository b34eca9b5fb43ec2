/*
 * Constants for a pager game details screen: five string keys for passed or saved state, and the
 * delay before text auto-scrolling begins.
 */
package com.bralevo.unified.gamedetails.pagergamedetails.activity;

import org.jetbrains.annotations.NotNull;

public final class PagerGameDetailsActivityKt {

@NotNull
public static final String KEY_CURRENT_POSITION = "current_position";

@NotNull
public static final String KEY_GAME_INFO = "game_info";

@NotNull
public static final String KEY_CURRENT_ITEM_STATE = "current_item_state";

@NotNull
public static final String KEY_WITH_SCENE_TRANSITION_ANIMATION = "with_scene_transition_animation";

@NotNull
public static final String KEY_GAME_SOURCE = "game_source";

public static final long START_AUTO_SCROLL_TEXT_DELAY = 3000L;
}
