/*
 * Correlation-id info payload with no state of its own. It passes 0 to the parent constructor and
 * prints as "LeaveContextInfo [" plus the parent's toString and "]".
 */
package com.bralevo.system.common.types.api.connection;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.system.common.types.api.AbstractCorrelationIdInfo;

public class LeaveContextInfo extends AbstractCorrelationIdInfo implements IInfo {

	public static final long serialVersionUID = 5482153505888349479L;

	public LeaveContextInfo() {
		super(0);
	}

	@Override
	public String toString() {
		return "LeaveContextInfo [" + super.toString() + "]";
	}

}
