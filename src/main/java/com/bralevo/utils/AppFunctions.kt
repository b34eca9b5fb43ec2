package com.bralevo.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import com.bralevo.unified.commons.model.ClientType
import org.json.JSONObject

fun getAppName(context: Context): String =
    context.applicationInfo.loadLabel(context.packageManager).toString()

/** Asks the system to uninstall this app. */
fun removeApplication(activity: Activity) {
    activity.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:" + activity.packageName)))
}

/** The bundle's entries as strings; an absent bundle gives an empty map. */
fun Bundle?.toMap(): Map<String, String> {
    val bundle = this ?: return emptyMap()
    return bundle.keySet().associateWith { bundle.get(it)?.toString().orEmpty() }
}

/** The client type of this device: the tablet one on a tablet, else the phone one. */
fun getCurrent(clientType: ClientType): String? {
    val isTablet = Resources.getSystem().configuration.smallestScreenWidthDp >= 600
    return if (isTablet) clientType.tablet ?: clientType.phone else clientType.phone
}

/** The "transactionId" claim of the token's payload, or null when the token has none. */
fun String.decodeSWTTokenGetTransactionId(): String? = runCatching {
    val payload = split('.')[1]
    val json = String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP), Charsets.UTF_8)
    JSONObject(json).optString("transactionId").ifEmpty { null }
}.getOrNull()
