/*
 * Reads style objects in two passes so nested styles under keys the generated model does not know
 * are still kept. fromJson peeks the object as a map, lets the class-specific generated adapter
 * consume the real reader, then walks a fork of the same object in readSkippedJson. Each leftover
 * object-valued entry goes back through fromJson and lands in the parent's keyValueMap, so this
 * works at any depth. StyleJsonAdapterFactory installs the adapter for one class; writing is a
 * no-op.
 */
package com.bralevo.middle.configmanager.adapter

import com.bralevo.middle.model.config.GameMenuCommon
import com.bralevo.middle.model.config.GameMenuCommonJsonAdapter
import com.bralevo.middle.model.config.balance.BalanceConfig
import com.bralevo.middle.model.config.balance.BalanceConfigJsonAdapter
import com.bralevo.middle.model.config.lobby.style.NavigationStyle
import com.bralevo.middle.model.config.lobby.style.NavigationStyleJsonAdapter
import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuItemWrapperStyle
import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuItemWrapperStyleJsonAdapter
import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuStyle
import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuStyleJsonAdapter
import com.bralevo.middle.model.config.lobby.style.SimplifiedStyle
import com.bralevo.middle.model.config.lobby.style.SimplifiedStyleJsonAdapter
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.model.config.lobby.style.StyleJsonAdapter
import com.bralevo.middle.model.menu.HtmlMenuStyle
import com.bralevo.middle.model.menu.HtmlMenuStyleJsonAdapter
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuItemWrapperStyleJsonAdapter
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.middle.model.menu.MenuStyleJsonAdapter
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import java.lang.reflect.Type

class CustomStyleJsonAdapter<T : Style>(
    private val generatedStyleJsonAdapter: JsonAdapter<T>
) : JsonAdapter<T>() {

    companion object {
        /**
         * selectName returns this value when the next name matches none of the options.
         */
        private const val INVALID_INDEX = -1
    }

    @ToJson
    override fun toJson(writer: JsonWriter, style: T?) = Unit

    @FromJson
    override fun fromJson(reader: JsonReader): T? {
        // The fork is taken before anything is consumed, so readSkippedJson can walk the same
        // object after the generated adapter has moved the real reader past it.
        val readerFork = reader.peekJson()

        // A second, separate peek reads the whole value into plain maps only to learn its key
        // names; a JSON null returns here after its token is consumed.
        @Suppress("UNCHECKED_CAST")
        val anyMap = reader.peekJson().readJsonValue() as MutableMap<String, Any?>? ?: return reader.nextNull()
        val style = generatedStyleJsonAdapter.fromJson(reader) ?: return null

        // Keys not consumed by the generated adapter may hold nested styles
        val skippedKeys = anyMap.keys.toMutableSet()
        // Keys listed in style.keys are dropped: for {"color":…,"header":{…}} where only color is
        // known, only header remains.
        skippedKeys.removeAll(style.keys)

        readSkippedJson(style.keyValueMap, skippedKeys.toTypedArray(), readerFork)

        return style
    }

    private fun readSkippedJson(
        styleMap: MutableMap<String, Any>,
        keys: Array<String>,
        reader: JsonReader
    ) {
        // The options restrict selectName to the leftover names only.
        val options = JsonReader.Options.of(*keys)

        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            val token = reader.peek()
            // Only leftover keys whose value is a JSON object are parsed; other names and any
            // array, scalar or null value are skipped.
            if (index == INVALID_INDEX || token != JsonReader.Token.BEGIN_OBJECT) {
                reader.skipValue()
                continue
            }

            val key = keys[index]
            // Recursion parses the nested object as another T with its own leftover styles; a null
            // result leaves the key out.
            styleMap[key] = fromJson(reader) ?: continue
        }
        reader.endObject()
    }

    class StyleJsonAdapterFactory<T : Style>(private val clazz: Class<T>) : JsonAdapter.Factory {
        override fun create(
            type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi
        ): JsonAdapter<T>? {
            // Qualified requests and other raw types return null so Moshi tries its next factory.
            if (annotations.isNotEmpty()) {
                return null
            }

            return if (Types.getRawType(type) == clazz) {
                CustomStyleJsonAdapter(getGenericStyleClass(moshi) as JsonAdapter<T>)
            } else {
                null
            }
        }

        /**
         * Classes not listed fall back to StyleJsonAdapter, whose result is cast to JsonAdapter<T>
         * without a check.
         */
        private fun getGenericStyleClass(moshi: Moshi) = when (clazz) {
            NavigationStyle::class.java -> NavigationStyleJsonAdapter(moshi)
            BalanceConfig::class.java -> BalanceConfigJsonAdapter(moshi)
            GameMenuCommon::class.java -> GameMenuCommonJsonAdapter(moshi)
            MenuStyle::class.java -> MenuStyleJsonAdapter(moshi)
            HtmlMenuStyle::class.java -> HtmlMenuStyleJsonAdapter(moshi)
            MenuItemWrapperStyle::class.java -> MenuItemWrapperStyleJsonAdapter(moshi)
            SimplifiedStyle::class.java -> SimplifiedStyleJsonAdapter(moshi)
            SimplifiedMenuStyle::class.java -> SimplifiedMenuStyleJsonAdapter(moshi)
            SimplifiedMenuItemWrapperStyle::class.java -> SimplifiedMenuItemWrapperStyleJsonAdapter(
                moshi
            )
            else -> StyleJsonAdapter(moshi)
        }
    }
}
