package com.bralevo.middle.model.config.lobby.style

import com.squareup.moshi.JsonClass

/**
 * Each getter prefers a value already stored in keyValueMap, then the own value,
 * then the parent style's keyValueMap. A value taken from the parent, or the
 * type's default when none is found, is cached in keyValueMap.
 */
@JsonClass(generateAdapter = true)
class SimplifiedStyle : Style() {

    override var buttonImageEnabled: String? = null
        get() {
            var result = field
            // The key is the property's own name, so renaming the property changes which map entry
            // it reads and writes, here and in the parent.
            val name = this::buttonImageEnabled.name
            // containsKey is used rather than a null check so a cached null counts as an answer.
            // Once a getter has stored null, later assignments to the field are not returned,
            // because the map entry is checked first.
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                // Only the parent's keyValueMap is read, not the parent's getter. A value held
                // only in the parent's backing field is not found here. If there is no parent, the
                // result is the same as a parent without the key.
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    // Storing null marks the lookup as done, so later calls return from the map
                    // without asking the parent again, even if the parent gains the key.
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }

    override var buttonImagePressed: String? = null
        get() {
            var result = field
            val name = this::buttonImagePressed.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }

    override var buttonImageSelected: String? = null
        get() {
            var result = field
            val name = this::buttonImageSelected.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }

    override var buttonLeftIcon: String? = null
        get() {
            var result = field
            val name = this::buttonLeftIcon.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }

    override var buttonLeftIconSelected: String? = null
        get() {
            var result = field
            val name = this::buttonLeftIconSelected.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }

    override var buttonRightIcon: String? = null
        get() {
            var result = field
            val name = this::buttonRightIcon.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }

    override var buttonSelectedColor: String? = null
        get() {
            var result = field
            val name = this::buttonSelectedColor.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }

    override var buttonsType: String? = null
        get() {
            var result = field
            val name = this::buttonsType.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }

    override var categoryBackgroundImages: List<String>? = null
        get() {
            var result = field
            val name = this::categoryBackgroundImages.name
            // Generic types are erased, so this cast only checks that the value is a List. A list
            // holding non-String elements passes here and fails later, when an element is read as
            // a String.
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as List<String>?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    // Reached only with a non-null value, so the result is non-null and, like the
                    // map entry, is a reference to the parent's list.
                    result = value as List<String>?
                } else {
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }

    override var categoryButtonType: String? = null
        get() {
            var result = field
            val name = this::categoryButtonType.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }

    override var categoryStyle: String? = null
        get() {
            var result = field
            val name = this::categoryStyle.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }

    /**
     * Unlike the other properties, a miss yields false rather than null. This getter returns null
     * only when null was placed in keyValueMap from outside this getter.
     */
    override var clipPadding: Boolean? = null
        get() {
            // A non-null field wins only when keyValueMap has no entry yet. In that case it is
            // returned without being cached.
            var result = field
            val name = this::clipPadding.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as Boolean?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    // value is non-null here, so the non-null cast is enough. It throws if the
                    // parent stored a non-Boolean under this name.
                    result = value as Boolean
                } else {
                    // Boolean properties default to false
                    keyValueMap[name] = false
                    // The cached false takes precedence over any later assignment to clipPadding,
                    // because the map is checked first.
                    result = false
                }
            }
            return result
        }

    override var color1: String? = null
        get() {
            var result = field
            val name = this::color1.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }

    override var color2: String? = null
        get() {
            var result = field
            val name = this::color2.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }

    override var color3: String? = null
        get() {
            var result = field
            val name = this::color3.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }

    override var color4: String? = null
        get() {
            var result = field
            val name = this::color4.name
            if (keyValueMap.containsKey(name)) result = keyValueMap[name] as String?
            else if (result == null) {
                val value = getParentStyle()?.keyValueMap?.get(name)
                if (value != null) {
                    keyValueMap[name] = value
                    result = value as String?
                } else {
                    keyValueMap[name] = null
                    result = null
                }
            }
            return result
        }
}
