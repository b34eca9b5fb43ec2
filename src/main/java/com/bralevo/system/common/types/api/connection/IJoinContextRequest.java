/*
 * A join request gives the context id and a boxed last known number.
 */
package com.bralevo.system.common.types.api.connection;

public interface IJoinContextRequest {
    String getContextId();

    Integer getLastKnownNumber();
}
