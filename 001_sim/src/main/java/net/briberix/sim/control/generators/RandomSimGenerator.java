/*
 * Turns configured calibration variables into randomly drawn parameter sets and registers one
 * simulation per complete set. generate seeds a Random once and keeps it for later calls, then
 * resolves each variable's distribution parameters from its properties, with defaults derived from
 * min/max. It then draws every variable cCount times, re-drawing values outside min/max. Only
 * iterations where every variable landed in range produce a simulation. nextRandom draws one value
 * from a named distribution, and getIndex maps a uniform draw onto cumulative frequencies for the
 * Choice distribution.
 */
package net.briberix.sim.control.generators;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Random;

import net.briberix.core.logging.Logger;
import net.briberix.core.service.StringHelper;
import net.briberix.sim.FWSimSession;
import net.briberix.sim.control.FWSimulationControlCache;
import net.briberix.sim.util.FWSimCalibrationVariable;
import net.briberix.sim.util.FWSimVariable;
import net.briberix.sim.util.FWSimVariable.CONTENT_TYPE;
import net.briberix.sim.util.FWSimVariable.DATA_TYPE;

import org.jdom2.Element;

public class RandomSimGenerator
        extends DefaultSimulationGenerator
{
	/**
	 * Number of parameter sets to draw; generate treats values below 1 as 1.
	 */
	private FWSimVariable<Integer> cCount;
	/**
	 * Seed text; when non-empty it must parse as a long, otherwise the current time is used.
	 */
	private FWSimVariable<String> cRandomSeed;
	/**
	 * How many extra draws a variable gets when its value falls outside min/max; 0 means no
	 * retries.
	 */
	private FWSimVariable<Integer> cMaxAttemptsOutOfRange;
	/**
	 * Output variable receiving the seed actually used, or "inherited" when the randomizer was
	 * already seeded by an earlier call.
	 */
	private FWSimVariable<String> RandomSeedUsed;
	
	/**
	 * Created and seeded on the first generate call only; later calls continue the same random
	 * sequence.
	 */
	private Random iRandom = null;

	public RandomSimGenerator(final Element aGeneratorElement, final FWSimSession aSession, final HashMap<String, FWSimVariable<?>> aFieldMap, final CONTENT_TYPE aContentType)
	{
		super(aGeneratorElement, aSession, aFieldMap, aContentType);
	}

	/**
	 * Binds the typed fields to the variables registered in createVariables, looked up by the same
	 * names, so it only works after those variables exist.
	 */
	public void init()
	{
		cCount = (FWSimVariable)getVariable("cCount");
		cRandomSeed = (FWSimVariable)getVariable("cRandomSeed");
		cMaxAttemptsOutOfRange = (FWSimVariable)getVariable("cMaxAttemptsOutOfRange");
		RandomSeedUsed = (FWSimVariable)getVariable("RandomSeedUsed");
	}

	/**
	 * Registers this generator's four variables, then returns whatever the superclass call
	 * returns.
	 */
	@Override
	public HashMap<String, FWSimVariable<?>> createVariables()
	{
		addVariable(FWSimVariable.createSimVariable("cCount", "Number of simulations", DATA_TYPE.INT, CONTENT_TYPE.constant, "", null, null, 1, this));
		addVariable(FWSimVariable.createSimVariable("cRandomSeed", "Random Seed to initialize the randomizer", DATA_TYPE.CHAR, CONTENT_TYPE.constant, "", null, null, "", this));
		addVariable(FWSimVariable.createSimVariable("cMaxAttemptsOutOfRange", "Maximum number of attempts to re-generate a random number when the value is outside min/max range", DATA_TYPE.INT, CONTENT_TYPE.constant, "",
				Integer.valueOf(0), null, Integer.valueOf(100), this));
		addVariable(FWSimVariable.createSimVariable("RandomSeedUsed", "Random Seed used to initialize the randomizer", DATA_TYPE.CHAR, CONTENT_TYPE.out, "", null, null, "", this));

		return super.createVariables();
	}

	public void generate(FWSimulationControlCache aCache, ResultSet aResultSet)
			throws SQLException
	{
		// The seed is applied only once, so repeated generate calls do not restart the sequence.
		if (this.iRandom == null)
		{
			this.iRandom = new Random();
			long randomseed;
			if (!StringHelper.isEmpty(cRandomSeed.getValue()))
			{
				// A non-numeric seed makes Long.parseLong throw NumberFormatException.
				randomseed = Long.parseLong(cRandomSeed.getValue());
			} else
				randomseed = System.currentTimeMillis();

			this.iRandom.setSeed(randomseed);
			// Random with the same seed yields the same draws, so feeding this value back into
			// cRandomSeed reproduces the run.
			RandomSeedUsed.setValue("" + randomseed, this);
			if (Logger.isDEBUG()) Logger.DEBUG("Setting Random Seed to " + randomseed, this);
		} else
		{
			RandomSeedUsed.setValue("inherited", this);
		}
		
		int tCount = cCount.getValue();
		if (tCount < 1)
		{
			if (Logger.isWARN()) Logger.WARN("Number of simulations to be created is less than 1. Setting Count to 1", this);
			tCount = 1;
		}
		
		// Per-variable parameters keyed by calibration variable name, filled in the first loop and
		// read in the drawing loop.
		final HashMap<String, Double> means = new HashMap<String, Double>();
		final HashMap<String, Double> sigmas = new HashMap<String, Double>();
		final HashMap<String, Double> lambdas = new HashMap<String, Double>();
		final HashMap<String, Integer> ns = new HashMap<String, Integer>();
		final HashMap<String, Double> ps = new HashMap<String, Double>();
		final HashMap<String, Double> mins = new HashMap<String, Double>();
		final HashMap<String, Double> maxs = new HashMap<String, Double>();
		final HashMap<String, String> distributions = new HashMap<String, String>();
		final HashMap<String, Object[]> values = new HashMap<String, Object[]>();
		final HashMap<String, Double[]> frequencies = new HashMap<String, Double[]>();
		
		for (FWSimCalibrationVariable<?> tCal : this.iCals.values())
		{
			String tName = tCal.getName();
			Double tMin = Double.NEGATIVE_INFINITY;
			if (tCal.containsProperty("min")) 
				tMin = tCal.getDoublePropertyValue("min", this.iControlMap);
			Double tMax = Double.POSITIVE_INFINITY;
			if (tCal.containsProperty("max")) 
				tMax = tCal.getDoublePropertyValue("max", this.iControlMap);
			Double tMean = 0.0;
			Double tSigma = 1.0;
			Double tLambda = 1.0;
			Integer tN = 1;
			Double tP = 0.5;
			String tDistribution = "";
			// With both bounds finite, defaults centre on the range; for min 0 and max 10 this
			// gives mean 5, sigma 5 / 2.576 ≈ 1.94 and lambda 5. Explicit properties below
			// override these.
			if ((tMax != null) && (tMax < Double.POSITIVE_INFINITY) && (tMin != null) && (tMin > Double.NEGATIVE_INFINITY))
			{
				tMean = (tMax + tMin) / 2.0;
				tSigma = (tMax - tMean) / 2.576;
				tLambda = tMean;
			}
			Double[] tFrequencies = null;
			
			if (tCal.containsProperty("mean")) 
				tMean = tCal.getDoublePropertyValue("mean", this.iControlMap);
			if (tCal.containsProperty("sigma")) 
				tSigma = tCal.getDoublePropertyValue("sigma", this.iControlMap);
			if (tCal.containsProperty("lambda")) 
				tLambda = tCal.getDoublePropertyValue("lambda", this.iControlMap);
			if (tCal.containsProperty("n")) 
				tN = tCal.getIntegerPropertyValue("n", this.iControlMap);
			if (tCal.containsProperty("p")) 
				tP = tCal.getDoublePropertyValue("p", this.iControlMap);
			if (tCal.containsProperty("distribution")) 
				tDistribution = tCal.getStringPropertyValue("distribution", this.iControlMap);
			if (tCal.containsProperty("values"))
			{
				Object[] tValues = null;
				tValues =  (Object[])tCal.getPropertyValue("values", this.iControlMap);
				// Boolean and date values are parsed from their raw form, while the other types
				// are cast directly to the matching array type.
				switch (tCal.getDataType())
				{
				case BOOLEAN:
					Boolean[] tBoolArray = new Boolean[tValues.length];
					for (int i = 0; i < tBoolArray.length; i++)
					{
						tBoolArray[i] = StringHelper.parseBoolean(tValues[i]);
					}
					values.put(tName, tBoolArray);
					break;
				case DATE:
					LocalDateTime[] tDateArray = new LocalDateTime[tValues.length];
					for (int i = 0; i < tDateArray.length; i++)
					{
						tDateArray[i] = StringHelper.parseDate(tValues[i], null);
					}
					values.put(tName, tDateArray);
					break;
				case DOUBLE:
					Double[] tDoubleArray = (Double[])tValues;
					values.put(tName, tDoubleArray);
					break;
				case INT:
					Integer[] tIntArray = (Integer[])tValues;
					values.put(tName, tIntArray);
					break;
				default:
					String[] tStringArray = (String[])tValues;
					values.put(tName, tStringArray);
				}
				
				if (tCal.containsProperty("frequencies"))
				{
					// Frequencies become normalized cumulative breakpoints. For example, [2, 1, 1]
					// becomes [2, 3, 4] and then [0.5, 0.75, 1.0]. Negative weights count by their
					// absolute value. If the sum is 0, the breakpoints stay at 0 and are not
					// divided.
					tFrequencies = (Double[])tCal.getPropertyValue("frequencies", this.iControlMap);
					//convert to cumulative frequency counting up to 1
					Double sum = 0.0;
					for (int i = 0; i < tFrequencies.length; i++)
					{
						sum += StrictMath.abs(tFrequencies[i]);
						tFrequencies[i] = sum;
					}
					//bring to 1 
					if (sum > 0)
					{
						for (int i = 0; i < tFrequencies.length; i++)
						{
							tFrequencies[i] = tFrequencies[i] / sum;
						}
					}
				} else
				{
					//-- if there are values then count the values to create a uniform distribution
					int len = tValues.length;
					// With no frequencies, n values get equal shares; for 4 values the breakpoints
					// are 0.25, 0.5, 0.75, 1.0.
					tFrequencies = new Double[tValues.length];
					for (int i = 0; i < len; i++)
					{
						tFrequencies[i] = (i+1.0) / len;
					}
					
				}
			}
			
			
			//-- some checks parameters
			if (tLambda <= 0)
			{
				tLambda = 1.0;
				if (Logger.isWARN()) Logger.WARN("Given Lambda is negative or zero. Setting Lambda to 1.", this);
			}
			
			if (tP < 0)
			{
				tP = 0.0;
				if (Logger.isWARN()) Logger.WARN("Given p is negative or zero. Setting p to 0.", this);
			}
			if (tP > 1.0)
			{
				tP = 1.0;
				if (Logger.isWARN()) Logger.WARN("Given p is negative or zero. Setting p to 1.", this);
			}
			if (tN < 1)
			{
				tN = 1;
				if (Logger.isWARN()) Logger.WARN("Given n is negative or zero. Setting n to 1.", this);
			}
			
			if ("Uniform".equals(tDistribution))
			{
				// The uniform draw computes min + r * (max - min), so infinite default bounds are
				// replaced by the finite literals below.
				if (tMin == null || tMin == Double.NEGATIVE_INFINITY)
				{
					tMin = -8.988465674311579E+307;
					if (Logger.isWARN()) Logger.WARN("min value not set. Forcing it to " + tMin, this);
				}
				if (tMax == null || tMax == Double.POSITIVE_INFINITY)
				{
					tMax = 8.988465674311579E+307;
					if (Logger.isWARN()) Logger.WARN("max value not set. Forcing it to " + tMax, this);
				}
			}
			

			//-- set default if unknown or no value is set at all
			if ((!"Uniform".equals(tDistribution)) && (!"Normal".equals(tDistribution)) && 
				(!"Exponential".equals(tDistribution)) && (!"Poisson".equals(tDistribution)) && 
				(!"Binomial".equals(tDistribution)) && (!"Choice".equals(tDistribution)))
			{
				// An absent distribution property leaves the empty string, which also lands here
				// and becomes Uniform. Because this comes after the bound fix-up above, such a
				// variable keeps infinite bounds.
				tDistribution = "Uniform";
				if (Logger.isWARN()) Logger.WARN("No valid distribution given for variable " + tName + ". Using uniform distribution.", this);
			}

			//-- put values in map
			means.put(tName, tMean);
			sigmas.put(tName, tSigma);
			lambdas.put(tName, tLambda);
			ns.put(tName, tN);
			ps.put(tName, tP);
			mins.put(tName, tMin);
			maxs.put(tName, tMax);
			distributions.put(tName, tDistribution);
			frequencies.put(tName, tFrequencies);
		}
		
		// tSimulationNumber advances only when addSimulation accepts the set, while tParamCounter
		// counts every complete parameter set; the final log reports both.
		int tSimulationNumber = 1;
		int tParamCounter = 0;
		for (int simCount = 1; simCount <= tCount; simCount++)
		{
			boolean generatedAll = true;
			for (FWSimCalibrationVariable<?> tCal : this.iCals.values()) {
				String tVarName = tCal.getName();
				double value = nextRandom(iRandom, (String)distributions.get(tVarName), 
						((Double)mins.get(tVarName)).doubleValue(), 
						((Double)maxs.get(tVarName)).doubleValue(), 
						((Double)means.get(tVarName)).doubleValue(), 
						((Double)sigmas.get(tVarName)).doubleValue(), 
						((Double)lambdas.get(tVarName)).doubleValue(), 
						((Double)ps.get(tVarName)).doubleValue(), 
						((Integer)ns.get(tVarName)).intValue());

				int tCountAttempts = 0;
				// Rejection sampling: out-of-range draws are replaced until one fits or the
				// attempt limit is reached. For Choice, the value checked here is the raw [0, 1)
				// draw, not the chosen item.
				while ((tCountAttempts < cMaxAttemptsOutOfRange.getValue().intValue()) && 
						(
								((maxs.get(tVarName) != null) && (value > ((Double)maxs.get(tVarName)).doubleValue())) || 
								((mins.get(tVarName) != null) && (value < ((Double)mins.get(tVarName)).doubleValue())))) {
					value = nextRandom(this.iRandom, (String)distributions.get(tVarName), 
							((Double)mins.get(tVarName)).doubleValue(), 
							((Double)maxs.get(tVarName)).doubleValue(), 
							((Double)means.get(tVarName)).doubleValue(), 
							((Double)sigmas.get(tVarName)).doubleValue(), 
							((Double)lambdas.get(tVarName)).doubleValue(), 
							((Double)ps.get(tVarName)).doubleValue(), 
							((Integer)ns.get(tVarName)).intValue());

					tCountAttempts++;
				}
				
				//-- if the value is still out of range
				if (((maxs.get(tVarName) != null) && (value > ((Double)maxs.get(tVarName)).doubleValue())) || 
					((mins.get(tVarName) != null) && (value < ((Double)mins.get(tVarName)).doubleValue())))
				{
					// Breaking skips the remaining variables for this iteration, so they keep
					// earlier values, and no simulation is added for it.
					generatedAll = false;
					Logger.WARN("Could not generate random numbers for variable "+tVarName+
							" between "+mins.get(tVarName)+
							" and "+maxs.get(tVarName)+
							" (mean="+means.get(tVarName)+
							", sigma="+sigmas.get(tVarName)+").", this);
					//this time don't set anything
					break;
				}
				
				FWSimVariable<?> tSimVariable = ((FWSimVariable<?>)this.iControlMap.getSimVariable(tVarName));
				if (distributions.get(tVarName).equals("Choice"))
				{
					// The uniform draw selects the item whose cumulative breakpoint first reaches
					// it.
					int index = getIndex(value, frequencies.get(tVarName));
					FWSimVariable.setValue(values.get(tVarName)[index], tSimVariable, this);
				} else if ((distributions.get(tVarName).equals("Poisson")) 
						|| (distributions.get(tVarName).equals("Binomial")))
				{
					// Poisson and Binomial counts are whole numbers stored as doubles, so rounding
					// only converts them to Integer.
					FWSimVariable.setValue(Integer.valueOf(StrictMath.round((float)value)), tSimVariable, this);
				} else
				{
					FWSimVariable.setValue(Double.valueOf(value), tSimVariable, this);
				}
			}
			
			//-- generate the simulation if all parameters were set
			if (generatedAll)
			{
				// The number assigned is the next one not yet used by an accepted simulation, so
				// rejected sets leave no gaps.
				FWSimVariable.setValue(Integer.valueOf(tSimulationNumber), this.iControlMap.getSimVariable("simulationnumber"), this);
				boolean added = addSimulation(this.iControlMap);
				if (added) tSimulationNumber++;
				tParamCounter++;
			}
		}

		Logger.INFO("Generated  " + tParamCounter + " parametersets and created " + (tSimulationNumber - 1) + " simulations.", this);
	}

	/**
	 * Draws one value for the named distribution. Any name not matched below falls back to a
	 * uniform draw in [min, max). Parameters a distribution does not use are ignored.
	 */
	protected static double nextRandom(Random randomizer, String distribution, double min, double max, double mean, double sigma, double lambda, double p, int n)
	{
		double rnd = 0.0;

		if (distribution.equals("Normal")) {
			rnd = randomizer.nextGaussian() * sigma + mean;
		} else if (distribution.equals("Exponential")) {
			double urnd = randomizer.nextDouble();

			// Inverse-transform sampling: -ln(U) / lambda is exponentially distributed with rate
			// lambda.
			rnd = -1.0 / lambda * StrictMath.log(urnd);
		} else {
			int count;
			double prod;
			if (distribution.equals("Poisson"))
			{
				// Multiplies uniform draws until the product drops below e^-lambda; the count is
				// the number of extra factors needed. With lambda 1 the limit is about 0.368, so
				// draws 0.5 and then 0.6 give the product 0.3 and a count of 1.
				double limit = StrictMath.exp(-lambda);
				count = 0;
				for (prod = randomizer.nextDouble(); prod >= limit; count++)
				{
					prod *= randomizer.nextDouble();
				}
				rnd = count;
			}
			else if (distribution.equals("Binomial"))
			{
				// Counts successes in n independent trials, each succeeding when a uniform draw is
				// below p.
				count = 0;
				for (int i = 1; i <= n; i++) {
					double rand = randomizer.nextDouble();
					if (rand < p) count++;
				}
				rnd = count;
			}
			else if (distribution.equals("Choice"))
			{
				rnd = randomizer.nextDouble();
			}
			else
			{
				rnd = min + (randomizer.nextDouble() * (max - min));
			}
		}

		return rnd;
	}
	
	/**
	 * Linear scan for the first breakpoint that is not below value, capped at the last index. For
	 * breaks [0.5, 0.75, 1.0], value 0.6 gives 1 and value 0.5 gives 0. The cap returns the last
	 * item when rounding or a zero sum leaves every breakpoint below value.
	 */
	protected static int getIndex(double value, Double[] breaks)
	{
		int i = 0;
		int len = breaks.length;
		while (i < len - 1 && breaks[i] < value)
		{
			i++;
		}
		return i;
	}
}
