/*
 * Carries a device id and a list of key-value tags for a tag update, and Moshi serializes it
 * through adapters looked up for both classes. tags defaults to an empty list when omitted.
 */
package com.bralevo.middle.push.ezpush.sdk.gson.messages

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UpdateUserTags(
    val deviceRegistrationId: EzPushRequest.EzPushId,
    val tags: List<Tag> = emptyList()
) : EzPushRequest() {
  override fun toString(): String {
    return "UpdateUserTags{" +
        "deviceRegistrationId=" + deviceRegistrationId +
        ", tags=" + tags +
        '}'
  }

  @JsonClass(generateAdapter = true)
  class Tag(val key: String, val value: String) {
    override fun toString(): String {
      return "Tag{" +
          "key='" + key + '\'' +
          ", value='" + value + '\'' +
          '}'
    }
  }
}
