/*
 * Advances a state vector across one unit of time with an explicit Runge-Kutta scheme chosen by
 * name, and returns the summed change rather than the final state. The main solve picks a Butcher
 * tableau and splits the unit into equal steps. In each step it evaluates the rate function once
 * per stage and adds the weighted stage rates to both a running state and the accumulated change.
 * The two other overloads adapt rate functions of other shapes into the three-argument form and
 * delegate to it.
 */
package net.briberix.sim.components.soil.ampsom;

import java.util.function.BiFunction;

public class ODESolver {
	
    // Butcher tableaux (a: stage coefficients, b: weights, c: nodes) of the explicit Runge-Kutta methods
    static final double[][] rk4_a = {{0.0, 0.0, 0.0, 0.0},
                                     {0.5, 0.0, 0.0, 0.0},
                                     {0.0, 0.5, 0.0, 0.0},
                                     {0.0, 0.0, 1.0, 0.0}};
    static final double[] rk4_b = { 1.0/6.0, 1.0/3.0, 1.0/3.0, 1.0/6.0};
    static final double[] rk4_c = {0.0, 0.5, 0.5, 1.0};
    static final double[][] rk3_a = {{0.0, 0.0, 0.0},
                                     {0.5, 0.0, 0.0},
                                     {-1.0, 2.0, 0.0}};
    static final double[] rk3_b = { 1.0/6.0, 2.0/3.0, 1.0/6.0};
    static final double[] rk3_c = {0.0, 0.5, 1.0};
    static final double[][] heun2_a = {{0.0, 0.0},
                                       {1.0, 0.0}};
    static final double[] heun2_b = {0.5, 0.5};
    static final double[] heun2_c = {0.0, 1.0};
    static final double[][] midpoint_a = {{0.0, 0.0},
                                          {0.5, 0.0}};
    static final double[] midpoint_b = {0.0, 1.0};
    static final double[] midpoint_c = {0.0, 0.5};
    static final double[][] euler_a = {{0.0}};
    static final double[] euler_b = {1.0};
    static final double[] euler_c = {0.0};

    // Integrates the rates over one time unit in the given number of steps and returns the summed state changes
    protected static Double[] solve(
    		String method,
    		int steps,
            Double time,
            Double[] states,
            Double[] parameters,
            TriFunction<Double,Double[],Double[],Double[]> ratefunction) {
        
    	int statecount = states.length;
        // The caller's array is cloned so that advancing the working state within the day leaves
        // the input array itself unchanged.
        Double[] states_step = states.clone(); 
        
        double[][] a;
        double[] b, c;
        if (method.equals("rk4")) {
            a = rk4_a;
            b = rk4_b;
            c = rk4_c;
        } else if (method.equals("rk3")) {
            a = rk3_a;
            b = rk3_b;
            c = rk3_c;
        } else if (method.equals("heun2")) {
            a = heun2_a;
            b = heun2_b;
            c = heun2_c;
        } else if (method.equals("midpoint")) {
            a = midpoint_a;
            b = midpoint_b;
            c = midpoint_c;
        } else {
            a = euler_a;
            b = euler_b;
            c = euler_c;
        }
        
        int stages = c.length;
        // For steps = 4, h = 0.25; with steps of 0 or less the loop below never runs and all-zero
        // changes are returned.
        double h = 1.0/(double)steps;
        
        Double[] rates_daily = new Double[statecount];
        for (int snr=0; snr < statecount; snr++) {
        	rates_daily[snr] = 0.0;
        }
        
        for (int step=0; step < steps; step++) {
        	
        	double[] rates_step = new double[statecount];
        	Double[][] rates_substep = new Double[stages][statecount];
        	// Stage 0 is always evaluated at the start of the step with the unmodified state, so
        	// c[0] is never read.
        	rates_substep[0] = ratefunction.apply(time+step*h, states_step, parameters);
        	
        	for (int snr=0; snr < statecount; snr++) {
        		rates_step[snr] = h*rates_substep[0][snr]*b[0];
        	}
        	for (int i=1; i < stages; i++) {
        		Double[] states_substep = new Double[statecount];
        		for (int snr=0; snr < statecount; snr++) {
        			states_substep[snr] = states_step[snr];
            		for (int j=0; j < i; j++) {
            			states_substep[snr] += h*a[i][j]*rates_substep[j][snr];
            		}
            	}
	        	// Stage i is evaluated at its node inside the step: with h = 0.25, step 2 and rk4
	        	// stage 1 (c = 0.5), t = time + 2.5*0.25 = time + 0.625.
	        	rates_substep[i] = ratefunction.apply(time+(step+c[i])*h, states_substep, parameters);
	        	for (int snr=0; snr < statecount; snr++) {
	        		rates_step[snr] += h*b[i]*rates_substep[i][snr];
	        	}
        	}
        	
        	// The working state is advanced only after all stages finish, so every stage of a step
        	// builds on the same start state.
        	for (int snr=0; snr < statecount; snr++) {
        		states_step[snr] += rates_step[snr];
        		rates_daily[snr] += rates_step[snr];
        	}
        }
        // Summing the per-step increments gives final state minus initial state, up to rounding.
        return rates_daily;
    }
    
    protected static Double[] solve(
    		String method,
    		int steps,
            Double time,
            Double[] states,
            BiFunction<Double,Double[],Double[]> ratefunction) {
    	TriFunction<Double,Double[],Double[],Double[]> newratefunction = 
    			(t,s,p) -> ratefunction.apply(t,s);
    	// Parameters are passed as null, which the wrapping lambda ignores.
    	return(solve(method,steps,time,states,null,newratefunction));
    }
    
    protected static Double[] solve(
    		String method,
    		int steps,
            Double time,
            Double[] states,
            TriFunction<Double,Double[],Double[],Double[]> ratefunction,
            BiFunction<Double,Double[],Double[]> datafunction) {
    	TriFunction<Double,Double[],Double[],Double[]> newratefunction = 
    			(t,s,p) -> ratefunction.apply(t,s,datafunction.apply(t,s));
    	// The data function is re-evaluated at every stage's time and intermediate state, and its
    	// result arrives as the parameter array.
    	return(solve(method,steps,time,states,null,newratefunction));
    }

}
