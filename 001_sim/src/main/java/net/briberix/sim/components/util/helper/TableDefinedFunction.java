package net.briberix.sim.components.util.helper;

import java.util.function.Function;

import net.briberix.sim.util.FWSimVariable;

/**
 * Tabulated values usable as a Function: apply(x) returns getValueAt(x), which for Double tables
 * interpolates linearly and stays constant outside the table.
 */
public class TableDefinedFunction<X, Y> extends TabulatedValues<X, Y> implements Function<X, Y>
{
	/**
	 * Creates the function over the x and y table variables.
	 */
	public TableDefinedFunction(FWSimVariable<X[]> aXSource, FWSimVariable<Y[]> aYSource)
	{
		super(aXSource, aYSource);
	}

	/**
	 * Returns the table value at x.
	 */
	@Override
	public Y apply(X aX)
	{
		return getValueAt(aX);
	}
}
