package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.JsonClass

/**
 * Each property getter resolves its value in this order: this style's keyValueMap entry, then the
 * backing field, then the parent's keyValueMap. Whatever the parent supplies is cached locally.
 */
@JsonClass(generateAdapter = true)
open class Style : StyleMap(), FilteredItem,
    ImageStyle,
    MarginsStyle,
    TabsStyle,
    PageBackgroundStyle,
    PaddingStyle,
    PositionStyle,
    ProgressStyle,
    SeekBarStyle,
    SizeStyle,
    SwitchStyle,
    ChipStyle
{
    // A miss on the parent still stores null under the key. Every later read then returns null
    // from the map, even if the backing field is assigned afterwards.
    override var text: String? = null
        get() {
            // The map key is the property name, so "text" here. Renaming the property changes
            // which entry it reads and writes.
            val key = this::text.name
            return when {
                // containsKey is checked rather than the value, so an entry mapped to null still
                // takes priority over the field.
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    // Only the parent's keyValueMap is read, not its getter. A value held only in
                    // the parent's backing field, or further up the chain, is not inherited unless
                    // the parent has cached it.
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }

    public override var textAlignment: Alignment? = null
        get() { //can be overriden
            val key = this::textAlignment.name
            return when {
                keyValueMap.containsKey(key) -> keyValueMap[key] as Alignment?
                field === null -> {
                    // The non-local return yields null from the getter, the same result as the run
                    // form used by the other properties.
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as Alignment }
                        ?: return null.also { keyValueMap[key] = null }
                }
                else -> field
            }
        }

    override var textBackground: String? = null
        get() {
            val key = this::textBackground.name
            return when {
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: return null.also { keyValueMap[key] = null }
                }
                else -> field
            }
        }

    open var textBoldsType: List<String>? = null
        get() {
            val key = this::textBoldsType.name
            return when {
                // The cast is unchecked for the element type, so a parent list holding non-String
                // items passes here and fails only where an element is read.
                keyValueMap.containsKey(key) -> keyValueMap[key] as List<String>?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as List<String> }
                        ?: return null.also { keyValueMap[key] = null }
                }
                else -> field
            }
        }

    public override var textColor: String? = null
        get() {
            val key = this::textColor.name
            return when {
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }

    open var textColors: MutableList<String>? = null
        get() {
            val key = this::textColors.name
            return when {
                keyValueMap.containsKey(key) -> keyValueMap[key] as MutableList<String>?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as MutableList<String> }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }

    override var textFieldHintColor: String? = null
        get() {
            val key = this::textFieldHintColor.name
            return when {
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }

    override var textFieldImageLeft: String? = null
        get() {
            val key = this::textFieldImageLeft.name
            return when {
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }

    override var textFieldInputType: String? = null
        get() {
            val key = this::textFieldInputType.name
            return when {
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }

    // Unlike the other properties, a miss caches 0. Later reads return 0 from the map rather than
    // a field assigned afterwards.
    open var textSize: Int? = null
        get() {
            val key = this::textSize.name
            return when {
                keyValueMap.containsKey(key) -> keyValueMap[key] as Int?
                field === null -> {
                    // an Int value that is set nowhere falls back to 0, not null
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as Int }
                        ?: return 0.also { keyValueMap[key] = 0 }
                }
                else -> field
            }
        }

    var tileLabels: OrderedJSONObject<Style>? = null
        get() {
            val key = this::tileLabels.name
            return when {
                keyValueMap.containsKey(key) -> keyValueMap[key] as OrderedJSONObject<Style>?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as OrderedJSONObject<Style> }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }

    open var timeFormat: String? = null
        get() {
            val key = this::timeFormat.name
            return when {
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }

    open var tintColor: String? = null
        get() {
            val key = this::tintColor.name
            return when {
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }

    open var topBarLeftImage: String? = null
        get() {
            val key = this::topBarLeftImage.name
            return when {
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }

    open var topBarRightImage: String? = null
        get() {
            val key = this::topBarRightImage.name
            return when {
                keyValueMap.containsKey(key) -> keyValueMap[key] as String?
                field === null -> {
                    parentStyle?.keyValueMap?.get(key)
                        ?.let { keyValueMap[key] = it; it as String }
                        ?: run { keyValueMap[key] = null; null }
                }
                else -> field
            }
        }

    open var topBarScrollingEnable: Boolean = false
        get() {
            // no lookup in the parent style for this flag
            val key = this::topBarScrollingEnable.name
            // A missing entry, a null entry or false all read as false. An entry of any
            // non-Boolean type fails the cast.
            return (if (keyValueMap.containsKey(key)) keyValueMap[key] as Boolean? else field) == true
        }
}
