package com.bralevo.game

/**
 * Where the game wrappers get the licensee's environment from: the casino name and client skin of
 * the loaded configs, set when the configs are parsed and when the games are prepared.
 */
object GameWrapperFactory {
    @JvmStatic
    var environmentName: String = ""

    @JvmStatic
    var clientSkin: String = ""
}
