/*
 * Correlation-id info payload carrying one nullable Integer message id, which starts null and is
 * read and written through its accessors.
 */
package com.bralevo.system.common.types.api.connection;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.system.common.types.api.AbstractCorrelationIdInfo;

public class GetLastKnownMessageIdInfo extends AbstractCorrelationIdInfo implements IInfo {

	public static final long serialVersionUID = 5483153505888349449L;

	public Integer messageId;

	public GetLastKnownMessageIdInfo() {
		super(0);
	}

	/**
	 * @return the messageId
	 */
	public Integer getMessageId() {
		return messageId;
	}

	/**
	 * @param messageId
	 *            the messageId to set
	 */
	public void setMessageId(Integer messageId) {
		// A null argument leaves the current value in place, so once the id is set, this setter
		// can't clear it back to null.
		if (messageId != null) {
			this.messageId = messageId;
		}
	}

	@Override
	public String toString() {
		return "GetLastKnownMessageIdInfo [messageId=" + messageId + ", [" + super.toString() + "]" + "]";
	}

}
