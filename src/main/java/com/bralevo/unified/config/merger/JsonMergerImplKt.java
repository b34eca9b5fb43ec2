/*
 * Holds two JSON key constants for overrides: one marks the merge type, the other marks the map
 * id.
 */
package com.bralevo.unified.config.merger;

import org.jetbrains.annotations.NotNull;

public final class JsonMergerImplKt {
   @NotNull
   public static final String OVERRIDE_OBJECT_MERGE_TYPE = "string:merge_type";
   @NotNull
   public static final String OVERRIDE_OBJECT_MERGE_ID = "string:map_id";
}
