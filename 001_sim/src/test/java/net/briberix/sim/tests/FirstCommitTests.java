package net.briberix.sim.tests;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Runs the first commit's JUnit classes, which live in src/main, with the other tests.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ net.briberix.sim.tests.framework.UpdateData.class, net.briberix.sim.tests.model.LayerAggregation.class })
public class FirstCommitTests {
}
