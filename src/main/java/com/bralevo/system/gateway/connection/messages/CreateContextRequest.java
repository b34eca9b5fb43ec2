/*
 * Request to create a context for a named casino. It carries casinoName plus the correlation id
 * inherited from AbstractCorrelationIdRequest, and its constructor tags it with the
 * SystemCreateContextRequest message id.
 */
package com.bralevo.system.gateway.connection.messages;

import com.bralevo.system.common.types.api.connection.ICreateContextRequest;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.AbstractCorrelationIdRequest;

public class CreateContextRequest extends AbstractCorrelationIdRequest implements ICreateContextRequest {
	public static final long serialVersionUID = -4021281582673461806L;
	/**
	 * Resolved once, when the class loads, from MessagesEnum; the constructor passes it to the
	 * superclass.
	 */
	public static final int ID = MessagesEnum.SystemCreateContextRequest.getId();
	
	public String casinoName;
	/** Default constructor. */
	public CreateContextRequest() {
		super(ID);
	}

	@Override
	public String getCasinoName() {
		return casinoName;
	}

	public void setCasinoName(String casinoName) {
		this.casinoName = casinoName;
	}

	@Override
	public String toString() {
		return "CreateContextRequest [casinoName=" + casinoName + ", [" + super.toString() + "]" + "]";
	}
	
	
}
