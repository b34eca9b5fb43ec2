/*
 * A Kotlin suspend contract as seen from Java, where each method takes a Continuation and returns
 * either its result or the coroutine suspension marker.
 */
package com.bralevo.unified;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CacheRepository {

    @Nullable
    Object saveCache(@NotNull String key, @NotNull String promoCode, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object getCache(@NotNull String key, @NotNull Continuation<? super @NotNull String> continuation);
}
