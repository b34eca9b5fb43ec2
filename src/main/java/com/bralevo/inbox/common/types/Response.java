/*
 * Base for typed responses in which each subclass supplies a fresh instance through getInstance.
 * withStatus and withSuccess fill that new object with a payload and a new Status and leave the
 * receiver unchanged.
 */
package com.bralevo.inbox.common.types;

import lombok.Data;

@Data
public abstract class Response<T extends Response> {
    public Object payload;
    public Status status;

    public T withStatus(Status.Code code, String errorText, Object payload) {
        T res = getInstance();
        Status status = new Status();
        status.setCode(code);
        status.setText(errorText);
        res.setPayload(payload);
        res.setStatus(status);
        return res;
    }

    public T withSuccess(Object payload) {
        T res = getInstance();
        Status status = new Status();
        // No text is set here, so the status text of a success response stays null.
        status.setCode(Status.Code.OK);
        res.setPayload(payload);
        res.setStatus(status);
        return res;
    }

    public abstract T getInstance();
}
