package net.briberix.sim.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A map from a key to the list of all values put under it, in the order they were put. An
 * unknown key gives null from get.
 */
public class MultiHashMap<K, V> extends HashMap<K, List<V>> {

	/**
	 * Makes an empty map.
	 */
	public MultiHashMap() {
	}

	/**
	 * Appends a value to the list of its key.
	 * 
	 * @param aKey the key
	 * @param aValue the value
	 */
	public void putEntry(K aKey, V aValue) {
		computeIfAbsent(aKey, tKey -> new ArrayList<V>()).add(aValue);
	}
}
