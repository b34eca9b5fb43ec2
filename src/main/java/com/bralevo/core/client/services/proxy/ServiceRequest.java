package com.bralevo.core.client.services.proxy;

import com.bralevo.core.messages.api.RequestMessage;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a method of a gateway service interface to the request it sends: the service proxy
 * creates {@link #value()} and stores the method's arguments, in order, in the named fields.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ServiceRequest {
    Class<? extends RequestMessage> value();

    String[] fields() default {};
}
