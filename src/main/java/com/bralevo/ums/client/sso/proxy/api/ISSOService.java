/*
 * Declares one gateway call whose six arguments fill UMSGW_GetTemporaryAuthenticationTokenRequest
 * through its annotation. realMode is an Integer, not a Boolean, and systemId is a Long.
 */
package com.bralevo.ums.client.sso.proxy.api;

import com.bralevo.core.client.services.proxy.ServiceRequest;
import com.bralevo.ums.gateway.sso.messages.UMSGW_GetTemporaryAuthenticationTokenRequest;

/** UMS single sign-on service of the gateway. */
public interface ISSOService {
    @ServiceRequest(value = UMSGW_GetTemporaryAuthenticationTokenRequest.class,
            fields = {"systemId", "serviceType", "sessionToken", "casinoName", "userName", "realMode"})
    void PASAPI_GetTemporaryAuthenticationToken(Long systemId, String serviceType, String sessionToken,
                                                String casinoName, String userName, Integer realMode);
}
