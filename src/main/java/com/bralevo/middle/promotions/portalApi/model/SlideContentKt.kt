/*
 * Derives display data from a SlideContent: an action kind from its action string, a LobbyAction
 * bundling that kind's name with link and game code, and the image URL to show.
 */
package com.bralevo.middle.promotions.portalApi.model

import com.bralevo.middle.model.LobbyAction
import com.bralevo.unified.commons.menu.ActionType

/**
 * Matching is exact and case-sensitive, so any other string, such as "GameLaunch", gives None.
 */
inline val SlideContent.action: ActionType
    get() = when (slideAction) {
        "gameLaunch" -> ActionType.LaunchGame
        "url" -> ActionType.OpenUrl
        else -> ActionType.None
    }

inline val SlideContent.actionData: LobbyAction
    get() = LobbyAction(
        action = action.name,
        link = slideActionURL,
        gameCode = slideActionGameCode
    )

// The backup image takes precedence when it is set
inline val SlideContent.url: String
    get() = if (slideContentBackupImageURL.isEmpty()) slideContentImageURL else slideContentBackupImageURL
