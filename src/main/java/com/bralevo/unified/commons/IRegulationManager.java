/*
 * Empty interface with no methods; implementations share only this type.
 */
package com.bralevo.unified.commons;

public interface IRegulationManager {
}
