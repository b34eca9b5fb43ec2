/*
 * Parses a boolean field through GsonBooleanDeserializer, registered for Kotlin's Boolean class,
 * which is the primitive boolean type of Flag.on.
 */
package com.bralevo.gateway.protocols.json

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import org.junit.Assert.assertEquals
import org.junit.Test

class GsonBooleanDeserializerTest {

    private class Flag(val on: Boolean = false)

    private val gson = GsonBuilder().registerTypeAdapter(Boolean::class.java, GsonBooleanDeserializer()).create()

    @Test
    fun readsBooleansNumbersAndStrings() {
        val read = listOf("true", "1", "0", "2", "\"1\"", "\"TRUE\"", "\"yes\"").map { gson.fromJson("{\"on\":$it}", Flag::class.java).on }
        /**
         * Only 1 and true read as true, whether as a number, a literal or a string, and the string
         * TRUE in capitals counts too; 0, 2 and yes read as false.
         */
        assertEquals(listOf(true, true, false, false, true, true, false), read)
    }

    @Test(expected = JsonParseException::class)
    fun rejectsAnArray() {
        gson.fromJson("{\"on\":[1]}", Flag::class.java)
    }
}
