package com.bralevo.system.common.types.api.connection;

import com.bralevo.core.common.types.api.IData;

/**
 * Shared shape for connection errors: a message and a correlation id, both nullable.
 */
public abstract class AbstractConnectionError implements IData {

	public static final long serialVersionUID = -1297391812740937106L;
	
	public String message;
	public String correlationId;

	/**
	 * Leaves message and correlationId null.
	 */
	public AbstractConnectionError() {
	}

	/**
	 * Either argument may be null; no checks are made.
	 */
	public AbstractConnectionError(String message, String correlationId) {
		super();
		this.message = message;
		this.correlationId = correlationId;
	}

	/**
	 * @return the correlationId
	 */
	public String getCorrelationId() {
		return correlationId;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param correlationId
	 *            the correlationId to set
	 */
	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		// Null fields are printed as "null".
		return "AbstractConnectionError [message=" + message + ", correlationId=" + correlationId + "]";
	}

	// The argument is ignored.
	public AbstractConnectionError(int ignored) {
	}

}
