/*
 * Wraps a single deep link URI as an immutable event value.
 */
package com.bralevo.unified.deeplink

import android.net.Uri

class DeepLinkEvent(val uri: Uri) {
}
