package com.bralevo.game.web

import android.net.Uri
import com.bralevo.middle.model.config.HtcmdConfig
import com.bralevo.unified.commons.webkit.Htcmd
import com.bralevo.unified.commons.webkit.HtcmdUrlAdapter

/**
 * Reads the htcmd command of a URL: "htcmd://action/path?k=v" and "htcmd:action?k=v" links, and
 * the URLs the command mapping config names for a command. Query parameters become the command's
 * parameters. Any other URL is no command (null).
 */
class Html5HtcmdConfigUrlAdapter(private val config: HtcmdConfig) : HtcmdUrlAdapter {

    override fun adapt(url: String): Htcmd? {
        val uri = Uri.parse(url)
        val action: String
        val path: String
        if (url.startsWith(HtcmdUrlAdapter.SCHEMA_HTCMD + HtcmdUrlAdapter.SCHEMA_SEPARATOR)) {
            val command = url.substringAfter(HtcmdUrlAdapter.SCHEMA_SEPARATOR).trimStart('/').substringBefore('?')
            action = command.substringBefore('/')
            path = command.substringAfter('/', "")
        } else {
            action = config[uri]?.name ?: return null
            path = uri.path.orEmpty()
        }
        val params = url.substringAfter('?', "").split('&').filter { it.isNotEmpty() }.associate {
            Uri.decode(it.substringBefore('=')) to Uri.decode(it.substringAfter('=', ""))
        }
        return Htcmd(action, path, params)
    }
}
