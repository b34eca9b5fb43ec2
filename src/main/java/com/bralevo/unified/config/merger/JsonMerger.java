/*
 * Contract for merging a possibly-null JSON tree with a possibly-null override into a non-null
 * tree, and for trimming map id fields from a tree.
 */
package com.bralevo.unified.config.merger;

import kotlinx.serialization.json.JsonElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Interface for JSON merging operations
 */
public interface JsonMerger {
    @NotNull
    JsonElement merge(@Nullable JsonElement json, @Nullable JsonElement override);
    @NotNull
    JsonElement trimMapIdFields(@NotNull JsonElement json);
}
