package net.briberix.core.ui.jfreechart.style;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.PaintScale;
import org.jfree.chart.renderer.xy.XYBlockRenderer;
import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

/**
 * The crop model chart puts each dataset and label in its place, without a display.
 */
public class DefaultCropModelChartTest {

	/**
	 * @param aNames series names
	 * @return a dataset with one point per series
	 */
	private static XYDataset dataset(String... aNames) {
		XYSeriesCollection tDataset = new XYSeriesCollection();
		for (String tName : aNames) {
			XYSeries tSeries = new XYSeries(tName);
			tSeries.add(0D, 1D);
			tDataset.addSeries(tSeries);
		}
		return tDataset;
	}

	/**
	 * Subplots, axes, the soil grid and the legend follow the arguments.
	 */
	@Test
	public void placesDatasetsAndLabels() {
		System.setProperty("java.awt.headless", "true");
		XYDataset tBiomass = dataset("Leaves", "Stems");
		XYDataset tScaled = dataset("Leaves", "Stems");
		XYDataset tOther = dataset("Other");
		XYDataset tRain = dataset("Rain");
		XYDataset tLAI = dataset("LAI");
		XYDataset tRoot = dataset("Root");
		DefaultXYZDataset tSoil = new DefaultXYZDataset();
		tSoil.addSeries("Moisture", new double[][] { { 0D }, { 0D }, { 0.3D } });
		JFreeChart tChart = DefaultCropModelChart.createChart(3D, tBiomass, tScaled, tOther, null, tRain, tLAI, null, null, tSoil, 0.1D, 0.5D, tRoot, null, "B", "O", "R", "L");

		List<?> tPlots = ((CombinedDomainXYPlot) tChart.getPlot()).getSubplots();
		assertEquals(5, tPlots.size());
		String[] tLabels = { "B", "O", "R", "L" };
		XYDataset[] tFirst = { tBiomass, tOther, tRain, tLAI, tRoot };
		for (int i = 0; i < 5; i++) {
			XYPlot tPlot = (XYPlot) tPlots.get(i);
			assertSame(tFirst[i], tPlot.getDataset(0));
			assertEquals(i < 4 ? tLabels[i] : null, tPlot.getRangeAxis().getLabel());
		}
		XYPlot tTop = (XYPlot) tPlots.get(0);
		assertSame(tScaled, tTop.getDataset(1));
		assertSame(tTop.getRangeAxis(1), tTop.getRangeAxisForDataset(1));
		assertEquals(tTop.getRenderer(0).getSeriesPaint(1), tTop.getRenderer(1).getSeriesPaint(1));
		assertNull(((XYPlot) tPlots.get(1)).getDataset(1));

		XYPlot tSoilPlot = (XYPlot) tPlots.get(4);
		assertSame(tSoil, tSoilPlot.getDataset(2));
		XYBlockRenderer tBlocks = (XYBlockRenderer) tSoilPlot.getRenderer(2);
		assertEquals(3D, tBlocks.getBlockHeight(), 0D);
		PaintScale tScale = tBlocks.getPaintScale();
		assertEquals(0.1D, tScale.getLowerBound(), 0D);
		assertEquals(0.5D, tScale.getUpperBound(), 0D);

		// The scaled twin and the grid have no legend items: 2 biomass, other, rain, LAI, root.
		assertEquals(6, tChart.getPlot().getLegendItems().getItemCount());
	}
}
