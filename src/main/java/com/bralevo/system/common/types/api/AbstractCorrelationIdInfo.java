package com.bralevo.system.common.types.api;

import java.io.Serializable;

/** Base of the data a response carries; the correlation id ties it to its request. */
public abstract class AbstractCorrelationIdInfo implements Serializable {
    public String correlationId;

    public AbstractCorrelationIdInfo(int ignored) {
    }

    @Override
    public String toString() {
        return "AbstractCorrelationIdInfo [correlationId=" + correlationId + "]";
    }
}
