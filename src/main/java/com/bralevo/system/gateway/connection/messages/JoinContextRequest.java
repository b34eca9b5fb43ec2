/*
 * Request to join an existing context, naming it by contextId and optionally giving
 * lastKnownNumber. Both are read through IJoinContextRequest, and the correlation id comes from
 * AbstractCorrelationIdRequest.
 */
package com.bralevo.system.gateway.connection.messages;

import com.bralevo.system.common.types.api.connection.IJoinContextRequest;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.AbstractCorrelationIdRequest;

public class JoinContextRequest extends AbstractCorrelationIdRequest implements IJoinContextRequest {
	public static final long serialVersionUID = -4021281582673461808L;
	public static final int ID = MessagesEnum.SystemJoinContextRequest.getId();
	
	public String contextId;
	/**
	 * Stays null unless setLastKnownNumber is called, and getLastKnownNumber returns that null as
	 * is, so readers must check it before unboxing.
	 */
	public Integer lastKnownNumber = null;
	/** Default constructor. */
	public JoinContextRequest() {
		super(ID);
	}

	@Override
	public String getContextId() {
		return contextId;
	}
	

	@Override
	public Integer getLastKnownNumber() {
		return lastKnownNumber;
	}
	public void setContextId(String contextId) {
		this.contextId = contextId;
	}
	

	public void setLastKnownNumber(Integer lastKnownNumber) {
		this.lastKnownNumber = lastKnownNumber;
	}

	@Override
	public String toString() {
		return "JoinContextRequest [clientId=" + contextId + ", [" + super.toString() + "]" + "]";
	}
}
