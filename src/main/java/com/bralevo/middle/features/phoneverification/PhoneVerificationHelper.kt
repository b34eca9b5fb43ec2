package com.bralevo.middle.features.phoneverification

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.bralevo.middle.data.Repository
import com.bralevo.middle.network.Network
import com.bralevo.middle.ums.message.data.GetPlayerInfoData
import com.bralevo.middle.userservice.UserService
import com.bralevo.unified.commons.dialogs.CommonDialogs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * After a login, while the licensee has phone verification on, the player is asked once per
 * player to verify the phone number on the resumed screen.
 */
class PhoneVerificationHelper(
    private val repository: Repository,
    private val network: Network,
    private val commonDialogs: CommonDialogs,
    private val userService: UserService
) {

    private var activity: FragmentActivity? = null
    private var verifiedPlayer: String? = null

    fun isEnabled(): Boolean =
        repository.isCasinoConfigInitialized && repository.configs.licenseeSettings.isPhoneVerificationEnabled

    fun onResume(activity: Activity) {
        this.activity = activity as? FragmentActivity
    }

    fun onPause() {
        activity = null
    }

    suspend fun processPlayerInfo(playerInfo: GetPlayerInfoData) {
        if (!isEnabled() || playerInfo.userId == verifiedPlayer) return
        val activity = activity ?: return
        // the message stays until the player closes it
        withContext(Dispatchers.Main) { commonDialogs.showPhoneVerificationProcess(activity) }
        verifiedPlayer = playerInfo.userId
    }

    fun interruptVerificationDialog() {
        commonDialogs.interruptProgressDialog()
    }
}
