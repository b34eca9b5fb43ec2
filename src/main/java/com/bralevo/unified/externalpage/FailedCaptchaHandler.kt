/*
 * Answers the page's "failedCaptcha" command by pushing CaptchaEnum.Failure into the UMS captcha
 * validation flow, so its collectors learn the check failed; the command's contents are ignored.
 */
package com.bralevo.unified.externalpage

import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.ums.CaptchaEnum
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdCommandEventHandler
import com.bralevo.unified.utils.coroutines.onNext

internal class FailedCaptchaHandler(private val middleLayer: MiddleLayer) :
    HtcmdCommandEventHandler("failedCaptcha") {
    override fun onCommand(command: Htcmd) {
        middleLayer.umsService.validationByCaptchaFlow.onNext(CaptchaEnum.Failure)
    }
}
