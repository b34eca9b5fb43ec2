// Stand-in for the OtherLevels engagement SDK (com.otherlevels.android.sdk, not served by any registry here).
package com.otherlevels.android.sdk.tracking.tag;

public enum TagType {
    TIMESTAMP,
    NUMERIC,
    STRING
}
