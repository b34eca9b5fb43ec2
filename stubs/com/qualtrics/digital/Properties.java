// Stand-in for the Qualtrics survey SDK (com.qualtrics.digital, not served by any registry here).
// Values sent along with survey responses.
package com.qualtrics.digital;

import java.util.HashMap;
import java.util.Map;

public final class Properties {
    private final Map<String, String> strings = new HashMap<>();

    public void setString(String key, String value) {
        strings.put(key, value);
    }
}
