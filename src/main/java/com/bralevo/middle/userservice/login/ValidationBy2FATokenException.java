/*
 * Throwable carrying an optional player-facing message, readable through the public field or its
 * getter; no message or cause goes to Throwable.
 */
package com.bralevo.middle.userservice.login;

import org.jetbrains.annotations.Nullable;

final public class ValidationBy2FATokenException extends Throwable {
	@Nullable
	public final String playerActionShowMessage;
	public ValidationBy2FATokenException(@Nullable String playerActionShowMessage) {
		this.playerActionShowMessage = playerActionShowMessage;
	}
	@Nullable
	public final String getPlayerActionShowMessage() {
		return playerActionShowMessage;
	}
}
