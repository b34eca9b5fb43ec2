/*
 * Exposes game views held as fragments: the current one, which may be null, and a non-null list of
 * them.
 */
package com.bralevo.unified.multiple.display.strategy.multiple.matcher;

import com.bralevo.unified.commons.game.GameContract;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IFragmentMatcher {

    @Nullable
    GameContract.View getCurrentFragment();

    @NotNull
    List<GameContract.View> getGameFragments();
}
