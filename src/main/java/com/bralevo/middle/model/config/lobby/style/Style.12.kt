package com.bralevo.middle.model.config.lobby.style

import com.bralevo.unified.commons.model.filter.FilteredItem
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass

// Each keyed getter reads the value from the key-value map, falls back to the parent style,
// and otherwise stores a default for the property's type (0 for Int, false for Boolean, else null).
@JsonClass(generateAdapter = true)
open class Style : StyleMap(), FilteredItem, SeekBarStyle, MarginsStyle, PaddingStyle, PageBackgroundStyle, ImageStyle,
        SwitchStyle, ProgressStyle, TabsStyle, ChipStyle, SizeStyle, PositionStyle {

  /**
   * In every keyed getter below, an entry in keyValueMap wins over the backing field. The default
   * setter only writes the field, so once the key is in the map, a later assignment is no longer
   * seen through the getter.
   */
  open var stringImage_disabled: String? = null
    get() {
      // When the key is absent and the field is non-null, the field is returned as is and nothing
      // is cached.
      var value = field
      val keyName = ::stringImage_disabled.name

      // This is a containsKey test, not a null check. A key stored with a null value still counts
      // as present, so a cached null from an earlier miss is returned without asking the parent
      // again.
      if (keyValueMap.containsKey(keyName)){
        // The cast throws ClassCastException if the map holds a value of another type under this
        // key.
        value = keyValueMap[keyName] as String?
      } else if (value == null) {
        // Only the parent's map is read, not its getter. A value the parent holds only in its
        // backing field, or would itself inherit, is seen only after the parent's own getter has
        // cached it into its map.
        val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
        if (parentValue != null){
          // Copying the parent value into this map pins it, and later changes to the parent's map
          // are not picked up here.
          keyValueMap[keyName] = parentValue
          value = parentValue as String?
        } else {
          // String matches neither branch, so the default here is null.
          val defaultValue = when (String::class as KClass<*>) {
            Boolean::class -> false as Any?
            Int::class -> 0 as Any?
            else -> null
          }
          // The null default is cached as well, so a miss is resolved once. After this the key
          // stays present and the parent is never checked for it again.
          keyValueMap[keyName] = defaultValue
          value = defaultValue as String?
        }
      }
      return value
    }

  open var stringImage_inactive: String? = null
    get() {
      var value = field
      val keyName = ::stringImage_inactive.name

      if (keyValueMap.containsKey(keyName)){
        value = keyValueMap[keyName] as String?
      } else if (value == null) {
        val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
        if (parentValue != null){
          keyValueMap[keyName] = parentValue
          value = parentValue as String?
        } else {
          val defaultValue = when (String::class as KClass<*>) {
            Boolean::class -> false as Any?
            Int::class -> 0 as Any?
            else -> null
          }
          keyValueMap[keyName] = defaultValue
          value = defaultValue as String?
        }
      }
      return value
    }

  open var stringURL: String? = null
    get() {
      var value = field
      val keyName = ::stringURL.name

      if (keyValueMap.containsKey(keyName)){
        value = keyValueMap[keyName] as String?
      } else if (value == null) {
        val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
        if (parentValue != null){
          keyValueMap[keyName] = parentValue
          value = parentValue as String?
        } else {
          val defaultValue = when (String::class as KClass<*>) {
            Boolean::class -> false as Any?
            Int::class -> 0 as Any?
            else -> null
          }
          keyValueMap[keyName] = defaultValue
          value = defaultValue as String?
        }
      }
      return value
    }

  open var stringUrl: String? = null
    get() {
      var value = field
      val keyName = ::stringUrl.name

      if (keyValueMap.containsKey(keyName)){
        value = keyValueMap[keyName] as String?
      } else if (value == null) {
        val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
        if (parentValue != null){
          keyValueMap[keyName] = parentValue
          value = parentValue as String?
        } else {
          val defaultValue = when (String::class as KClass<*>) {
            Boolean::class -> false as Any?
            Int::class -> 0 as Any?
            else -> null
          }
          keyValueMap[keyName] = defaultValue
          value = defaultValue as String?
        }
      }
      return value
    }

  /**
   * This uses the same lookup as the keyed getters, but with a caller-given key and no backing
   * field. A null key returns null without touching the map.
   */
  fun getStyleByKey(key: String?): Style? {
    key?.let {
      var value: Style? = null
      val keyName = it

      if (keyValueMap.containsKey(keyName)){
        value = keyValueMap[keyName] as Style?
      } else {
        val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
        if (parentValue != null){
          keyValueMap[keyName] = parentValue
          value = parentValue as Style?
        } else {
          val defaultValue = when (Style::class as KClass<*>) {
            Boolean::class -> false as Any?
            Int::class -> 0 as Any?
            else -> null
          }
          // A missing key leaves a null entry in the map, so each distinct key asked for adds an
          // entry.
          keyValueMap[keyName] = defaultValue
          value = defaultValue as Style?
        }
      }
      return value
    }
    return null
  }

  open var styleGradient: GradientStyle? = null
    get() {
      var value = field
      val keyName = ::styleGradient.name

      if (keyValueMap.containsKey(keyName)){
        value = keyValueMap[keyName] as GradientStyle?
      } else if (value == null) {
        val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
        if (parentValue != null){
          keyValueMap[keyName] = parentValue
          value = parentValue as GradientStyle?
        } else {
          val defaultValue = when (GradientStyle::class as KClass<*>) {
            Boolean::class -> false as Any?
            Int::class -> 0 as Any?
            else -> null
          }
          keyValueMap[keyName] = defaultValue
          value = defaultValue as GradientStyle?
        }
      }
      return value
    }

  open var styleGradient_pressed: GradientStyle? = null
    get() {
      var value = field
      val keyName = ::styleGradient_pressed.name

      if (keyValueMap.containsKey(keyName)){
        value = keyValueMap[keyName] as GradientStyle?
      } else if (value == null) {
        val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
        if (parentValue != null){
          keyValueMap[keyName] = parentValue
          value = parentValue as GradientStyle?
        } else {
          val defaultValue = when (GradientStyle::class as KClass<*>) {
            Boolean::class -> false as Any?
            Int::class -> 0 as Any?
            else -> null
          }
          keyValueMap[keyName] = defaultValue
          value = defaultValue as GradientStyle?
        }
      }
      return value
    }

  open var styleGradient_selected: GradientStyle? = null
    get() {
      var value = field
      val keyName = ::styleGradient_selected.name

      if (keyValueMap.containsKey(keyName)){
        value = keyValueMap[keyName] as GradientStyle?
      } else if (value == null) {
        val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
        if (parentValue != null){
          keyValueMap[keyName] = parentValue
          value = parentValue as GradientStyle?
        } else {
          val defaultValue = when (GradientStyle::class as KClass<*>) {
            Boolean::class -> false as Any?
            Int::class -> 0 as Any?
            else -> null
          }
          keyValueMap[keyName] = defaultValue
          value = defaultValue as GradientStyle?
        }
      }
      return value
    }

  override var switchBackgroundColor: String? = null
    get() {
      var value = field
      val keyName = ::switchBackgroundColor.name

      if (keyValueMap.containsKey(keyName)){
        value = keyValueMap[keyName] as String?
      } else if (value == null) {
        val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
        if (parentValue != null){
          keyValueMap[keyName] = parentValue
          value = parentValue as String?
        } else {
          val defaultValue = when (String::class as KClass<*>) {
            Boolean::class -> false as Any?
            Int::class -> 0 as Any?
            else -> null
          }
          keyValueMap[keyName] = defaultValue
          value = defaultValue as String?
        }
      }
      return value
    }

  /**
   * This value is not cached itself. It falls back to switchBackgroundColor only when
   * colorThumb_unselected_android is null, and that read may cache an entry for
   * switchBackgroundColor.
   */
  override val switchBackgroundUnselectedColor: String?
    get() = colorThumb_unselected_android ?: switchBackgroundColor

  override var switchColor: String? = null
    get() {
      var value = field
      val keyName = ::switchColor.name

      if (keyValueMap.containsKey(keyName)){
        value = keyValueMap[keyName] as String?
      } else if (value == null) {
        val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
        if (parentValue != null){
          keyValueMap[keyName] = parentValue
          value = parentValue as String?
        } else {
          val defaultValue = when (String::class as KClass<*>) {
            Boolean::class -> false as Any?
            Int::class -> 0 as Any?
            else -> null
          }
          keyValueMap[keyName] = defaultValue
          value = defaultValue as String?
        }
      }
      return value
    }

  override var switchColorTint: String? = null
    get() {
      var value = field
      val keyName = ::switchColorTint.name

      if (keyValueMap.containsKey(keyName)){
        value = keyValueMap[keyName] as String?
      } else if (value == null) {
        val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
        if (parentValue != null){
          keyValueMap[keyName] = parentValue
          value = parentValue as String?
        } else {
          val defaultValue = when (String::class as KClass<*>) {
            Boolean::class -> false as Any?
            Int::class -> 0 as Any?
            else -> null
          }
          keyValueMap[keyName] = defaultValue
          value = defaultValue as String?
        }
      }
      return value
    }

  /**
   * This holds a whole Style, and inheriting it puts the parent's own object into this map, so
   * both styles share one instance.
   */
  open var switchStyle: Style? = null
    get() {
      var value = field
      val keyName = ::switchStyle.name

      if (keyValueMap.containsKey(keyName)){
        value = keyValueMap[keyName] as Style?
      } else if (value == null) {
        val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
        if (parentValue != null){
          keyValueMap[keyName] = parentValue
          value = parentValue as Style?
        } else {
          val defaultValue = when (Style::class as KClass<*>) {
            Boolean::class -> false as Any?
            Int::class -> 0 as Any?
            else -> null
          }
          keyValueMap[keyName] = defaultValue
          value = defaultValue as Style?
        }
      }
      return value
    }

  open var tabBarBackgroundColor: String? = null
    get() {
      var value = field
      val keyName = ::tabBarBackgroundColor.name

      if (keyValueMap.containsKey(keyName)){
        value = keyValueMap[keyName] as String?
      } else if (value == null) {
        val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
        if (parentValue != null){
          keyValueMap[keyName] = parentValue
          value = parentValue as String?
        } else {
          val defaultValue = when (String::class as KClass<*>) {
            Boolean::class -> false as Any?
            Int::class -> 0 as Any?
            else -> null
          }
          keyValueMap[keyName] = defaultValue
          value = defaultValue as String?
        }
      }
      return value
    }

  open var tabBarFont: Style? = null
    get() {
      var value = field
      val keyName = ::tabBarFont.name

      if (keyValueMap.containsKey(keyName)){
        value = keyValueMap[keyName] as Style?
      } else if (value == null) {
        val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
        if (parentValue != null){
          keyValueMap[keyName] = parentValue
          value = parentValue as Style?
        } else {
          val defaultValue = when (Style::class as KClass<*>) {
            Boolean::class -> false as Any?
            Int::class -> 0 as Any?
            else -> null
          }
          keyValueMap[keyName] = defaultValue
          value = defaultValue as Style?
        }
      }
      return value
    }

  override var tabHeight: Int? = null
    get() {
      var value = field
      val keyName = ::tabHeight.name

      if (keyValueMap.containsKey(keyName)){
        value = keyValueMap[keyName] as Int?
      } else if (value == null) {
        val parentValue: Any? = parentStyle?.keyValueMap?.get(keyName)
        if (parentValue != null){
          keyValueMap[keyName] = parentValue
          value = parentValue as Int?
        } else {
          // Int is the only type here with a non-null default. With no map entry, no field and no
          // parent value, tabHeight yields 0 and stores 0. It still returns null if the map
          // already holds null for the key.
          val defaultValue = when (Int::class as KClass<*>) {
            Boolean::class -> false as Any?
            Int::class -> 0 as Any?
            else -> null
          }
          keyValueMap[keyName] = defaultValue
          value = defaultValue as Int?
        }
      }
      return value
    }

}
