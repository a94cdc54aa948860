package net.briberix.sim.runs.other;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;

/**
 * The demo builds its crop model chart without a display.
 */
public class DemoChartPanelTest {

	/**
	 * Five subplots, each listed as its axis label and, per dataset, its series with their item
	 * counts: the biomass twice (the second scaled), other data, rainfall, LAI, and root depth over
	 * the 60 x 40 soil moisture grid.
	 */
	@Test
	public void buildsSubplotsAndSeries() {
		System.setProperty("java.awt.headless", "true");
		JFreeChart tChart = DemoChartPanel.createDemoPanel();
		List<String> tPlots = new ArrayList<>();
		for (Object tSubplot : ((CombinedDomainXYPlot) tChart.getPlot()).getSubplots()) {
			XYPlot tPlot = (XYPlot) tSubplot;
			StringBuilder tText = new StringBuilder(String.valueOf(tPlot.getRangeAxis().getLabel()));
			// Datasets 0 and 1 are the left and right axes, 2 the soil grid.
			for (int tD = 0; tD < 3; tD++) {
				XYDataset tDataset = tPlot.getDataset(tD);
				for (int tS = 0; tDataset != null && tS < tDataset.getSeriesCount(); tS++) {
					tText.append(tS == 0 ? " | " : ", ").append(tDataset.getSeriesKey(tS)).append(' ').append(tDataset.getItemCount(tS));
				}
			}
			tPlots.add(tText.toString());
		}
		String tBiomass = " | Green Leaves 60, Stems 60, Storage Organs 60, Root 60, Global 60";
		assertEquals(List.of("Biomass [g m**-2]" + tBiomass + tBiomass, "Other Data" + tBiomass, "Rainfall [mm] | Rainfall [mm] 60", "LAI [m2/m2] | LAI [m**2 m**-2] 60",
				"null | Root Depth [cm] 60 | Soil Layer Moisture 2400"), tPlots);
	}
}
