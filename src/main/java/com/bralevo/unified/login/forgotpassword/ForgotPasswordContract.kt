/*
 * Implemented by a host activity that closes the forgot-password screen itself.
 */
package com.bralevo.unified.login.forgotpassword

interface ForgotPasswordContract {
    interface Navigator {
        fun closeForgotPasswordScreen()
    }
}
