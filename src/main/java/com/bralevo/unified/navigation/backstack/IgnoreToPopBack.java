/*
 * Marker interface with no members, so implementing it adds only the type.
 */
package com.bralevo.unified.navigation.backstack;

public interface IgnoreToPopBack {
}
