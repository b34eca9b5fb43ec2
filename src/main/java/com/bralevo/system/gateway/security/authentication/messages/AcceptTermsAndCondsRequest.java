/*
 * Request recording acceptance of terms and conditions, carrying currentTacVersion as a version
 * string. It extends RequestMessage directly, so unlike the context requests it has no correlation
 * id.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.api.messages.MessagesEnum;

public class AcceptTermsAndCondsRequest extends RequestMessage {
	public static final long serialVersionUID = 9172947403747354210L;
	public static final Integer ID = MessagesEnum.SystemAcceptTermAndCondsRequest.getId();


	/**
	 * Null until setCurrentTacVersion is called, because neither constructor sets it.
	 */
	public String currentTacVersion;
	
	/** Same as the default constructor; the argument is not used. */
	public AcceptTermsAndCondsRequest(Long ignored) {
		super(ID, 0);
	}

	public AcceptTermsAndCondsRequest() {
		super(ID, 0);
	}
	
	public String getCurrentTacVersion() {
		return currentTacVersion;
	}

	public void setCurrentTacVersion(String currentTacVersion) {
		this.currentTacVersion = currentTacVersion;
	}

	@Override
	public String toString() {
		return "AcceptTermsAndCondsRequest [currentTacVersion=" + currentTacVersion + ", [" + super.toString() + "]" + "]";
	}
}
