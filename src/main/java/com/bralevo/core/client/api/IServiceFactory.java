package com.bralevo.core.client.api;

/** Builds the client side of a gateway service interface. */
public interface IServiceFactory {
    <T> T getServiceImplementation(Class<T> serviceClass);
}
