package com.bralevo.htcmd

/**
 * Kotlin form of LogoutPasser.java (one copy is built): a flag its Kotlin implementers hold as a
 * property. The setter's argument becomes the new value.
 */
interface LogoutPasser {
    var initUrlProcessingByReLogin: Boolean
}
