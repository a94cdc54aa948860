package net.briberix.core;

/**
 * Something whose change observers are told about through their updateFields method.
 */
public interface FWObservable {
}
