package com.bralevo.middle.model.config.lobby.style

import com.squareup.moshi.JsonClass

// Nullable style fields for the phone height, placeholder colours, progress indicator colours and
// images, the right-top background image and the role description. Each getter prefers a value
// already stored in keyValueMap, then the field, then the parent style's value, and finally a
// default for the property type; values taken from the parent or the default are stored in keyValueMap.
@JsonClass(generateAdapter = true)
data class SimplifiedStyle(
    @JvmField var phoneHeight: Int? = null,
    @JvmField var placeholderBackgroundColor: String? = null,
    @JvmField var placeholderTextPrimaryColor: String? = null,
    @JvmField var placeholderTextSecondaryColor: String? = null,
    @JvmField var progressActiveColor: String? = null,
    @JvmField var progressAnimationUmageUrl: String? = null,
    @JvmField var progressColor: String? = null,
    @JvmField var progressColorMax: String? = null,
    @JvmField var progressColorMin: String? = null,
    @JvmField var progressInactiveColor: String? = null,
    @JvmField var progressInnerCircleColor: String? = null,
    @JvmField var progressOuterCircleColor: String? = null,
    @JvmField var progressPlayImageUrl: String? = null,
    @JvmField var rightTopBackgroundImage: String? = null,
    @JvmField var roleDescription: String? = null
) : Style() {
	/**
	 * Reading may write to keyValueMap, so the first call fixes the result for every later call on
	 * this instance.
	 */
	override fun getPhoneHeight(): Int? {
		var value = phoneHeight
		val property = this::phoneHeight
		// The key is the Kotlin property name, "phoneHeight" here. Renaming the property also
		// renames the key shared with the parent's keyValueMap.
		val key = property.name
		// A stored entry wins even when the field is set and even when the stored value is null.
		// Once a key is in keyValueMap, later changes to the field or to the parent's map are not
		// seen by this getter.
		if(keyValueMap.containsKey(key)) {
			// The entry must be an Int or null. An entry of another type under this key makes the
			// cast throw ClassCastException.
			value = keyValueMap[key] as Int?
		} else if(value == null) {
			// Only the parent's keyValueMap is read, not its fields or getters, so a parent value
			// that was never put into its map is not inherited. A parent entry holding null counts
			// as absent here.
			val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
			if(defaultValue != null) {
				keyValueMap[key] = defaultValue
				value = defaultValue as Int?
			}  else {
				// The subject is fixed at Int::class, so this always yields 0. With no stored
				// entry, no field value and no parent entry, getPhoneHeight returns 0, not null.
				val typeDefaultValue :Any?  = when(Int::class)  {
						Int::class -> 0
						Boolean::class -> false
						else -> null
				}
				// Storing the fallback means the parent is asked at most once per key; a parent
				// entry added later is ignored.
				keyValueMap[key] = typeDefaultValue
				value = typeDefaultValue as Int?
			}
		}
		// A non-null field with no stored entry is returned as is and is never written to
		// keyValueMap.
		return value
	}
	/**
	 * Same lookup order as getPhoneHeight, but entries are cast to String, so a non-String entry
	 * under this key makes the cast throw.
	 */
	override fun getPlaceholderBackgroundColor(): String? {
		var value = placeholderBackgroundColor
		val property = this::placeholderBackgroundColor
		val key = property.name
		if(keyValueMap.containsKey(key)) {
			value = keyValueMap[key] as String?
		} else if(value == null) {
			val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
			if(defaultValue != null) {
				// Storing the parent's value here copies only the reference held in its map at
				// this moment.
				keyValueMap[key] = defaultValue
				value = defaultValue as String?
			}  else {
				// String::class matches neither branch, so the type default is always null. That
				// null is still stored, so every later call returns null from keyValueMap without
				// looking at the field or the parent again.
				val typeDefaultValue :Any?  = when(String::class)  {
						Int::class -> 0
						Boolean::class -> false
						else -> null
				}
				keyValueMap[key] = typeDefaultValue
				value = typeDefaultValue as String?
			}
		}
		return value
	}
	override fun getPlaceholderTextPrimaryColor(): String? {
		var value = placeholderTextPrimaryColor
		val property = this::placeholderTextPrimaryColor
		val key = property.name
		if(keyValueMap.containsKey(key)) {
			value = keyValueMap[key] as String?
		} else if(value == null) {
			val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
			if(defaultValue != null) {
				keyValueMap[key] = defaultValue
				value = defaultValue as String?
			}  else {
				val typeDefaultValue :Any?  = when(String::class)  {
						Int::class -> 0
						Boolean::class -> false
						else -> null
				}
				keyValueMap[key] = typeDefaultValue
				value = typeDefaultValue as String?
			}
		}
		return value
	}
	override fun getPlaceholderTextSecondaryColor(): String? {
		var value = placeholderTextSecondaryColor
		val property = this::placeholderTextSecondaryColor
		val key = property.name
		if(keyValueMap.containsKey(key)) {
			value = keyValueMap[key] as String?
		} else if(value == null) {
			val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
			if(defaultValue != null) {
				keyValueMap[key] = defaultValue
				value = defaultValue as String?
			}  else {
				val typeDefaultValue :Any?  = when(String::class)  {
						Int::class -> 0
						Boolean::class -> false
						else -> null
				}
				keyValueMap[key] = typeDefaultValue
				value = typeDefaultValue as String?
			}
		}
		return value
	}
	override fun getProgressActiveColor(): String? {
		var value = progressActiveColor
		val property = this::progressActiveColor
		val key = property.name
		if(keyValueMap.containsKey(key)) {
			value = keyValueMap[key] as String?
		} else if(value == null) {
			val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
			if(defaultValue != null) {
				keyValueMap[key] = defaultValue
				value = defaultValue as String?
			}  else {
				val typeDefaultValue :Any?  = when(String::class)  {
						Int::class -> 0
						Boolean::class -> false
						else -> null
				}
				keyValueMap[key] = typeDefaultValue
				value = typeDefaultValue as String?
			}
		}
		return value
	}
	override fun getProgressAnimationUmageUrl(): String? {
		var value = progressAnimationUmageUrl
		val property = this::progressAnimationUmageUrl
		val key = property.name
		if(keyValueMap.containsKey(key)) {
			value = keyValueMap[key] as String?
		} else if(value == null) {
			val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
			if(defaultValue != null) {
				keyValueMap[key] = defaultValue
				value = defaultValue as String?
			}  else {
				val typeDefaultValue :Any?  = when(String::class)  {
						Int::class -> 0
						Boolean::class -> false
						else -> null
				}
				keyValueMap[key] = typeDefaultValue
				value = typeDefaultValue as String?
			}
		}
		return value
	}
	override fun getProgressColor(): String? {
		var value = progressColor
		val property = this::progressColor
		val key = property.name
		if(keyValueMap.containsKey(key)) {
			value = keyValueMap[key] as String?
		} else if(value == null) {
			val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
			if(defaultValue != null) {
				keyValueMap[key] = defaultValue
				value = defaultValue as String?
			}  else {
				val typeDefaultValue :Any?  = when(String::class)  {
						Int::class -> 0
						Boolean::class -> false
						else -> null
				}
				keyValueMap[key] = typeDefaultValue
				value = typeDefaultValue as String?
			}
		}
		return value
	}
	override fun getProgressColorMax(): String? {
		var value = progressColorMax
		val property = this::progressColorMax
		val key = property.name
		if(keyValueMap.containsKey(key)) {
			value = keyValueMap[key] as String?
		} else if(value == null) {
			val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
			if(defaultValue != null) {
				keyValueMap[key] = defaultValue
				value = defaultValue as String?
			}  else {
				val typeDefaultValue :Any?  = when(String::class)  {
						Int::class -> 0
						Boolean::class -> false
						else -> null
				}
				keyValueMap[key] = typeDefaultValue
				value = typeDefaultValue as String?
			}
		}
		return value
	}
	override fun getProgressColorMin(): String? {
		var value = progressColorMin
		val property = this::progressColorMin
		val key = property.name
		if(keyValueMap.containsKey(key)) {
			value = keyValueMap[key] as String?
		} else if(value == null) {
			val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
			if(defaultValue != null) {
				keyValueMap[key] = defaultValue
				value = defaultValue as String?
			}  else {
				val typeDefaultValue :Any?  = when(String::class)  {
						Int::class -> 0
						Boolean::class -> false
						else -> null
				}
				keyValueMap[key] = typeDefaultValue
				value = typeDefaultValue as String?
			}
		}
		return value
	}
	override fun getProgressInactiveColor(): String? {
		var value = progressInactiveColor
		val property = this::progressInactiveColor
		val key = property.name
		if(keyValueMap.containsKey(key)) {
			value = keyValueMap[key] as String?
		} else if(value == null) {
			val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
			if(defaultValue != null) {
				keyValueMap[key] = defaultValue
				value = defaultValue as String?
			}  else {
				val typeDefaultValue :Any?  = when(String::class)  {
						Int::class -> 0
						Boolean::class -> false
						else -> null
				}
				keyValueMap[key] = typeDefaultValue
				value = typeDefaultValue as String?
			}
		}
		return value
	}
	override fun getProgressInnerCircleColor(): String? {
		var value = progressInnerCircleColor
		val property = this::progressInnerCircleColor
		val key = property.name
		if(keyValueMap.containsKey(key)) {
			value = keyValueMap[key] as String?
		} else if(value == null) {
			val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
			if(defaultValue != null) {
				keyValueMap[key] = defaultValue
				value = defaultValue as String?
			}  else {
				val typeDefaultValue :Any?  = when(String::class)  {
						Int::class -> 0
						Boolean::class -> false
						else -> null
				}
				keyValueMap[key] = typeDefaultValue
				value = typeDefaultValue as String?
			}
		}
		return value
	}
	override fun getProgressOuterCircleColor(): String? {
		var value = progressOuterCircleColor
		val property = this::progressOuterCircleColor
		val key = property.name
		if(keyValueMap.containsKey(key)) {
			value = keyValueMap[key] as String?
		} else if(value == null) {
			val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
			if(defaultValue != null) {
				keyValueMap[key] = defaultValue
				value = defaultValue as String?
			}  else {
				val typeDefaultValue :Any?  = when(String::class)  {
						Int::class -> 0
						Boolean::class -> false
						else -> null
				}
				keyValueMap[key] = typeDefaultValue
				value = typeDefaultValue as String?
			}
		}
		return value
	}
	override fun getProgressPlayImageUrl(): String? {
		var value = progressPlayImageUrl
		val property = this::progressPlayImageUrl
		val key = property.name
		if(keyValueMap.containsKey(key)) {
			value = keyValueMap[key] as String?
		} else if(value == null) {
			val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
			if(defaultValue != null) {
				keyValueMap[key] = defaultValue
				value = defaultValue as String?
			}  else {
				val typeDefaultValue :Any?  = when(String::class)  {
						Int::class -> 0
						Boolean::class -> false
						else -> null
				}
				keyValueMap[key] = typeDefaultValue
				value = typeDefaultValue as String?
			}
		}
		return value
	}
	override fun getRightTopBackgroundImage(): String? {
		var value = rightTopBackgroundImage
		val property = this::rightTopBackgroundImage
		val key = property.name
		if(keyValueMap.containsKey(key)) {
			value = keyValueMap[key] as String?
		} else if(value == null) {
			val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
			if(defaultValue != null) {
				keyValueMap[key] = defaultValue
				value = defaultValue as String?
			}  else {
				val typeDefaultValue :Any?  = when(String::class)  {
						Int::class -> 0
						Boolean::class -> false
						else -> null
				}
				keyValueMap[key] = typeDefaultValue
				value = typeDefaultValue as String?
			}
		}
		return value
	}
	/**
	 * Like the other String getters, this returns null when neither this style, its map nor the
	 * parent's map has a value.
	 */
	override fun getRoleDescription(): String? {
		var value = roleDescription
		val property = this::roleDescription
		val key = property.name
		if(keyValueMap.containsKey(key)) {
			value = keyValueMap[key] as String?
		} else if(value == null) {
			val defaultValue :Any? = parentStyle?.keyValueMap?.get(key)
			if(defaultValue != null) {
				keyValueMap[key] = defaultValue
				value = defaultValue as String?
			}  else {
				val typeDefaultValue :Any?  = when(String::class)  {
						Int::class -> 0
						Boolean::class -> false
						else -> null
				}
				keyValueMap[key] = typeDefaultValue
				value = typeDefaultValue as String?
			}
		}
		return value
	}
}
