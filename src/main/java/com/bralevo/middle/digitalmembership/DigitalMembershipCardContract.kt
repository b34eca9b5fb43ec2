package com.bralevo.middle.digitalmembership

import android.content.Context
import android.graphics.Bitmap
import com.bralevo.middle.model.sdk.SdkInfo
import com.bralevo.middle.settings.Settings
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient

/**
 * The player's digital membership card: issued once per member by the card service of the
 * "MembershipDigitalCard" SDK config, shown as a QR code.
 */
interface DigitalMembershipCardContract {

    suspend fun isGoogleWalletApiAvailable(): Boolean

    /** Issues the card of [memberId]; null when the card service refused. */
    suspend fun requestCard(memberId: String): DigitalCardModel?

    fun isDigitalCardRequested(username: String): Boolean

    suspend fun generateQrCodeBitmap(content: String, size: Int): Bitmap?

    companion object {
        operator fun invoke(
            okHttpClient: OkHttpClient,
            ioDispatcher: CoroutineDispatcher,
            settings: Settings,
            appContext: Context,
            digitalCardSdkInfoProvider: () -> SdkInfo
        ): DigitalMembershipCardContract =
            DigitalMembershipCardImpl(okHttpClient, settings, ioDispatcher, appContext, digitalCardSdkInfoProvider)
    }
}
