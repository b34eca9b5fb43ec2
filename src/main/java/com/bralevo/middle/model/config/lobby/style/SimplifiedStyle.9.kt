package com.bralevo.middle.model.config.lobby.style

import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.JsonClass

/**
 * Style whose getters return their own value, or a value already cached in keyValueMap,
 * or the parent style's value, or a default for the property type. Parent values and
 * defaults are cached in keyValueMap.
 */
@JsonClass(generateAdapter = true)
class SimplifiedStyle : Style() {

	@JvmField
	var marginBottom: Int? = null

	@JvmField
	var marginLeft: Int? = null

	@JvmField
	var marginRight: Int? = null

	@JvmField
	var marginTop: Int? = null

	@JvmField
	var menuPosition: String? = null

    @JvmField
	var navigationStyleList: OrderedJSONObject<NavigationStyle>? = null

	@JvmField
	var nextArrowUrl: String? = null

	@JvmField
	var paddingBottom: Int? = null

	@JvmField
	var paddingEnd: Int? = null

	@JvmField
	var paddingStart: Int? = null

	@JvmField
	var paddingTop: Int? = null

	@JvmField
	var pageControlCircleColor: String? = null

	@JvmField
	var pageControlPositionType: String? = null

	@JvmField
	var pageControlSelectedColor: String? = null

	lateinit var menuStyle: OrderedJSONObject<MenuItemWrapperStyle>

	/**
	 * Lookup order is: this style's keyValueMap, then this field, then the parent's keyValueMap,
	 * then a type default. Only the parent's map is read, not its getter, so a parent value is
	 * found only once the parent has it in keyValueMap. Every getter below follows this order.
	 */
	override fun getMarginBottom(): Int? {
		// The property name, here "marginBottom", is both the cache key and the key read from the
		// parent, so renaming the property changes both.
		val myKey = ::marginBottom.name
		return when {
			// The cache wins over the field. If the parent lookup stored 8 while marginBottom was
			// null, setting marginBottom = 4 afterwards still returns 8. A stored null also counts
			// as present and is returned as null.
			keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as Int?
			marginBottom != null -> marginBottom
			else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (Int::class) {
				// The subject is a constant class, so in the Int getters this branch always yields
				// 0. A missing parent value therefore caches 0, never null.
				Int::class -> 0
				Boolean::class -> false
				else -> null
			}).also {
				//save this default style because it will be not overridden by other styles
				keyValueMap[myKey] = it
			} as Int?
		}
	}

	override fun getMarginLeft(): Int? {
		val myKey = ::marginLeft.name
		return when {
			keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as Int?
			marginLeft != null -> marginLeft
			else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (Int::class) {
				Int::class -> 0
				Boolean::class -> false
				else -> null
			}).also {
				//save this default style because it will be not overridden by other styles
				keyValueMap[myKey] = it
			} as Int?
		}
	}

	override fun getMarginRight(): Int? {
		val myKey = ::marginRight.name
		return when {
			keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as Int?
			marginRight != null -> marginRight
			else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (Int::class) {
				Int::class -> 0
				Boolean::class -> false
				else -> null
			}).also {
				//save this default style because it will be not overridden by other styles
				keyValueMap[myKey] = it
			} as Int?
		}
	}

	override fun getMarginTop(): Int? {
		val myKey = ::marginTop.name
		return when {
			keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as Int?
			marginTop != null -> marginTop
			else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (Int::class) {
				Int::class -> 0
				Boolean::class -> false
				else -> null
			}).also {
				//save this default style because it will be not overridden by other styles
				keyValueMap[myKey] = it
			} as Int?
		}
	}

	override fun getMenuPosition(): String? {
		val myKey = ::menuPosition.name
		return when {
			keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as String?
			menuPosition != null -> menuPosition
			else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (String::class) {
				// In the String getters neither branch matches, so the default is null and that
				// null is cached.
				Int::class -> 0
				Boolean::class -> false
				else -> null
			}).also {
				//save this default style because it will be not overridden by other styles
				keyValueMap[myKey] = it
			} as String?
		}
	}

    /**
     * menuStyle is lateinit, so isInitialized takes the place of the null check, since reading it
     * uninitialized would throw. The trailing OrderedJSONObject(0) is not stored in keyValueMap.
     * While nothing else is found, each call returns a new empty instance rather than null.
     */
    override fun getMenuStyle(): OrderedJSONObject<MenuItemWrapperStyle> {
		val myKey = ::menuStyle.name
		return when {
			keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as OrderedJSONObject<MenuItemWrapperStyle>?
			::menuStyle.isInitialized -> menuStyle
			else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (OrderedJSONObject::class) {
				Int::class -> 0
				Boolean::class -> false
				else -> null
			}).also {
				//save this default style because it will be not overridden by other styles
				keyValueMap[myKey] = it
			} as OrderedJSONObject<MenuItemWrapperStyle>?
		} ?: OrderedJSONObject(0)
	}

    /**
     * Unlike getMenuStyle, this getter has no empty fallback, so null is returned and cached when
     * neither this style nor the parent's map holds a value.
     */
    override fun getNavigationStyleList(): OrderedJSONObject<NavigationStyle>? {
		val myKey = ::navigationStyleList.name

		return when {
			keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as OrderedJSONObject<NavigationStyle>?
			navigationStyleList != null -> navigationStyleList
			else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (OrderedJSONObject::class) {
				Int::class -> 0
				Boolean::class -> false
				else -> null
			}).also {
				//save this default style because it will be not overridden by other styles
				keyValueMap[myKey] = it
			} as OrderedJSONObject<NavigationStyle>?
		}
	}

	override fun getNextArrowUrl(): String? {
		val myKey = ::nextArrowUrl.name
		return when {
			keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as String?
			nextArrowUrl != null -> nextArrowUrl
			else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (String::class) {
				Int::class -> 0
				Boolean::class -> false
				else -> null
			}).also {
				//save this default style because it will be not overridden by other styles
				keyValueMap[myKey] = it
			} as String?
		}
	}

	override fun getPaddingBottom(): Int? {
		val myKey = ::paddingBottom.name
		return when {
			keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as Int?
			paddingBottom != null -> paddingBottom
			else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (Int::class) {
				Int::class -> 0
				Boolean::class -> false
				else -> null
			}).also {
				//save this default style because it will be not overridden by other styles
				keyValueMap[myKey] = it
			} as Int?
		}
	}

	override fun getPaddingEnd(): Int? {
		val myKey = ::paddingEnd.name
		return when {
			keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as Int?
			paddingEnd != null -> paddingEnd
			else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (Int::class) {
				Int::class -> 0
				Boolean::class -> false
				else -> null
			}).also {
				//save this default style because it will be not overridden by other styles
				keyValueMap[myKey] = it
			} as Int?
		}
	}

	override fun getPaddingStart(): Int? {
		val myKey = ::paddingStart.name
		return when {
			keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as Int?
			paddingStart != null -> paddingStart
			else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (Int::class) {
				Int::class -> 0
				Boolean::class -> false
				else -> null
			}).also {
				//save this default style because it will be not overridden by other styles
				keyValueMap[myKey] = it
			} as Int?
		}
	}

	override fun getPaddingTop(): Int? {
		val myKey = ::paddingTop.name
		return when {
			keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as Int?
			paddingTop != null -> paddingTop
			else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (Int::class) {
				Int::class -> 0
				Boolean::class -> false
				else -> null
			}).also {
				//save this default style because it will be not overridden by other styles
				keyValueMap[myKey] = it
			} as Int?
		}
	}

	override fun getPageControlCircleColor(): String? {
		val myKey = ::pageControlCircleColor.name
		return when {
			keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as String?
			pageControlCircleColor != null -> pageControlCircleColor
			else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (String::class) {
				Int::class -> 0
				Boolean::class -> false
				else -> null
			}).also {
				//save this default style because it will be not overridden by other styles
				keyValueMap[myKey] = it
			} as String?
		}
	}

	override fun getPageControlPositionType(): String? {
		val myKey = ::pageControlPositionType.name
		return when {
			keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as String?
			pageControlPositionType != null -> pageControlPositionType
			else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (String::class) {
				Int::class -> 0
				Boolean::class -> false
				else -> null
			}).also {
				//save this default style because it will be not overridden by other styles
				keyValueMap[myKey] = it
			} as String?
		}
	}

	override fun getPageControlSelectedColor(): String? {
		val myKey = ::pageControlSelectedColor.name
		return when {
			keyValueMap.containsKey(myKey) -> keyValueMap[myKey] as String?
			pageControlSelectedColor != null -> pageControlSelectedColor
			else -> (getParentStyle()?.keyValueMap?.get(myKey) ?: when (String::class) {
				Int::class -> 0
				Boolean::class -> false
				else -> null
			}).also {
				//save this default style because it will be not overridden by other styles
				keyValueMap[myKey] = it
			} as String?
		}
	}

}
