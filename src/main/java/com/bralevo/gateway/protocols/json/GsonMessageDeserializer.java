/*
 * Turns a JSON string into a typed message by parsing it twice with Gson. The first pass reads the
 * text as a generic Message only to get its ID. The type resolver then maps that ID to a class,
 * and the same text is parsed again into that class. The resolver is the one given to the
 * constructor, or the global TypeResolver when none was given. The Gson instance always comes from
 * GsonTypesResolver, so every deserializer shares its configuration.
 */
package com.bralevo.gateway.protocols.json;

import com.google.gson.Gson;
import com.bralevo.core.messages.api.ITypeResolver;
import com.bralevo.core.messages.api.Message;
import com.bralevo.gateway.api.messages.resolver.TypeResolver;
import com.bralevo.gateway.api.messages.serialization.IMessageDeserializer;

public class GsonMessageDeserializer implements IMessageDeserializer {
    public static final GsonMessageDeserializer deserializer = new GsonMessageDeserializer();
    public ITypeResolver resolver;

    /**
     * Leaves resolver null, so getTypeResolver falls back to TypeResolver.getInstance().
     */
    public GsonMessageDeserializer() {
        // Force Gson TypesResolver initialization
        GsonTypesResolver.getGson();
    }

    public GsonMessageDeserializer(ITypeResolver resolver) {
        this.resolver = resolver;
    }

    //Singleton
    public static GsonMessageDeserializer getInstance() {
        return deserializer;
    }

    @Override
    public Object deserialize(Object source) throws Exception {
        if(source instanceof String) {
            String sourceStr = (String) source;
            if(sourceStr.length() > 0) {
                Class targetClass = resolveMessageClass(sourceStr);
                Object result = deserialize(sourceStr, targetClass);
                return result;
            }
            // an empty string is passed through unchanged
            return source;
        }
        // Any non-string source, null included, yields null instead of an error.
        return null;
    }

    public Object deserialize(String sourceStr, Class<?> targetClass) throws Exception {
        try {
            return  getGson().fromJson(sourceStr, targetClass);
        }catch (Exception e){
            // The wrapped message carries the whole source text, so a failed parse can be traced
            // to its input.
            throw new Exception("Failed to deserialize message: " + sourceStr, e);
        }
    }

    public final Gson getGson() {
        return GsonTypesResolver.getGson();
    }

    public final ITypeResolver getTypeResolver(){
        return this.resolver == null ? TypeResolver.getInstance() : this.resolver;
    }

    public final Class<?> resolveMessageClass(String sourceStr) throws Exception {
        Message message = getGson().fromJson(sourceStr, Message.class);
        Class targetClass = getTypeResolver().resolveType(message.getID());
        if (targetClass == null) {
            // An unknown ID stops here, so fromJson is never called with a null target class.
            throw new Exception("TargetClass is null and TypeResolver encounter an Unknown Request Message id=" + message.getID());
        }
        return targetClass;
    }
}
