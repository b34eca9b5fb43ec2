/*
 * Correlation-id info payload with no fields of its own. Its constructor calls the parent with 0,
 * and toString wraps the parent's text as "JoinContextInfo [...]".
 */
package com.bralevo.system.common.types.api.connection;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.system.common.types.api.AbstractCorrelationIdInfo;

public class JoinContextInfo extends AbstractCorrelationIdInfo implements IInfo {

	public static final long serialVersionUID = 5483153505888349479L;

	public JoinContextInfo() {
		super(0);
	}

	@Override
	public String toString() {
		return "JoinContextInfo [" + super.toString() + "]";
	}

}
