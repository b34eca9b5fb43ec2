/*
 * Login request that adds a password to the properties of AbstractLoginRequest and exposes it
 * through IUserCredentials. Its constructor passes SystemLoginRequest's id up through
 * AbstractLoginRequest's two-argument constructor, whose second argument is ignored.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.common.types.api.SecurityUtils;
import com.bralevo.core.common.types.api.TypesUtils;
import com.bralevo.system.common.types.api.security.authentication.IUserCredentials;
import com.bralevo.gateway.api.messages.MessagesEnum;

/**
 * Login request carrying the user's password in addition to the common login properties.
 */
public class LoginRequest extends AbstractLoginRequest implements IUserCredentials {
	public static final long serialVersionUID = 5770609550154254793L;

	public static final Integer ID = MessagesEnum.SystemLoginRequest.getId();


	public String password;

	/** Default constructor. */
	public LoginRequest() {
		super(ID, 0);
	}
	
	@Override
	public String getPassword() {
        return password;
    }

	public void setPassword(String password) {
        this.password = password;
    }

	@Override
	public String toString() {
		// The password goes through SecurityUtils.getMaskedValue before printing, while the
		// inherited fields are printed in full inside the brackets.
		return TypesUtils.getClassName(getClass()) + "[password=" + SecurityUtils.getMaskedValue(password) + ", [" + super.toString() + "]" + "]";
	}
	
}
