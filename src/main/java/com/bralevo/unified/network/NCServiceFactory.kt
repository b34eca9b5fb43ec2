/*
 * Hands out dynamic proxies for service interfaces. The handler answers toString, hashCode and
 * equals itself. For any other method it reads the ServiceRequest annotation, creates the named
 * request class, copies the arguments into the listed fields and writes the request through
 * manager.connector. The constructor's connector only appears in toString.
 */
package com.bralevo.unified.network

import com.bralevo.core.client.api.IConnector
import com.bralevo.core.client.api.IServiceFactory
import com.bralevo.core.client.services.proxy.ServiceRequest
import com.bralevo.core.messages.api.RequestMessage
import java.lang.reflect.Field
import java.lang.reflect.Proxy

/**
 * Serves gateway service interfaces as proxies: each call of a method marked with
 * [ServiceRequest] builds that request from the arguments and writes it to the connector.
 */
class NCServiceFactory(private val connector: IConnector, private val manager: NCNetworkManagerImpl) : IServiceFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <T> getServiceImplementation(serviceClass: Class<T>): T =
        Proxy.newProxyInstance(serviceClass.classLoader, arrayOf(serviceClass)) { proxy, method, args ->
            when (method.name) {
                "toString" -> return@newProxyInstance "${serviceClass.simpleName} over $connector"
                "hashCode" -> return@newProxyInstance System.identityHashCode(proxy)
                "equals" -> return@newProxyInstance proxy === args?.get(0)
            }
            val binding = method.getAnnotation(ServiceRequest::class.java)
                ?: throw UnsupportedOperationException("${serviceClass.simpleName}.${method.name} sends no request")
            val request: RequestMessage = binding.value.java.getDeclaredConstructor().newInstance()
            // Argument i fills the i-th field name: fields [a, b] with arguments (1, 2) set a = 1
            // and b = 2. With no arguments, args is null and each named field is set to null.
            binding.fields.forEachIndexed { i, name ->
                findField(request.javaClass, name).apply { isAccessible = true }.set(request, args?.get(i))
            }
            manager.connector.write(request)
            // Every proxied request method returns null.
            null
        } as T

    /**
     * Walks up from the class through each superclass, so inherited private fields can be set.
     * Throws once the chain ends without a match.
     */
    private fun findField(type: Class<*>, name: String): Field {
        var current: Class<*>? = type
        while (current != null) {
            try {
                return current.getDeclaredField(name)
            } catch (e: NoSuchFieldException) {
                current = current.superclass
            }
        }
        throw NoSuchFieldException("$name in ${type.name}")
    }
}
