/*
 * Adds no members, so implementers must supply CacheRepository's two suspending cache methods.
 */
package com.bralevo.unified;

public interface UnifiedClientInterface extends CacheRepository {
}
