package com.bralevo.middle.mixpanel;

import com.squareup.moshi.Json;

/**
 * The properties of a connection event: which service was called and whether the call succeeded.
 */
public class MixPanelConnectionDetails {
    @Json(name = "target_service")
    public String targetService;

    public boolean success;

    public MixPanelConnectionDetails() {
    }

    public MixPanelConnectionDetails(String targetService, boolean success) {
        this.targetService = targetService;
        this.success = success;
    }
}
