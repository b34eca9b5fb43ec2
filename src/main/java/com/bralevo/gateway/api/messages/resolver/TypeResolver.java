/*
 * Maps integer message ids to message classes. addType reads a class's public static ID field by
 * reflection, and the constructor seeds the gateway's own messages. Because the constructor is
 * public, a resolver built apart from INSTANCE keeps its own map. The concurrent map lets
 * registering and resolving run on different threads.
 */
package com.bralevo.gateway.api.messages.resolver;

import com.bralevo.core.messages.api.ITypeResolver;
import com.bralevo.gateway.api.messages.BadRequestErrorMessage;
import com.bralevo.gateway.api.messages.ClientPongMessage;
import com.bralevo.gateway.api.messages.DisconnectDueToInActivityMessage;
import com.bralevo.gateway.api.messages.GatewayCounterResponseMessage;
import com.bralevo.gateway.api.messages.GatewayServerTimeResponseMessage;
import com.bralevo.gateway.api.messages.NoMoreConnectionsNotification;
import com.bralevo.gateway.api.messages.ServerPingMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Message id to class map. It starts with the gateway's own messages; the other message classes
 * are added as handlers are registered for them.
 */
public class TypeResolver implements ITypeResolver {
    private static final TypeResolver INSTANCE = new TypeResolver();

    private final Map<Integer, Class<?>> types = new ConcurrentHashMap<>();

    public TypeResolver() {
        addType(BadRequestErrorMessage.class);
        addType(ClientPongMessage.class);
        addType(DisconnectDueToInActivityMessage.class);
        addType(GatewayCounterResponseMessage.class);
        addType(GatewayServerTimeResponseMessage.class);
        addType(NoMoreConnectionsNotification.class);
        addType(ServerPingMessage.class);
    }

    public static TypeResolver getInstance() {
        return INSTANCE;
    }

    @Override
    public void addType(Class<?> type) {
        Field field;
        try {
            // getField sees public fields only, inherited ones included, so a subclass without its
            // own ID gets its parent's id.
            field = type.getField("ID");
        } catch (NoSuchFieldException e) {
            return; // connection events have no wire id
        }
        if (!Modifier.isStatic(field.getModifiers())) {
            return;
        }
        try {
            Object id = field.get(null);
            // An int ID arrives boxed as Integer and is kept; a Long or String ID is dropped
            // without error.
            if (id instanceof Integer) {
                // A second class with the same id replaces the first.
                types.put((Integer) id, type);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Unreadable ID of " + type, e);
        }
    }

    @Override
    public Class<?> resolveType(Integer id) {
        // Null is answered directly because ConcurrentHashMap.get throws on a null key.
        return id == null ? null : types.get(id);
    }
}
