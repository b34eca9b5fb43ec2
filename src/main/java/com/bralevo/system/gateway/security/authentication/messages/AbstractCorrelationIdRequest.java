package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;

public abstract class AbstractCorrelationIdRequest extends RequestMessage {

	public String correlationId;
	
	public AbstractCorrelationIdRequest(Integer ID) {
		super(ID, 0);
	}

	/** Same as {@link #AbstractCorrelationIdRequest(Integer)}; the second argument is not used. */
	public AbstractCorrelationIdRequest(Integer ID, int ignored) {
		super(ID, 0);
	}
	
	/** Returns the correlation id, cut to at most 100 characters. */
	public String getCorrelationId() {
		// A 150-character id comes back as its first 100 characters. Null and shorter ids are
		// returned unchanged, and the field keeps the full value.
		if (correlationId != null && correlationId.length() > 100) {
			return correlationId.substring(0, 100);
		}
		
		return correlationId;
	}

	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}

	@Override
	public String toString() {
		// Prints the stored value, which may be longer than what getCorrelationId returns.
		return "AbstractCorrelationIdRequest [correlationId=" + correlationId + ", [" + super.toString() + "]" + "]";
	}
}
