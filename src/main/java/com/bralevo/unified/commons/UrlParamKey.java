/*
 * Groups URL query parameter key names as constants inside an annotation type. Its SOURCE
 * retention drops the annotation after compilation, while the constant strings stay usable.
 */
package com.bralevo.unified.commons;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
public @interface UrlParamKey {
    @NotNull
    String TOKEN = "token";
    @NotNull
    String UKEY = "ukey";
    @NotNull
    String GAME_CODE = "game_code";
    /**
     * GAME_CODE1 holds the spelling without an underscore, a separate key from game_code.
     */
    @NotNull
    String GAME_CODE1 = "gamecode";
    @NotNull
    String GAME_VERSION = "game_version";
    @NotNull
    String EXTERNAL_TOKEN_2 = "ExternalToken2";
    @NotNull
    String TABLE_ID = "table_id";
    @NotNull
    String PHYSICAL_TABLE_ID = "physical_table_id";
    @NotNull
    String NETWORK_ID = "network_id";
}
