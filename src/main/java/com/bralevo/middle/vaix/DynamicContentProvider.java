/*
 * Contract for sending a request through a caller-supplied OkHttpClient with a project name and
 * dynamic URL, yielding a list of strings from a suspend call, and for reporting SdkInfo.
 */
package com.bralevo.middle.vaix;

import com.bralevo.middle.model.sdk.SdkInfo;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DynamicContentProvider {

    @Nullable
    Object sendRequest(@NotNull OkHttpClient httpClient, @NotNull String projectName, @NotNull String dynamicUrl, @NotNull Continuation<? super List<String>> continuation);

    @NotNull
    SdkInfo getSdkInfo();

}
