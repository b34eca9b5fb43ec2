/*
 * Builds, on first use, the one Gson shared by callers, with UserExclusionStrategy and a single
 * boolean deserializer. Double-checked locking on the volatile field keeps later calls lock-free.
 */
package com.bralevo.gateway.protocols.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** The one Gson that reads and writes gateway messages. */
public final class GsonTypesResolver {
    private static volatile Gson gson;

    private GsonTypesResolver() {
    }

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonTypesResolver.class) {
                if (gson == null) {
                    GsonBooleanDeserializer booleans = new GsonBooleanDeserializer();
                    // Registered for both Boolean and boolean because Gson matches the boxed and
                    // primitive types separately.
                    gson = new GsonBuilder()
                            .setExclusionStrategies(new UserExclusionStrategy())
                            .registerTypeAdapter(Boolean.class, booleans)
                            .registerTypeAdapter(boolean.class, booleans)
                            .create();
                }
            }
        }
        return gson;
    }
}
