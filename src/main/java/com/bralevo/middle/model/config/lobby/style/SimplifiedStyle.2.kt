package com.bralevo.middle.model.config.lobby.style

import com.bralevo.middle.model.LobbyAction
import com.squareup.moshi.JsonClass
import kotlin.reflect.KClass

// Each property reads its own key in keyValueMap first. When that key is absent and the
// parsed value is null, the parent style's value is used and cached. Without one, a
// type default (0 for Int, false for Boolean, null otherwise) is cached instead.
@JsonClass(generateAdapter = true)
class SimplifiedStyle : Style() {

    override var action: LobbyAction? = null
        get() {
            var value = field
            val name = this::action.name
            // A key present with a null value still wins here, so a cached null default keeps the
            // parent from ever being consulted on later reads.
            if (keyValueMap.containsKey(name)) {
                // The map is untyped, so a stored value of another type makes this cast throw
                // ClassCastException instead of falling back.
                value = keyValueMap[name] as LobbyAction?
            } else if (value == null) {
                // Only the parent's map is read, not its getter. A value held in the parent's
                // backing field, or one level further up, is seen only if the parent has already
                // cached it.
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    // The first read pins the parent's value into this map, so later parent
                    // changes are not picked up. Reading this property also changes keyValueMap.
                    keyValueMap[name] = parentValue
                    value = parentValue as LobbyAction?
                } else {
                    val className: KClass<*> = LobbyAction::class
                    // The class is fixed per property, so for LobbyAction this always yields null.
                    // The when exists only to give Int and Boolean properties a non-null default.
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    // Storing null makes containsKey true from now on, so the fallback runs once.
                    // A parent value added afterwards is never seen.
                    keyValueMap[name] = defaultValue
                    value = defaultValue as LobbyAction?
                }
            }
            return value
        }

    override var adjustCategoryTitleSize: Boolean? = null
        get() {
            var value = field
            val name = this::adjustCategoryTitleSize.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as Boolean?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as Boolean?
                } else {
                    // For Boolean the default is false, so this getter returns false rather than
                    // null when no one sets the key.
                    val className: KClass<*> = Boolean::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as Boolean?
                }
            }
            return value
        }

    override var applyInstallerBackgroundColor: Boolean = false
        get() {
            // Unlike the other properties, this one has no parent lookup and no caching. The map
            // value overrides the field, and anything but true, including a stored null, reads as
            // false.
            val value: Boolean? = field
            val name = this::applyInstallerBackgroundColor.name
            // The key is the Kotlin property name, "applyInstallerBackgroundColor", so renaming
            // the property changes which map entry is read.
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else value) == true
        }

    override var applyInstallerTextColor: Boolean = false
        get() {
            val value: Boolean? = field
            val name = this::applyInstallerTextColor.name
            return (if (keyValueMap.containsKey(name)) keyValueMap[name] as Boolean? else value) == true
        }

    override var backgroundActivatedColor: String? = null
        get() {
            var value = field
            // Example: own map lacks "backgroundActivatedColor", field is null, and the parent map
            // holds "#FF0000". The first read copies "#FF0000" here and returns it. Every later
            // read takes the containsKey branch.
            val name = this::backgroundActivatedColor.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                // A parent entry present with a null value is treated like a missing one and leads
                // to the default, which for String is null.
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val className: KClass<*> = String::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }

    override var backgroundActivatedColorAlpha: String? = null
        get() {
            var value = field
            val name = this::backgroundActivatedColorAlpha.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val className: KClass<*> = String::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }

    override var backgroundColor: String? = null
        get() {
            var value = field
            val name = this::backgroundColor.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val className: KClass<*> = String::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }

    override var backgroundColorAlpha: String? = null
        get() {
            var value = field
            val name = this::backgroundColorAlpha.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val className: KClass<*> = String::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }

    override var backgroundImageLandscape: String? = null
        get() {
            var value = field
            val name = this::backgroundImageLandscape.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val className: KClass<*> = String::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }

    override var backgroundImagePortrait: String? = null
        get() {
            var value = field
            val name = this::backgroundImagePortrait.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val className: KClass<*> = String::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }

    override var backgroundSelectedTab: String? = null
        get() {
            var value = field
            val name = this::backgroundSelectedTab.name
            if (keyValueMap.containsKey(name)) {
                value = keyValueMap[name] as String?
            } else if (value == null) {
                val parentValue = parentStyle?.keyValueMap?.get(name)
                if (parentValue != null) {
                    keyValueMap[name] = parentValue
                    value = parentValue as String?
                } else {
                    val className: KClass<*> = String::class
                    val defaultValue: Any? = when (className) {
                        Int::class -> 0
                        Boolean::class -> false
                        else -> null
                    }
                    keyValueMap[name] = defaultValue
                    value = defaultValue as String?
                }
            }
            return value
        }

}
