/*
 * Public mutable key and value strings; toString joins them as key=value, so "lang" and "en" print
 * lang=en. The int constructor ignores its argument and leaves both fields null.
 */
package com.bralevo.system.common.types.api.security.authentication.requests;

import java.io.Serializable;

/** A key and its value. */
public class StringKeyValuePair implements Serializable {
    public String key;
    public String value;

    public StringKeyValuePair(int ignored) {
    }

    public StringKeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
