/*
 * Adds nothing to AbstractConnectionError beyond its type; both constructors delegate, with or
 * without message and correlation id.
 */
package com.bralevo.system.common.types.api.connection;

public class LeaveContextError extends AbstractConnectionError {

	public static final long serialVersionUID = 6210387506072136964L;

	public LeaveContextError(String message, String correlationId) {
		super(message, correlationId);
	}

	public LeaveContextError() {
		super();
	}

}
