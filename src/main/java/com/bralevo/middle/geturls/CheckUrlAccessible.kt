/*
 * Checks the wrapper's URL with Utils.isUrlAccessible and returns the same wrapper paired with
 * that reachability flag.
 */
package com.bralevo.middle.geturls

import com.bralevo.ums.common.types.clientconfig.GetUrlsResponseUrlNewWrapper
import com.bralevo.utils.Utils

private suspend fun checkUrlAccessible(wrapper: GetUrlsResponseUrlNewWrapper): Pair<GetUrlsResponseUrlNewWrapper, Boolean> {
    val url = wrapper.url
    val isAccessible = Utils.isUrlAccessible(url)
    return Pair(wrapper, isAccessible)
}
