/*
 * Reads a menu item OS from a JSON string by its exact enum constant name; writing is a no-op.
 */
package com.bralevo.middle.configmanager.adapter

import com.bralevo.middle.model.menu.MenuItemOs
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object MenuItemOsJsonAdapter : JsonAdapter<MenuItemOs>() {
    @ToJson
    override fun toJson(writer: JsonWriter, value: MenuItemOs?) = Unit

    @FromJson
    override fun fromJson(reader: JsonReader): MenuItemOs {
        val item = reader.nextString()
        // valueOf is case-sensitive and throws IllegalArgumentException for a name that is not a
        // MenuItemOs constant.
        return MenuItemOs.valueOf(item)
    }
}
