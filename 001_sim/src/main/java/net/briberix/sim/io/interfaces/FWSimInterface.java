package net.briberix.sim.io.interfaces;

/**
 * A source of resource data named in a solution.
 */
public interface FWSimInterface {

	/**
	 * CSV for a file read by the engine, TRANSFORMED for data a transformer made from another
	 * resource.
	 */
	public enum INTERFACE_TYPE {
		CSV, TRANSFORMED
	}
}
