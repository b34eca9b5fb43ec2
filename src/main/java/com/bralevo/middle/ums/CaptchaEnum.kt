package com.bralevo.middle.ums

/** Captcha step of a login: asked for, then passed or failed. */
enum class CaptchaEnum {
    Captcha,
    Success,
    Failure
}
