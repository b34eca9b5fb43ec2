/*
 * Contract for rewriting URLs and URL ids across multiple domains, with suspendable steps that
 * update domains and check or initialize them via CDN or OGW, plus an enabled flag.
 */
package com.bralevo.unified.config.utils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MultiDomain {
   @NotNull
   String convertUrlIdToMultiDomain(@NotNull String urlId);

   @NotNull
   String processUrl(@NotNull String url);

   /**
    * Methods that take a Continuation follow the Kotlin suspend convention: the return value is
    * either the result or a suspension marker.
    */
   @Nullable
   Object updateDomains(@NotNull Continuation<? super Unit> continuation);

   @Nullable
   Object checkInitializationByCdn(@NotNull Continuation<? super Unit> continuation);

   @Nullable
   Object checkInitializationByOgw(@NotNull Continuation<? super Unit> continuation);

   @Nullable
   Object initializeByCdn(@NotNull Continuation<? super Unit> continuation);

   @Nullable
   Object initializeByOgw(@NotNull Continuation<? super Unit> continuation);

   boolean enabled();
}
