/*
 * Request to leave the current context. It carries no data beyond the inherited correlation id and
 * is identified only by the SystemLeaveContextRequest message id, which the constructor passes to
 * the superclass.
 */
package com.bralevo.system.gateway.connection.messages;

import com.bralevo.system.common.types.api.connection.ILeaveContextRequest;
import com.bralevo.gateway.api.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.AbstractCorrelationIdRequest;

public class LeaveContextRequest extends AbstractCorrelationIdRequest implements ILeaveContextRequest {
	public static final long serialVersionUID = -4021281582673461807L;
	public static final int ID = MessagesEnum.SystemLeaveContextRequest.getId();
	
	/** Default constructor. */
	public LeaveContextRequest() {
		super(ID);
	}

	@Override
	public String toString() {
		return "LeaveContextRequest [" + ", [" + super.toString() + "]" + "]";
	}

}
