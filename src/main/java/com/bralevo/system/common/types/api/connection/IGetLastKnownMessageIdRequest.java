/*
 * Marker interface with no methods, for requests of the last known message id.
 */
package com.bralevo.system.common.types.api.connection;

public interface IGetLastKnownMessageIdRequest {
    
}
