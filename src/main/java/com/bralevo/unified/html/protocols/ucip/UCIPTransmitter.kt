/*
 * Builds each outgoing UCIP message as a map of its _type plus its fields and hands it to the send
 * function. MessageSender passes its own send, which posts the map as JSON.
 */
package com.bralevo.unified.html.protocols.ucip

/**
 * The UCIP messages the lobby sends to the game (w2g), each named by its "_type".
 */
class UCIPTransmitter(private val send: (Any) -> Unit) {

    fun initializationResponse(features: Set<String>) =
        send(mapOf(UCIPMapper.TYPE to "ucip.basic.w2gInitializationResponse", "features" to features))

    /**
     * Volume and enabled are separate fields; UCIPHandler mutes by sending 100 with enabled false.
     */
    fun soundUpdateNotification(volume: Int, enabled: Boolean) =
        send(mapOf(UCIPMapper.TYPE to "ucip.sound.w2gSoundUpdateNotification", "volume" to volume, "enabled" to enabled))

    fun pauseCommand(pause: Boolean) =
        send(mapOf(UCIPMapper.TYPE to "ucip.pause.w2gPauseCommand", "pause" to pause))

    fun balanceUpdateNotification(balance: Long) =
        send(mapOf(UCIPMapper.TYPE to "ucip.balanceupdate.w2gBalanceUpdateNotification", "balance" to balance))

    fun closeGameRequest() = send(mapOf(UCIPMapper.TYPE to "ucip.closegame.w2gCloseGameRequest"))
}
