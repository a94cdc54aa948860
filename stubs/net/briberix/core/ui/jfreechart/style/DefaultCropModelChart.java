package net.briberix.core.ui.jfreechart.style;

// Stands in for the core library's crop model chart, which is not part of this code; it holds
// only the members this code calls.

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.GrayPaintScale;
import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYBlockRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.PaintScaleLegend;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYZDataset;
import org.jfree.ui.RectangleEdge;

/**
 * Panel showing a crop model chart: subplots for biomass, other data, rainfall, LAI and the soil
 * moisture grid, stacked on one shared day axis (x values are milliseconds of days).
 */
public class DefaultCropModelChart extends ChartPanel {

	private static final long serialVersionUID = 1L;

	/** The font of the axis labels, small enough to fit the short subplots. */
	private static final Font cLabelFont = new Font("SansSerif", Font.PLAIN, 10);

	/** One day in milliseconds, the width of a block of the soil moisture grid. */
	private static final double cDay = 24D * 60D * 60D * 1000D;

	/**
	 * @param aChart the chart to show, e.g. from {@link #createChart}; the panel prefers 800 x 600
	 *            pixels, so that the five subplots have room for their labels
	 */
	public DefaultCropModelChart(JFreeChart aChart) {
		super(aChart);
		setPreferredSize(new Dimension(800, 600));
	}

	/**
	 * Builds the chart. Each subplot shows its first dataset as lines on its left axis and the
	 * optional second dataset (null leaves it out) dashed, in the same colours and without legend
	 * items, on a right axis. The soil subplot shows the moisture grid as blocks shaded from dark
	 * (lower bound) to light (upper bound), with root depth drawn over it.
	 *
	 * @param aLayerThickness the depth of one soil layer, the height of a block of the grid
	 * @param aBiomass the biomass series
	 * @param aBiomassScaled the biomass series in another scale, or null
	 * @param aOther other data, or null
	 * @param aOtherScaled other data in another scale, or null
	 * @param aRainfall rainfall, drawn as bars, or null
	 * @param aLAI leaf area index, or null
	 * @param aRainfallScaled rainfall in another scale, or null
	 * @param aLAIScaled leaf area index in another scale, or null
	 * @param aSoilMoisture the soil moisture grid: x day, y depth, z moisture; or null
	 * @param aSoilMoistureLower the moisture shown darkest
	 * @param aSoilMoistureUpper the moisture shown lightest
	 * @param aRootDepth root depth over the grid, or null
	 * @param aRootDepthScaled a second series over the grid on a right axis, or null
	 * @param aBiomassLabel the label of the biomass axis
	 * @param aOtherLabel the label of the other data axis
	 * @param aRainfallLabel the label of the rainfall axis
	 * @param aLAILabel the label of the LAI axis
	 * @return the chart
	 */
	public static JFreeChart createChart(double aLayerThickness, XYDataset aBiomass, XYDataset aBiomassScaled, XYDataset aOther, XYDataset aOtherScaled, XYDataset aRainfall, XYDataset aLAI, XYDataset aRainfallScaled, XYDataset aLAIScaled, XYZDataset aSoilMoisture, double aSoilMoistureLower, double aSoilMoistureUpper, XYDataset aRootDepth, XYDataset aRootDepthScaled, String aBiomassLabel, String aOtherLabel, String aRainfallLabel, String aLAILabel) {
		CombinedDomainXYPlot tPlot = new CombinedDomainXYPlot(new DateAxis());
		tPlot.setGap(6D);
		addPlot(tPlot, 3, aBiomass, aBiomassScaled, aBiomassLabel, new XYLineAndShapeRenderer(true, false));
		addPlot(tPlot, 3, aOther, aOtherScaled, aOtherLabel, new XYLineAndShapeRenderer(true, false));
		XYBarRenderer tBars = new XYBarRenderer();
		tBars.setBarPainter(new StandardXYBarPainter());
		tBars.setShadowVisible(false);
		addPlot(tPlot, 2, aRainfall, aRainfallScaled, aRainfallLabel, tBars);
		addPlot(tPlot, 2, aLAI, aLAIScaled, aLAILabel, new XYLineAndShapeRenderer(true, false));

		GrayPaintScale tScale = new GrayPaintScale(aSoilMoistureLower, aSoilMoistureUpper);
		XYBlockRenderer tBlocks = new XYBlockRenderer();
		tBlocks.setBlockWidth(cDay);
		tBlocks.setBlockHeight(aLayerThickness);
		tBlocks.setPaintScale(tScale);
		// The paint scale legend labels the grid instead.
		tBlocks.setBaseSeriesVisibleInLegend(false);
		XYPlot tSoil = addPlot(tPlot, 3, aRootDepth, aRootDepthScaled, null, new XYLineAndShapeRenderer(true, false));
		tSoil.setDataset(2, aSoilMoisture);
		tSoil.setRenderer(2, tBlocks);
		// Reverse order draws the grid (index 2) first, so root depth (index 0) lies over it.
		tSoil.setDatasetRenderingOrder(DatasetRenderingOrder.REVERSE);

		JFreeChart tChart = new JFreeChart(null, JFreeChart.DEFAULT_TITLE_FONT, tPlot, true);
		NumberAxis tScaleAxis = new NumberAxis(aSoilMoisture == null ? null : String.valueOf(aSoilMoisture.getSeriesKey(0)));
		tScaleAxis.setRange(aSoilMoistureLower, aSoilMoistureUpper);
		PaintScaleLegend tScaleLegend = new PaintScaleLegend(tScale, tScaleAxis);
		tScaleLegend.setPosition(RectangleEdge.RIGHT);
		tScaleLegend.setMargin(4D, 4D, 40D, 4D);
		tChart.addSubtitle(tScaleLegend);
		return tChart;
	}

	/**
	 * Adds a subplot. It joins the parent first, so that its series take their colours from the
	 * parent and differ from those of the other subplots.
	 *
	 * @param aParent the combined plot
	 * @param aWeight the share of the height
	 * @param aDataset the dataset on the left axis, or null
	 * @param aScaled the dataset on the right axis, drawn dashed, or null
	 * @param aLabel the label of both axes
	 * @param aRenderer the renderer of both datasets
	 * @return the subplot
	 */
	private static XYPlot addPlot(CombinedDomainXYPlot aParent, int aWeight, XYDataset aDataset, XYDataset aScaled, String aLabel, AbstractXYItemRenderer aRenderer) {
		NumberAxis tAxis = new NumberAxis(aLabel);
		tAxis.setLabelFont(cLabelFont);
		XYPlot tPlot = new XYPlot(aDataset, null, tAxis, aRenderer);
		aParent.add(tPlot, aWeight);
		if (aScaled != null) {
			XYLineAndShapeRenderer tDashed = new XYLineAndShapeRenderer(true, false);
			tDashed.setBaseStroke(new BasicStroke(1F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10F, new float[] { 4F, 4F }, 0F));
			tDashed.setAutoPopulateSeriesStroke(false);
			tDashed.setBaseSeriesVisibleInLegend(false);
			for (int i = 0; i < aScaled.getSeriesCount(); i++) {
				tDashed.setSeriesPaint(i, aRenderer.lookupSeriesPaint(i));
			}
			NumberAxis tScaledAxis = new NumberAxis(aLabel);
			tScaledAxis.setLabelFont(cLabelFont);
			tPlot.setRangeAxis(1, tScaledAxis);
			tPlot.setDataset(1, aScaled);
			tPlot.setRenderer(1, tDashed);
			tPlot.mapDatasetToRangeAxis(1, 1);
		}
		tPlot.setBackgroundPaint(Color.WHITE);
		return tPlot;
	}
}
