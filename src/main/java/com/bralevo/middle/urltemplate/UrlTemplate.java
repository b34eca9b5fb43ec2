/*
 * Declares one Kotlin suspend operation that takes a nullable URL template, a base URL key and a
 * string map, and yields a String.
 */
package com.bralevo.middle.urltemplate;

import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UrlTemplate {
    @Nullable
    Object processUrl(@Nullable String UrlTemplate,
                      @Nullable String baseUrlKey,
                      @NotNull Map<String, String> baseUrlNotValidTagsMap,
                      @NotNull Continuation<? super String> continuation);
}
