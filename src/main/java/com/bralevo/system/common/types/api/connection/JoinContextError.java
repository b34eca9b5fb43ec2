/*
 * AbstractConnectionError subtype with no extra fields; it only forwards message and correlation
 * id to the parent constructor.
 */
package com.bralevo.system.common.types.api.connection;

public class JoinContextError extends AbstractConnectionError {

	public static final long serialVersionUID = 6410387506072136964L;

	public JoinContextError(String message, String correlationId) {
		super(message, correlationId);
	}

	public JoinContextError() {
		super();
	}

}
