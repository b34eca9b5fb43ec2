/*
 * Key/value pair subtype whose constructors defer to StringKeyValuePair, passing either a fixed 0
 * or the given key and value.
 */
package com.bralevo.system.common.types.galaxy;

import com.bralevo.system.common.types.api.security.authentication.requests.StringKeyValuePair;

public class UMSStringKeyValuePair extends StringKeyValuePair {
	public static final long serialVersionUID = 1L;
	
	public UMSStringKeyValuePair() {
		super(0);
	}
	public UMSStringKeyValuePair(String key, String value) {
		super(key, value);
	}

}
