/*
 * Converts JSON primitives to Boolean for Gson. Real booleans pass through unchanged. A number is
 * true only when its int value is 1. A string is true for "1" or for anything Boolean.valueOf
 * reads as true. Any other element raises JsonParseException.
 */
package com.bralevo.gateway.protocols.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GsonBooleanDeserializer implements JsonDeserializer<Boolean> {

    public static final Logger LOGGER = LoggerFactory.getLogger(GsonBooleanDeserializer.class);

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()){
            JsonPrimitive val = (JsonPrimitive) json.getAsJsonPrimitive();
            if (val.isBoolean() ){
                return val.getAsBoolean();
            }
            LOGGER.debug("Converting " + json.toString() + " into boolean");
            if( val.isNumber() ) {
                // Only an int value of 1 counts as true, so 0, 2 and -1 all give false rather than
                // an error.
                return val.getAsInt() == 1;
            } if(val.isString()){
                String str = val.getAsString();
                // "TRUE" gives true through Boolean.valueOf, which ignores case. A string such as
                // "yes" passes neither test and gives false, not an exception.
                return "1".equalsIgnoreCase(str) || Boolean.valueOf(str);
            }
        }
        // Reached only for non-primitive elements such as objects or arrays, because a
        // JsonPrimitive is always a boolean, number or string.
        throw new JsonParseException("Wrong value " + json.toString() + " for boolean parameter.");
    }
}
