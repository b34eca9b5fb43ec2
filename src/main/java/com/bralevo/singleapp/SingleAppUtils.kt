package com.bralevo.singleapp

/**
 * Where the app reaches the single app's region hooks. This build ships the sports SDK, so it is
 * SingleAppImpl; without a single app config its hooks find no regions and do nothing.
 * SingleAppMock stands for builds without the SDK.
 */
object SingleAppUtils {
    val instance: SingleAppInterface = SingleAppImpl
}
