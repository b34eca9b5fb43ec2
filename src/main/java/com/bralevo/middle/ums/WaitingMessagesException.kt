package com.bralevo.middle.ums

/** The waiting messages answer carried no actions. */
class WaitingMessagesException : UmsException("Waiting messages response has no actions")
