/*
 * AbstractConnectionError subtype that adds no state of its own; its constructors pass message and
 * correlation id, or nothing, straight to the parent.
 */
package com.bralevo.system.common.types.api.connection;

public class GetLastKnownMessageIdError extends AbstractConnectionError {

	public static final long serialVersionUID = 6410387506072146964L;

	public GetLastKnownMessageIdError(String message, String correlationId) {
		super(message, correlationId);
	}

	public GetLastKnownMessageIdError() {
		super();
	}

}
