package com.bralevo.middle.userservice.pas

import com.bralevo.middle.userservice.pas.messages.SessionValidationData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/** Reads the session validation data of PAS answers in either of its two formats. */
internal class PasAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (annotations.isEmpty() && Types.getRawType(type) == SessionValidationData::class.java) {
            SessionValidationDataAdapter().nullSafe()
        } else {
            null
        }
}
