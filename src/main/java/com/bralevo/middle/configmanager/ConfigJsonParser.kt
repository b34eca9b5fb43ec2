/*
 * Holds one shared Moshi instance with custom adapters for config models, plus a coroutine scope
 * and a job queue for config parsing. Config values that arrive as generic maps become typed
 * models by a round trip: mapAdapter writes the map back to JSON text, and the target type's
 * adapter then reads that text. fromJson applies this round trip to any class, and toStyle applies
 * it to Style. Nothing in this object launches jobs in the scope or reads from the queue; they are
 * only exposed for use elsewhere.
 */
package com.bralevo.middle.configmanager

import com.bralevo.middle.configmanager.adapter.CustomSectionJsonAdapter
import com.bralevo.middle.configmanager.adapter.CustomStyleJsonAdapter
import com.bralevo.middle.configmanager.adapter.EventParamMapJsonAdapter
import com.bralevo.middle.configmanager.adapter.EventParamValueJsonAdapter
import com.bralevo.middle.configmanager.adapter.GameIntegrationInterfaceFeaturesJsonAdapter
import com.bralevo.middle.configmanager.adapter.LobbyCommonStylesJsonAdapter
import com.bralevo.middle.configmanager.adapter.LobbyStylesJsonAdapter
import com.bralevo.middle.configmanager.adapter.MenuItemOsJsonAdapter
import com.bralevo.middle.configmanager.adapter.TabbarOverlayIconConfigAdapter
import com.bralevo.middle.configmanager.adapter.UriJsonAdapter
import com.bralevo.middle.configmanager.adapter.WelcomeConfigAdapter
import com.bralevo.middle.configmanager.adapter.WelcomePromotionsConfigAdapter
import com.bralevo.middle.configmanager.adapter.enums.ActionTypeJsonAdapter
import com.bralevo.middle.configmanager.adapter.enums.AlignmentJsonAdapter
import com.bralevo.middle.configmanager.adapter.enums.ChatTypeJsonAdapter
import com.bralevo.middle.configmanager.adapter.enums.GameProviderJsonAdapter
import com.bralevo.middle.configmanager.adapter.enums.IntegrationTypeJsonAdapter
import com.bralevo.middle.configmanager.adapter.enums.MyGamesScreenTypeJsonAdapter
import com.bralevo.middle.configmanager.adapter.enums.PromotionTypeJsonAdapter
import com.bralevo.middle.configmanager.adapter.enums.PromotionsScreenTypeJsonAdapter
import com.bralevo.middle.configmanager.adapter.enums.RegulationTypeJsonAdapter
import com.bralevo.middle.configmanager.adapter.enums.TrackUserActivityTypeJsonAdapter
import com.bralevo.middle.configmanager.adapter.enums.VisibilityJsonAdapter
import com.bralevo.middle.configmanager.adapter.ordered.OrderedJsonObjectFloatJsonAdapter
import com.bralevo.middle.configmanager.adapter.ordered.OrderedJsonObjectGenericJsonAdapter
import com.bralevo.middle.configmanager.adapter.ordered.OrderedJsonObjectStringJsonAdapter
import com.bralevo.middle.model.config.GameMenuCommon
import com.bralevo.middle.model.config.balance.BalanceConfig
import com.bralevo.middle.model.config.filters.FilterSection
import com.bralevo.middle.model.config.lobby.CategoryContentRule
import com.bralevo.middle.model.config.lobby.ContentRule
import com.bralevo.middle.model.config.lobby.Section
import com.bralevo.middle.model.config.lobby.style.GradientStyle
import com.bralevo.middle.model.config.lobby.style.NavigationStyle
import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuItemWrapperStyle
import com.bralevo.middle.model.config.lobby.style.SimplifiedMenuStyle
import com.bralevo.middle.model.config.lobby.style.SimplifiedStyle
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.model.menu.HtmlMenuStyle
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.middle.model.menu.MenuStyle
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import okio.Buffer

/**
 * Singleton object for parsing JSON configurations using the Moshi library.
 */
object ConfigJsonParser {
    /**
     * This tag is also the coroutine name, so coroutines started in configParserScope carry it in
     * coroutine debug output.
     */
    const val CONFIG_PARSING_TAG = "configs parser"
    /**
     * No Job is passed, so CoroutineScope() adds a plain Job. An uncaught failure in one launched
     * child cancels that Job, and every later launch in this scope is then cancelled at once.
     */
    val configParserScope = CoroutineScope(
        Dispatchers.IO + CoroutineName(CONFIG_PARSING_TAG)
    )

    /**
     * ConcurrentLinkedQueue lets several threads offer and poll jobs without external locking.
     */
    val lazyConfigParserJobs: Queue<Job> = ConcurrentLinkedQueue()

    /**
     * Moshi instance with the custom adapters used for config parsing.
     */
    val moshi: Moshi = Moshi.Builder()
            .add(CustomSectionJsonAdapter.CustomSectionJsonAdapterFactory)
            .add(UriJsonAdapter)
            .add(GameIntegrationInterfaceFeaturesJsonAdapter)
            .add(WelcomePromotionsConfigAdapter.JsonAdapterFactory)
            .add(WelcomeConfigAdapter.JsonAdapterFactory)
            .add(TabbarOverlayIconConfigAdapter.JsonAdapterFactory)
            .add(LobbyStylesJsonAdapter.LobbyStylesJsonAdapterFactory)
            .add(LobbyCommonStylesJsonAdapter.LobbyCommonStylesJsonAdapterFactory)
            .add(CustomStyleJsonAdapter.StyleJsonAdapterFactory(NavigationStyle::class.java))
            .add(CustomStyleJsonAdapter.StyleJsonAdapterFactory(MenuItemWrapperStyle::class.java))
            .add(CustomStyleJsonAdapter.StyleJsonAdapterFactory(SimplifiedMenuItemWrapperStyle::class.java))
            .add(CustomStyleJsonAdapter.StyleJsonAdapterFactory(MenuStyle::class.java))
            .add(CustomStyleJsonAdapter.StyleJsonAdapterFactory(HtmlMenuStyle::class.java))
            .add(CustomStyleJsonAdapter.StyleJsonAdapterFactory(BalanceConfig::class.java))
            .add(CustomStyleJsonAdapter.StyleJsonAdapterFactory(GameMenuCommon::class.java))
            .add(CustomStyleJsonAdapter.StyleJsonAdapterFactory(Style::class.java))
            .add(CustomStyleJsonAdapter.StyleJsonAdapterFactory(SimplifiedStyle::class.java))
            .add(CustomStyleJsonAdapter.StyleJsonAdapterFactory(SimplifiedMenuStyle::class.java))
            .add(OrderedJsonObjectGenericJsonAdapter.OrderedJsonObjectGenericJsonAdapterFactory(BalanceConfig::class.java))
            .add(OrderedJsonObjectGenericJsonAdapter.OrderedJsonObjectGenericJsonAdapterFactory(CategoryContentRule::class.java))
            .add(OrderedJsonObjectGenericJsonAdapter.OrderedJsonObjectGenericJsonAdapterFactory(ContentRule::class.java))
            .add(OrderedJsonObjectGenericJsonAdapter.OrderedJsonObjectGenericJsonAdapterFactory(FilterSection::class.java))
            .add(OrderedJsonObjectGenericJsonAdapter.OrderedJsonObjectGenericJsonAdapterFactory(Section::class.java))
            .add(OrderedJsonObjectGenericJsonAdapter.OrderedJsonObjectGenericJsonAdapterFactory(GradientStyle::class.java))
            .add(OrderedJsonObjectGenericJsonAdapter.OrderedJsonObjectGenericJsonAdapterFactory(NavigationStyle::class.java))
            .add(OrderedJsonObjectGenericJsonAdapter.OrderedJsonObjectGenericJsonAdapterFactory(MenuItemWrapperStyle::class.java))
            .add(OrderedJsonObjectGenericJsonAdapter.OrderedJsonObjectGenericJsonAdapterFactory(SimplifiedMenuItemWrapperStyle::class.java))
            .add(OrderedJsonObjectGenericJsonAdapter.OrderedJsonObjectGenericJsonAdapterFactory(Style::class.java))
            .add(OrderedJsonObjectFloatJsonAdapter)
            .add(OrderedJsonObjectStringJsonAdapter)
            .add(TrackUserActivityTypeJsonAdapter)
            .add(ChatTypeJsonAdapter)
            .add(PromotionsScreenTypeJsonAdapter)
            .add(PromotionTypeJsonAdapter)
            .add(ActionTypeJsonAdapter)
            .add(RegulationTypeJsonAdapter)
            .add(MyGamesScreenTypeJsonAdapter)
            .add(GameProviderJsonAdapter)
            .add(IntegrationTypeJsonAdapter)
            .add(VisibilityJsonAdapter)
            .add(MenuItemOsJsonAdapter)
            .add(AlignmentJsonAdapter)
            .add(EventParamValueJsonAdapter)
            .add(EventParamMapJsonAdapter)
            .build()

    // Adapter for Map<String, Any> objects
    val mapAdapter: JsonAdapter<Map<String, Any>> by lazy {
        // Moshi needs the full generic type to choose its map adapter. Because the value type is
        // Any, each value is written with the adapter for its runtime class.
        val type = Types.newParameterizedType(
            Map::class.java, String::class.java, Any::class.java
        )
        // Lazy initialization is synchronized by default, so concurrent first callers all share
        // one adapter instance.
        moshi.adapter<Map<String, Any>>(type)
    }

    // Adapter for Style objects
    val styleAdapter: JsonAdapter<Style> by lazy {
        // Moshi asks the factories in the order they were added above. Style is therefore handled
        // by the first added factory that returns an adapter for it, and otherwise by Moshi's
        // default lookup.
        moshi.adapter(Style::class.java)
    }

    /**
     * Converts a parsed JSON map into the given config type.
     * @param json The parsed JSON map
     * @return The parsed object
     */
    inline fun <reified T : Any> fromJson(json: Any): T? {
        // Any argument that is not a Map throws ClassCastException at this cast.
        @Suppress("UNCHECKED_CAST")
        val jsonStr = mapAdapter.toJson(json as Map<String, Any>)
        // For example, a map holding "name" to "x" is written as {"name":"x"}, and T's adapter
        // then reads that text. T::class.java drops any type arguments, so T is looked up as a raw
        // class.
        return moshi.adapter(T::class.java).fromJson(JsonReader.of(Buffer().writeUtf8(jsonStr)))
    }

    /**
     * Input of an unexpected kind gives null instead of an exception; only failures while reading
     * the map's content throw.
     */
    fun toStyle(json: Any?): Style? {
        // The OrderedJSONObject branch comes before the Map branch, so such an object yields null
        // even if it is also a Map. A value that is already a Style is returned as it is, without
        // a copy.
        return when (json) {
            is OrderedJSONObject<*> -> null
            is Style -> json
            is Map<*, *> -> {
                @Suppress("UNCHECKED_CAST")
                val map = runCatching { json as Map<String, Any> }.getOrNull() ?: return null
                // Writing the map out as text lets styleAdapter, with whatever factory handles
                // Style, do all the field mapping.
                val jsonStr = mapAdapter.toJson(map)
                // Errors from the content, such as a JsonDataException for a wrongly typed field,
                // are not caught here and reach the caller.
                styleAdapter.fromJson(JsonReader.of(Buffer().writeUtf8(jsonStr)))
            }
            else -> null
        }
    }
}
