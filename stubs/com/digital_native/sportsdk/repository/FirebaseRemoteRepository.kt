// Stand-in for the sports SDK (com.digital_native.sportsdk, not served by any registry here).
package com.digital_native.sportsdk.repository

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Where the sports SDK reads its remote config for one environment. */
abstract class FirebaseRemoteRepository(val envType: String) {
    abstract fun getFirebaseConfigVersion(remoteConfig: FirebaseRemoteConfig): String
}
