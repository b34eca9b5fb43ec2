/*
 * Moshi JSON model that maps the key 'username' onto the nullable userName field, which is also
 * exposed through a getter.
 */
package com.bralevo.middle.userservice.pas.messages;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

import org.jetbrains.annotations.Nullable;

@JsonClass(generateAdapter = true)
public final class UserName {

    @Nullable
    @Json(name = "username")
    public String userName;

    public UserName() {
    }

    public UserName(int marker) {
    }

    @Nullable
    public final String getUserName() { return this.userName; }
}
