/*
 * Orders URL wrappers by ascending priority through compareValues, so sorting with it places the
 * smallest priority value first.
 */
package com.bralevo.middle.geturls

import com.bralevo.ums.common.types.clientconfig.GetUrlsResponseUrlNewWrapper

// Custom comparator to sort by priority
class PriorityComparator : Comparator<GetUrlsResponseUrlNewWrapper> {
    override fun compare(o1: GetUrlsResponseUrlNewWrapper, o2: GetUrlsResponseUrlNewWrapper): Int {
        return compareValues(o1.priority, o2.priority)
    }
}
