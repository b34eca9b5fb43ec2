package com.bralevo.middle.clubselector;

import org.jetbrains.annotations.Nullable;

/**
 * The name of the player's club. Declared in Java so that callers may read it as a property as
 * well as through its getter.
 */
public interface CurrentClubNameProvider {
    @Nullable
    String getCurrentClubName();
}
