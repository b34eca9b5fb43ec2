/*
 * Member-less marker interface for info types; declares nothing to implement.
 */
package com.bralevo.core.common.types.api;

public interface IInfo {
}
