package com.bralevo.middle.userservice.login

/** The login service asks the player to change the password before logging in. */
class ChangePasswordException : Exception("Password change required")
