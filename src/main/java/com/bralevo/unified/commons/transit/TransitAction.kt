package com.bralevo.unified.commons.transit

import android.os.Parcelable
import com.bralevo.unified.commons.webkit.ExternalPageParams
import kotlinx.parcelize.Parcelize

/**
 * What the game screen does after a screen opened over it (such as game details) closes: the
 * closing screen passes it back in its result.
 */
sealed class TransitAction : Parcelable {

    @Parcelize
    data object OpenDepositTransitAction : TransitAction()

    @Parcelize
    data class OpenUrlTransitAction(val params: ExternalPageParams) : TransitAction()

    /** [gameSource] holds the analytics parameters of the launch. */
    @Parcelize
    data class OpenGameTransitAction(
        val gameCode: String,
        val gameSource: Map<String, String>,
        val isForcedLiveLaunch: Boolean = false,
    ) : TransitAction()

    @Parcelize
    data class OpenShopTransitAction(val url: String) : TransitAction()

    @Parcelize
    data class OpenMapTransitAction(val url: String) : TransitAction()
}
