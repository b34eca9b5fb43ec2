/*
 * Response message carrying an AuthenticationToken. It can be built empty and filled through
 * setToken, or built directly with a token, and both paths tag it with the SystemLoginResponse id.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.common.types.api.TypesUtils;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.system.common.types.api.security.authentication.AuthenticationToken;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Response to a successful login, carrying the authentication token.
 */
public class LoginResponse extends ResponseMessage {
	public static final long serialVersionUID = 7279952768011414399L;
	public static final Integer ID = MessagesEnum.SystemLoginResponse.getId();

	/**
	 * Null by default, which is what the no-argument constructor leaves behind; the token
	 * constructor stores null too if it is given null, since it does no check.
	 */
	public AuthenticationToken token = null;

	/**
	 * Default constructor.
	 */
	public LoginResponse() {
		super(ID, 0);
	}

	/**
	 * Constructor with the authentication token.
	 */

	public LoginResponse(AuthenticationToken token) {
		super(ID, 0);
		this.token = token;
	}

	public AuthenticationToken getToken() {
		return token;
	}
	
	public void setToken(AuthenticationToken token) {
		this.token = token;
	}
	
	@Override
	public String toString() {
		return TypesUtils.getClassName(getClass()) + "[token=" + token + ", " + super.toString() + "]";
	}
}
