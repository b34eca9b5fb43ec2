/*
 * Named AbstractConnectionError subtype holding a message and correlation id; both constructors
 * just delegate to the parent's matching constructor.
 */
package com.bralevo.system.common.types.api.connection;

public class CreateContextError extends AbstractConnectionError {

	public static final long serialVersionUID = 6490387506072136964L;

	public CreateContextError(String message, String correlationId) {
		super(message, correlationId);
	}

	public CreateContextError() {
		super();
	}

}
