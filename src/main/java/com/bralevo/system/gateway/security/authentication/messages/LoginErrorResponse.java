/*
 * Response message that wraps a LoginError. It has the same shape as LoginResponse: the error is
 * given at construction or through setError, and the message is tagged with the
 * SystemLoginErrorResponse id.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.common.types.api.TypesUtils;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.system.common.types.api.security.authentication.LoginError;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Response message for error situation
 */
public class LoginErrorResponse extends ResponseMessage {
	public static final long serialVersionUID = 2113473235458712025L;
	public static final Integer ID = MessagesEnum.SystemLoginErrorResponse.getId();
	
	/**
	 * Null after the default constructor until setError is called; toString then prints
	 * error=null.
	 */
	public LoginError error;

	/**
	 * Default constructor
	 */
	public LoginErrorResponse() {
		super(ID, 0);
	}

	/**
	 * Constructor with parameters
	 * @param error login error
	 */
	public LoginErrorResponse(LoginError error) {
		super(ID, 0);
		this.error = error;
	}

	public LoginError getError() {
		return error;
	}

	public void setError(LoginError error) {
		this.error = error;
	}

	@Override
	public String toString() {
		return TypesUtils.getClassName(getClass()) + "[error=" + error + ", " + super.toString() + "]";
	}
	
}
