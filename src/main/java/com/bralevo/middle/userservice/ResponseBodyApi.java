/*
 * Retrofit service that sends a GET to a full URL supplied at call time and returns the raw OkHttp
 * ResponseBody from a suspend call.
 */
package com.bralevo.middle.userservice;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ResponseBodyApi {

    @GET
    @Nullable
    Object getResponseBody(@Url @NotNull String url, @NotNull Continuation<? super ResponseBody> continuation);

}
