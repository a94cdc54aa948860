package net.briberix.sim.runs;

/**
 * Console helper of the single-component run classes: the same statics as ModulesStandardRun.
 */
public class ModulesTestRun extends ModulesStandardRun {
}
