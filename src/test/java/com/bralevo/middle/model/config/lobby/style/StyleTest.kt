package com.bralevo.middle.model.config.lobby.style

import org.junit.Assert.assertEquals
import org.junit.Test

class StyleTest {

    // The order the comment at Style's top gives: own key-value map, own field, the parent's map.
    @Test
    fun valueComesFromOwnMapThenFieldThenParentMap() {
        val parent = Style().apply { keyValueMap["buttonImage"] = "parent.png" }

        val withMapEntry = Style(buttonImage = "field.png").apply {
            parentStyle = parent
            keyValueMap["buttonImage"] = "map.png"
        }
        assertEquals("map.png", withMapEntry.buttonImage)

        val withField = Style(buttonImage = "field.png").apply { parentStyle = parent }
        assertEquals("field.png", withField.buttonImage)

        val withParentOnly = Style().apply { parentStyle = parent }
        assertEquals("parent.png", withParentOnly.buttonImage)
    }
}
