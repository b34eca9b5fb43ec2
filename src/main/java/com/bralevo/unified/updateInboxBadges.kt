/*
 * Shows or hides an inbox badge on each bottom navigation item whose filtered menu entry defines
 * one, colored from that entry's badge style. Each entry's index in the filtered list is reused as
 * the menu position, so the two orders must match. Any exception, such as an index past the menu's
 * size, is logged and ends the update.
 */
package com.bralevo.unified

import android.view.Gravity.END
import android.view.Gravity.TOP
import com.bralevo.unified.utils.Logger
import com.bralevo.unified.utils.extentions.parseColor

internal fun MainActivity.updateInboxBadges(unreadCount: Int) {
    runCatching {
        // A count of 3 shows the badges, while 0 or a negative count hides them.
        val hasNewInboxMessages = unreadCount > 0
        navigationStrategy.menuStyle
            ?.let { menuStyle -> filterUnnecessaryMenuItems(menuStyle.menuContent.orderedContent) }
            ?.takeIf { items -> items.isNotEmpty() }
            ?.let { items ->
                // Positions of the menu items that carry an inbox badge
                items.mapIndexedNotNull { index, item -> index.takeIf { item.inboxBadge != null } }
                    .takeIf { indices -> indices.isNotEmpty() }
                    ?.let { indices ->
                        bottomNavigationView?.let { bottomNavView ->
                            indices.forEach { index ->
                                val inboxBadgeStyle = items[index].inboxBadge
                                // getOrCreateBadge reuses an existing badge, so repeated calls
                                // only update it.
                                bottomNavView.getOrCreateBadge(bottomNavView.menu.getItem(index).itemId)
                                    .apply {
                                        isVisible = hasNewInboxMessages
                                        badgeGravity = TOP or END
                                        backgroundColor = parseColor(inboxBadgeStyle?.backgroundColor)
                                    }
                            }
                        }
                    }
            }
    }.onFailure(Logger::e)
}
