package com.bralevo.unified.login.weblogin

/** How the web login offers a retry when its page can't be loaded (string web_login_retry_style). */
enum class RetryStyle {
    FullScreen,
    Popup
}
