/*
 * Request with no payload of its own beyond the inherited correlation id. Only its message id,
 * taken from SystemGetLastKnownMessageIdRequest, tells it apart from the other context requests.
 */
package com.bralevo.system.gateway.connection.messages;

import com.bralevo.system.common.types.api.connection.IGetLastKnownMessageIdRequest;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.AbstractCorrelationIdRequest;

public class GetLastKnownMessageIdRequest extends AbstractCorrelationIdRequest implements IGetLastKnownMessageIdRequest {
	public static final long serialVersionUID = -4021481582673461808L;
	public static final int ID = MessagesEnum.SystemGetLastKnownMessageIdRequest.getId();


	/** Default constructor. */
	public GetLastKnownMessageIdRequest() {
		super(ID);
	}

	@Override
	public String toString() {
		// Adds nothing but the class label to the superclass text, since this class declares no
		// fields.
		return "GetLastKnownMessageIdRequest [" + super.toString() + "]";
	}
	
	
}
