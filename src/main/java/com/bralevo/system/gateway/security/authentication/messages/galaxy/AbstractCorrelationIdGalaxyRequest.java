/*
 * Abstract base for galaxy requests that adds nothing to AbstractCorrelationIdRequest. Subclasses
 * pass their message id and second argument straight through.
 */
package com.bralevo.system.gateway.security.authentication.messages.galaxy;

import com.bralevo.system.gateway.security.authentication.messages.AbstractCorrelationIdRequest;

/** Request routed to a UMS galaxy service. */
public abstract class AbstractCorrelationIdGalaxyRequest extends AbstractCorrelationIdRequest {
    public AbstractCorrelationIdGalaxyRequest(Integer id, int ignored) {
        super(id, ignored);
    }
}
