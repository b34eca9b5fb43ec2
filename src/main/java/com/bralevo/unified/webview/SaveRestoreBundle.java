/*
 * Saves state into a Bundle and restores it from one, which may be null.
 */
package com.bralevo.unified.webview;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SaveRestoreBundle {
    void onSaveState(@NotNull Bundle outBundle);

    void onRestoreState(@Nullable Bundle inBundle);
}
