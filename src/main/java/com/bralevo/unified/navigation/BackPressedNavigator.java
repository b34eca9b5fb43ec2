/*
 * Declares one hook through which an implementer handles a back press.
 */
package com.bralevo.unified.navigation;

public interface BackPressedNavigator {

    void handleBackPress();
}
