package net.briberix.sim.components.util.helper;

import net.briberix.sim.util.FWSimVariable;

public class TabulatedValues<X,Y>
{
	private FWSimVariable<X[]> xvalues;
	private FWSimVariable<Y[]> yvalues;

	public TabulatedValues(FWSimVariable<X[]> xSource, FWSimVariable<Y[]> ySource)
	{
		this.xvalues=xSource;
		this.yvalues=ySource;
	}
	
	/**
	 * Dispatches on the runtime type of x and of the y array. Returns null when a source is unset,
	 * either array is empty, or no type pairing matches.
	 */
	public Y getValueAt(X x)
	{
		if ((yvalues==null) || (xvalues==null)) return null;
		X[] xv=xvalues.getValue();
		Y[] yv=yvalues.getValue();
		if ((yv.length<=0) || (xv.length<=0)) return null;
		// check input value type
		if (x instanceof String)
			return calcValue((String)x,(String[])xv,yv);
		if (x instanceof Integer)
		{
			// check output value type
			if (yv instanceof String[])
				return (Y)calcValue((Integer)x, (Integer[])xv, (String[])yv);
			if (yv instanceof Integer[])
				return (Y)calcValue((Integer)x, (Integer[])xv, (Integer[])yv);
			if (yv instanceof Double[])
				return (Y)calcValue((Integer)x, (Integer[])xv, (Double[])yv);
		}
		else if (x instanceof Double)
		{
			// check output value type
			if (yv instanceof String[])
				return (Y)calcValue((Double)x, (Double[])xv, (String[])yv);
			if (yv instanceof Integer[])
				return (Y)calcValue((Double)x, (Double[])xv, (Integer[])yv);
			if (yv instanceof Double[])
				return (Y)calcValue((Double)x, (Double[])xv, (Double[])yv);
		}
		
		return null;
	}
	
	/**
	 * 
	 * Overwrite this for example: if you want to get other values from your BT using the key in x.
	 * 
	 * example:
	 * 
	 * Y result = super.calcValue ...
	 * if (result==null) ...
	 */
	protected Y calcValue(String x, String[] xv, Y[] yv)
	{
		return getValueAtKey(x, (String[])xv, yv);
	}

	/** 
	 * Catch all when inputs are Numbers
	 */
	protected String calcValue(Number x, Number[] xv, String[] yv)
	{
		return getValueWhenReached(x, (Number[])xv, (String[])yv);
	}
	
	/**
	 * Theoretically not needed as it could be handled by the Double,Double implementation. 
	 */
	protected Integer calcValue(Integer x, Integer[] xv, Integer[] yv)
	{
		// Math.round rounds the interpolated value half up before narrowing to int, so 2.5 becomes
		// 3 and -2.5 becomes -2.
		return (int) Math.round(net.briberix.sim.components.util.FSTFunctions.AFGEN(castIntToDouble(xv),castIntToDouble(yv),x));
	}

	/**
	 * Theoretically not needed as it could be handled by the Double,Double implementation. 
	 */
	protected Double calcValue(Integer x, Integer[] xv, Double[] yv)
	{
		return net.briberix.sim.components.util.FSTFunctions.AFGEN(castIntToDouble(xv),yv,x);
	}

	/**
	 * Theoretically not needed as it could be handled by the Double,Double implementation. 
	 */
	protected Integer calcValue(Double x, Double[] xv, Integer[] yv)
	{
		return (int) Math.round(net.briberix.sim.components.util.FSTFunctions.AFGEN(xv,castIntToDouble(yv),x));
	}

	protected Double calcValue(Double x, Double[] xv, Double[] yv)
	{
		return net.briberix.sim.components.util.FSTFunctions.AFGEN(xv,yv,x);
	}

	/**
	 * Returns the y value of the last x entry that is less than or equal to x,
	 * or null if x is below the first entry.
	 */
	private <V> V getValueWhenReached(Number x, Number[] xv, V[] yv)
	{
		// Scans only the length both arrays share and stops at the first x entry above the input.
		// With xv {0,10,20} and x 15 it returns yv[1]; with x -1 it returns null.
		int index=-1;
		while ((index<(Math.min(xv.length, yv.length)-1)) && (xv[index+1].doubleValue()<=x.doubleValue())) index++;
		if (index>=0) return yv[index]; else return null;
	}
	
	/**
	 * Returns the y value at the position of the key x in xv, or null if not found.
	 */
	private <V,W> W getValueAtKey(V x, V[] xv, W[] yv)
	{
		// Matching uses x.equals, so the key must not be null. With duplicate keys the first match
		// wins.
		int index = 0;
		while ((index < Math.min(xv.length,yv.length)) && (!(x.equals(xv[index])))) index++;
		if(index < Math.min(xv.length,yv.length))
		return yv[index];
		else
			return null;
	}

	private Double[] castIntToDouble(Integer[] iv)
	{
		Double[] v = new Double[iv.length];
		// Each element is unboxed, so a null entry throws a NullPointerException.
		for (int i=0; i<iv.length; i++) v[i]=(iv[i]*1d);
		return v;
	}
}
