/*
 * Keeps one process-wide map from string keys to loaded Typeface objects, held in a static field,
 * so INSTANCE and any new FontCache reach the same entries.
 */
package com.bralevo.unified.utils.extentions;

import android.graphics.Typeface;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class FontCache {
    public static final int $stable = 8;
    @NotNull
    public static final FontCache INSTANCE = new FontCache();

    @NotNull
    public static final HashMap<String, Typeface> fontCacheMap = new HashMap<>();

    public FontCache() {

    }

    @NotNull
    public final HashMap<String, Typeface> getFontCacheMap() {
        // Returns the static map itself, so entries added through it are seen by every caller.
        return fontCacheMap;
    }

    public FontCache(int unused) {

    }

}
