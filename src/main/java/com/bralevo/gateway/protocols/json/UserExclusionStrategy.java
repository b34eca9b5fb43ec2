/*
 * A Gson exclusion strategy that skips every field annotated with UserExclude and never skips a
 * whole class. The int constructor ignores its argument and behaves like the no-argument one.
 */
package com.bralevo.gateway.protocols.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.bralevo.core.messages.api.UserExclude;

public class UserExclusionStrategy implements ExclusionStrategy {
    public UserExclusionStrategy() {}

    public UserExclusionStrategy(int i) {}

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        return field.getAnnotation(UserExclude.class) != null;
    }
}
