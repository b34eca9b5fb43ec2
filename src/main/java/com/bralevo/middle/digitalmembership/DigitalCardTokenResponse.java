package com.bralevo.middle.digitalmembership;

import com.squareup.moshi.Json;

/**
 * The auth service's answer to a token request.
 */
public class DigitalCardTokenResponse {
    @Json(name = "access_token")
    public String accessToken;
}
