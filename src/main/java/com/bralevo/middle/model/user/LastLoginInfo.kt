package com.bralevo.middle.model.user

/**
 * The player's previous login time as the gateway gives it at login (UmsService.lastLoginFlow).
 */
data class LastLoginInfo(val lastLoginDate: String?)
