package net.briberix.sim.control;

/**
 * Handed to a simulation generator's generate method; the simulations it adds are kept by the
 * session.
 */
public class FWSimulationControlCache {
}
