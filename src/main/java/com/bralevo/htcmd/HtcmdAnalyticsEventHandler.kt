/*
 * Base for htcmd handlers that report to analytics, exposing the Analytics instance to subclasses.
 */
package com.bralevo.htcmd

import com.bralevo.middle.analytics.Analytics
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler

abstract class HtcmdAnalyticsEventHandler(action: String, val analytics: Analytics) : HtcmdCommandEventHandler(action)
