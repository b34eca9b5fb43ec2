package com.bralevo.middle.model.config.lobby.style;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Base of the styles: a map of values kept besides the parsed properties, looked up by name. It
 * also holds the parent style (under "parentStyle") and nested styles under their config keys.
 * Null values are allowed, so a name cached with null still counts as present.
 */
public abstract class StyleMap {

    public Map<String, Object> keyValueMap = new HashMap<>();

    /**
     * The config key of the parent style this style was declared with, if any.
     */
    public final String stylingOptionsParentIni;

    public StyleMap() {
        this(null);
    }

    public StyleMap(String stylingOptionsParentIni) {
        this.stylingOptionsParentIni = stylingOptionsParentIni;
    }

    public abstract Style getParentStyle();

    public abstract void setParentStyle(Style value);

    /**
     * The names held in keyValueMap.
     */
    public Set<String> getKeys() {
        return keyValueMap.keySet();
    }

    public void putConfigValue(String key, Object value) {
        keyValueMap.put(key, value);
    }

    /**
     * True when the nested style stored under this key is hidden.
     */
    public boolean viewIsHidden(String key) {
        Object value = keyValueMap.get(key);
        return value instanceof Style && ((Style) value).isHidden();
    }
}
