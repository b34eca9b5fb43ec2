package com.bralevo.core.messages.api;

/**
 * Maps message ids to the classes that read them.
 */
public interface ITypeResolver {
    /** Registers a message class by its static ID field; classes without one are ignored. */
    void addType(Class<?> type);

    Class<?> resolveType(Integer id);
}
