package net.briberix.core;

// Stands in for the core library's FWObservable, which is not part of this code; it holds only the
// members this code calls.

/**
 * Something whose change observers are told about through their updateFields method.
 */
public interface FWObservable {
}
