package com.bralevo.middle.userservice

/**
 * Where the user is in the login flow; carried by [LoginEvent].
 */
enum class LoginState {
    NONE,
    Loading,
    LoggedIn,
    LoggingOut,
    LoggedOut,
    Cancel,
    Error,
    Show2FA,
    ShowCaptcha,
    ShowFitToPlay,
    ShowTermsAndConditions,
    NeedToResetPassword,
    ForceUpdate,
    GamStopSelfExcluded,
    ForgotPasswordSuccessResponse,
    NameVerificationFail
}
