// Stand-in for the sports SDK (com.digital_native.sportsdk, not served by any registry here).
// The sports SDK's main screen; without the sports service it stays blank.
package com.digital_native.sportsdk

import android.app.Activity

class MainWebViewActivity : Activity(), SDK.MainActivityInterface
