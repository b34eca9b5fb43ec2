/*
 * Converts LoginResponseMessage to and from JSON. Three keys feed the constructor and are tracked
 * by bits 0 to 2 of a mask; six more, messageId through realMode, are properties assigned after
 * construction. Reading first collects every value into locals. It then builds the object directly
 * when all three constructor keys appeared, or through the cached defaults-aware constructor
 * otherwise, and finally copies over only the other values that were present. Writing emits all
 * nine keys in a fixed order.
 */
package com.bralevo.middle.userservice.pas.messages

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginResponseMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginResponseMessage>() {

  /**
   * The index order here fixes the when branches in fromJson: indexes 0 to 2 are constructor
   * parameters and 3 to 8 are properties set after construction.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("username",
      "sessionValidationData",
      "rootSessionToken",
      "messageId",
      "errorCode",
      "errorText",
      "actions",
      "playerMessage",
      "realMode")

  private val nullableUserNameAdapter: JsonAdapter<UserName?> = moshi.adapter(UserName::class.java,
      emptySet(), "userName")

  private val nullableSessionValidationDataAdapter: JsonAdapter<SessionValidationData?> =
      moshi.adapter(SessionValidationData::class.java, emptySet(), "sessionValidationData")

  private val nullableSessionTokenDataAdapter: JsonAdapter<SessionTokenData?> =
      moshi.adapter(SessionTokenData::class.java, emptySet(), "rootSessionToken")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "messageId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "errorCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "errorText")

  private val nullableActionsAdapter: JsonAdapter<Actions?> = moshi.adapter(Actions::class.java,
      emptySet(), "actions")

  @Volatile
  private var constructorRef: Constructor<LoginResponseMessage>? = null

  override fun toString(): String = "GeneratedJsonAdapter(LoginResponseMessage)"

  override fun fromJson(reader: JsonReader): LoginResponseMessage {
    reader.beginObject()
    var userName: UserName? = null
    var sessionValidationData: SessionValidationData? = null
    var rootSessionToken: SessionTokenData? = null

    // The *Set flags let an explicit JSON null for a nullable property overwrite the object's
    // value; a null check alone could not tell that case apart from an absent key.
    var messageIdSet = false
    var messageId: String? = null

    // errorCode, errorText and realMode reject JSON null, so a null in these locals can only mean
    // the key was absent.
    var errorCode: Int? = null
    var errorText: String? = null

    var actionsSet = false
    var actions: Actions? = null

    var playerMessageSet = false
    var playerMessage: String? = null

    var realMode: Int? = null

    // A cleared bit marks a constructor parameter that was read; set bits get their default values
    var mask0 = -1

    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Names outside the nine options are dropped together with their values, so unknown
          // fields never fail the read.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          userName = this.nullableUserNameAdapter.fromJson(reader)
          // Clearing a bit marks a constructor parameter as read: bit 0 is userName, bit 1 is
          // sessionValidationData and bit 2 is rootSessionToken.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          sessionValidationData = this.nullableSessionValidationDataAdapter.fromJson(
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          rootSessionToken = this.nullableSessionTokenDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          messageId = this.nullableStringAdapter.fromJson(reader)
          messageIdSet = true
        }
        4 -> {
          errorCode = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorCode",
              "errorCode", reader)
        }
        5 -> {
          errorText = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorText",
              "errorText", reader)
        }
        6 -> {
          actions = this.nullableActionsAdapter.fromJson(reader)
          actionsSet = true
        }
        7 -> {
          playerMessage = this.nullableStringAdapter.fromJson(reader)
          playerMessageSet = true
        }
        8 -> {
          realMode = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("realMode",
              "realMode", reader)
        }
      }
    }
    reader.endObject()
    val result: LoginResponseMessage
    // Reading all three keys clears bits 0 to 2 of -1, which gives 0xfffffff8. If only username
    // appeared, mask0 is 0xfffffffe, so the reflective path passes that value and the other two
    // parameters keep their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      result = LoginResponseMessage(
          userName,
          sessionValidationData,
          rootSessionToken)
    } else {
      // The cached constructor takes the three parameters plus the mask and a marker argument, and
      // the marker is passed as null below.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<LoginResponseMessage> =
          this.constructorRef
              ?: LoginResponseMessage::class.java.getDeclaredConstructor(UserName::class.java,
                  SessionValidationData::class.java, SessionTokenData::class.java,
                  Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
              }
      result = localConstructor.newInstance(userName,
          sessionValidationData,
          rootSessionToken,
          mask0,
          null)
    }
    // Runs after construction so these values replace whatever the constructed object holds; a
    // missing key leaves the existing value untouched.
    result.apply {
      if (messageIdSet) {
        this.messageId = messageId
      }
      if (errorCode != null) {
        this.errorCode = errorCode
      }
      if (errorText != null) {
        this.errorText = errorText
      }
      if (actionsSet) {
        this.actions = actions
      }
      if (playerMessageSet) {
        this.playerMessage = playerMessage
      }
      if (realMode != null) {
        this.realMode = realMode
      }
    }
    return result
  }

  /**
   * Every key is named whatever its value, with nulls going through the nullable adapters; a null
   * message is refused unless the adapter is wrapped with nullSafe.
   */
  override fun toJson(writer: JsonWriter,
      value: LoginResponseMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("username")
    this.nullableUserNameAdapter.toJson(writer, value.userName)
    writer.name("sessionValidationData")
    this.nullableSessionValidationDataAdapter.toJson(writer, value.sessionValidationData)
    writer.name("rootSessionToken")
    this.nullableSessionTokenDataAdapter.toJson(writer, value.rootSessionToken)
    writer.name("messageId")
    this.nullableStringAdapter.toJson(writer, value.messageId)
    writer.name("errorCode")
    this.intAdapter.toJson(writer, value.errorCode)
    writer.name("errorText")
    this.stringAdapter.toJson(writer, value.errorText)
    writer.name("actions")
    this.nullableActionsAdapter.toJson(writer, value.actions)
    writer.name("playerMessage")
    this.nullableStringAdapter.toJson(writer, value.playerMessage)
    writer.name("realMode")
    this.intAdapter.toJson(writer, value.realMode)
    writer.endObject()
  }
}
