/*
 * Reads a JSON string into an android.net.Uri via Uri.parse; writing is a no-op.
 */
package com.bralevo.middle.configmanager.adapter

import android.net.Uri
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

object UriJsonAdapter : JsonAdapter<Uri>() {
    @ToJson
    override fun toJson(writer: JsonWriter, value: Uri?) = Unit

    /**
     * Uri.parse does not validate its input, so malformed text still yields a Uri.
     */
    @FromJson
    override fun fromJson(reader: JsonReader): Uri? = Uri.parse(reader.nextString())
}
