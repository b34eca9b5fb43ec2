/*
 * Turns a "mitIdAuth" command into JavaScript and hands it to the execute callback. The script
 * posts an OAuth completion message to the page's first iframe. On success it carries the code;
 * otherwise it carries the error and its description, each defaulted when absent. Companion
 * helpers build default error scripts and inspect redirect URIs.
 */
package com.bralevo.unified.commons.webkit

import android.content.Context
import android.net.Uri
import org.json.JSONObject

import com.bralevo.unified.commons.ext.countOfIntentCanHandleScheme

class HtcmdMitIdAuthHandler(
    private val execute: (js: String) -> Unit
) : HtcmdCommandEventHandler("mitIdAuth") {

    override fun onCommand(command: Htcmd) {
        // Reads params directly, so values inside a "message" JSON are not consulted.
        val authCode = command.params["code"]
        val error = command.params["error"] ?: DEFAULT_ERROR
        val errorDescription = command.params["error_description"] ?: DEFAULT_ERROR_DESCRIPTION
        // A blank code counts as missing; for example, code=" " sends the error script.
        val js = if (authCode.isNullOrBlank()) {
            String.format(ERROR_JS, error.toJsStringContent(), errorDescription.toJsStringContent())
        } else {
            String.format(SUCCESS_JS, authCode.toJsStringContent())
        }
        execute(js)
    }

    /** The value escaped as JSON, without its quotes, so it stays one string inside the script. */
    private fun String.toJsStringContent() = JSONObject.quote(this).let { it.substring(1, it.length - 1) }

    companion object {
        const val DEFAULT_ERROR = "unknown"
        const val DEFAULT_ERROR_DESCRIPTION = "The URL did not contain code or error parameters"
        const val OPERATION_WAS_NOT_COMPLETED_ERROR_DESCRIPTION = "The operation wasnt completed"

        /**
         * %1$s is replaced by text that has already been escaped. If the page has no iframe, the
         * script does nothing.
         */
        const val SUCCESS_JS =
            "var iFrames = document.getElementsByTagName('iframe'); if(iFrames.length > 0) {iFrames[0].contentWindow.postMessage(JSON.stringify({\"message\":\"NAV_OAUTH_COMPLETE\",\"code\":\"%1\$s\"}),'*');}"
        const val ERROR_JS =
            "var iFrames = document.getElementsByTagName('iframe'); if(iFrames.length > 0) {iFrames[0].contentWindow.postMessage(JSON.stringify({\"message\":\"NAV_OAUTH_COMPLETE\",\"errorType\":\"%1\$s\",\"errorDescription\":\"%2\$s\"}),'*');}"

        /**
         * The default values are inserted without escaping; they contain no quotes or backslashes.
         */
        fun makeDefaultErrorJS() = String.format(
            ERROR_JS, DEFAULT_ERROR, DEFAULT_ERROR_DESCRIPTION
        )

        fun makeWasNotCompletedErrorJS() = String.format(
            ERROR_JS, DEFAULT_ERROR, OPERATION_WAS_NOT_COMPLETED_ERROR_DESCRIPTION
        )

        /**
         * Returns true only when countOfIntentCanHandleScheme counts exactly one matching intent.
         */
        fun onlyOneIntentCanHandleScheme(uri: String, context: Context): Boolean {
            return context.countOfIntentCanHandleScheme(uri) == 1
        }

        fun getRedirectUri(url: String?): String? {
            if (url == null) {
                return null
            }
            return Uri.parse(url).getQueryParameter("redirect_uri")
        }
    }
}
