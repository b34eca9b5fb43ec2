/*
 * Prepares login credentials before they are sent. The username is upper-cased when the licensee's
 * case policy asks for it. The password is replaced by an MD5 of the upper-cased username plus the
 * password when the encryption policy asks for it. Both results are URL-encoded as UTF-8.
 */
package com.bralevo.middle.userservice

import android.text.TextUtils
import com.bralevo.middle.model.config.LicenseeEnvironmentConfig
import com.bralevo.utils.Utils
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale

class CredentialPolicy {

    fun convertPassword(userName: String, password: String?, licenseeEnvironmentConfig: LicenseeEnvironmentConfig): String? {
        var password = password
        // A null or empty password skips hashing and goes straight to encoding.
        if (!TextUtils.isEmpty(password)) {
            // The policy name is matched ignoring case, so "md5usernameandpassword" also selects
            // hashing.
            if (ENCRYPTION_MD5_POLICY.equals(licenseeEnvironmentConfig.passwordEncryptionPolicy, ignoreCase = true)) {
                // For example, user "ab" with password "x" hashes "ABx". This uses the device's
                // default locale, while convertUsername uses the locale-invariant uppercase().
                password = Utils.convertStringToMD5(userName.uppercase(Locale.getDefault()) + password)
            }
        }
        return URLEncoder.encode(password, StandardCharsets.UTF_8.toString())
    }

    fun convertUsername(userName: String?, licenseeEnvironmentConfig: LicenseeEnvironmentConfig): String {
        var username = userName.orEmpty()
        // Any other policy value, including null, leaves the username's case as given.
        if (UPPER_CASE_POLICY.equals(licenseeEnvironmentConfig.usernameCaseSensitivityPolicy, ignoreCase = true)) {
            username = username.uppercase()
        }
        return URLEncoder.encode(username, StandardCharsets.UTF_8.toString())
    }

    companion object {
        const val UPPER_CASE_POLICY = "upper"
        const val ENCRYPTION_MD5_POLICY = "MD5UsernameAndPassword"
    }
}
