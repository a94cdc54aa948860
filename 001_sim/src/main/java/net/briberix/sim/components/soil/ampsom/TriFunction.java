package net.briberix.sim.components.soil.ampsom;

/**
 * A function of three arguments, the three-argument form of java.util.function.BiFunction.
 */
@FunctionalInterface
public interface TriFunction<A, B, C, R>
{
	/**
	 * Applies the function to the three arguments.
	 */
	R apply(A aA, B aB, C aC);
}
