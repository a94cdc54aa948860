/*
 * Builds a demo crop-model chart from made-up data and shows it in a Swing window. Each time
 * series holds 60 daily points drawn from unseeded Random values, so every run differs. The soil
 * moisture grid is a fixed 60-by-40 pattern. createDemoPanel passes all of these datasets to
 * DefaultCropModelChart.createChart, and main shows the result in a frame.
 */
package net.briberix.sim.runs.other;

import java.awt.Dimension;
import java.util.Locale;
import java.util.Random;

import javax.swing.JFrame;

import net.briberix.core.ui.jfreechart.style.DefaultCropModelChart;

import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.XYZDataset;
import org.jfree.ui.RefineryUtilities;

public class DemoChartPanel
{
    
    /**
     * One day in milliseconds (86,400,000), so an x value of c*X_AXIS_STEP_WIDTH marks day c as a
     * millisecond timestamp. For example, c=2 gives 172,800,000.
     */
    private static final long      X_AXIS_STEP_WIDTH = 1000L*60L*60L*24L;
    /**
     * Vertical spacing of soil grid rows: row r sits at r*3, so the 40 rows span 0 to 117.
     */
    private static double          Y_AXIS_STEP_HIGHT = 3D;
    
    private DefaultCropModelChart  iDemoChartPanel; 

    public DemoChartPanel(String title) {
        iDemoChartPanel = new DefaultCropModelChart(createDemoPanel());
        iDemoChartPanel.setPreferredSize(new Dimension(800,470));
    }
    
    /**
     * Stores one cell of the 60-column by 40-row grid. The index is y*60+x for x and z, while y is
     * written at 2399 minus that index, filling the y array from the end. For example, x=5, y=2
     * gives index 125: day 5 goes to [0][125], z to [2][125] and y=6 to [1][2274].
     */
    private static void setValue (double [][] aDoubleArray, int aXAxisValue, int anYAxisValue, double aZAxisValue)
    {
        aDoubleArray[0][anYAxisValue*60+aXAxisValue] = aXAxisValue*X_AXIS_STEP_WIDTH;
        aDoubleArray[1][2399-(anYAxisValue*60+aXAxisValue)] = anYAxisValue*Y_AXIS_STEP_HIGHT;
        aDoubleArray[2][anYAxisValue*60+aXAxisValue] = aZAxisValue;

    }
    private static XYZDataset createSoilMoistureDataset()
    {
        double [] xvalues = new double[2400];
        double [] yvalues = new double[2400];
        double [] zvalues = new double[2400];
        double [][] data = {xvalues,yvalues,zvalues};

        // The first pass sets every cell to 0.05. The bounds c<60 and r<40 keep indexes within
        // 0..2399.
        for (int c=0; c<60; c++)
        {
            for (int r=0; r<40; r++)
            {
                setValue(data,c,r,0.05D);
            }
        }

        // Later passes overwrite earlier ones, so their order decides the result. Columns 23..42
        // become 0.2 in every row, then rows 0..4 over columns 13..47 become 0.6. For example,
        // cell c=30, r=2 ends at 0.6.
        for (int r=0; r<40; r++)
        {
            for (int c=23; c<43; c++)
            {
                setValue(data,c,r,0.2D);
            }
        }

        for (int r=0; r<5; r++)
        {
            for (int c=13; c<48; c++)
            {
                setValue(data,c,r,0.6D);
            }
        }

        DefaultXYZDataset dataset = new DefaultXYZDataset();
        dataset.addSeries("Soil Layer Moisture", data);
        return dataset;
    }


    private static XYDataset createRainfallDataset()
    {
        XYSeries            tSeries = new XYSeries("Rainfall [mm]");
        Random              tRandom = new Random();
        for (int c=0; c<60; c++)
        {
            double tRandomVal = tRandom.nextDouble();
            // About one day in five is dry. Other days get the square of the draw times 10, so
            // rain lies from 0.4 up to 10 mm; a draw of 0.5 gives 2.5.
            if (tRandomVal<0.2D)
                tRandomVal=0D;
            else
                tRandomVal = tRandomVal*tRandomVal*10D;
            tSeries.add(c*X_AXIS_STEP_WIDTH,tRandomVal);
        }
        XYSeriesCollection dataset = new XYSeriesCollection();
        dataset.addSeries(tSeries);
        return dataset;
    }

    private static XYDataset createLAIDataset()
    {
        XYSeries            tSeries = new XYSeries("LAI [m**2 m**-2]");
        double              tVal    = 0D;
        Random              tRandom = new Random();
        for (int c=0; c<60; c++) 
        {
            double tRandomVal = tRandom.nextDouble();
            // Adds a draw in [0,1) each day, so LAI never falls and averages about 30 after 60
            // days.
            tVal = tVal+tRandomVal;
            tSeries.add(c*X_AXIS_STEP_WIDTH,tVal);
        }
        XYSeriesCollection dataset = new XYSeriesCollection();
        dataset.addSeries(tSeries);
        return dataset;
    }

    private static XYDataset createRootDepthDataset()
    {
        XYSeries            tSeries = new XYSeries("Root Depth [cm]");
        double              tVal    = 0D;
        Random              tRandom = new Random();
        for (int c=0; c<60; c++) 
        {
            double tRandomVal = tRandom.nextDouble();
            tVal = tVal +tRandomVal*4D;
            tSeries.add(c*X_AXIS_STEP_WIDTH,tVal);
        }
        XYSeriesCollection dataset = new XYSeriesCollection();
        dataset.addSeries(tSeries);
        return dataset;
    }

    private static XYDataset createBiomassDataset(int Factor)
    {
        XYSeries            tLeavesSeries         = new XYSeries("Green Leaves");
        XYSeries            tStemsSeries          = new XYSeries("Stems");
        XYSeries            tStorageOrgansSeries  = new XYSeries("Storage Organs");
        XYSeries            tRootSeries           = new XYSeries("Root");
        XYSeries            tSumSeries            = new XYSeries("Global");

        double              tLeavesVal    = 0D;
        double              tStemsVal     = 0D;
        double              tStorageOrgansVal = 0D;
        double              tRootVal          = 0D;

        Random              tRandom = new Random();
        for (int c=0; c<60; c++) 
        {
            double tRandomVal   = tRandom.nextDouble()*Factor;
            // The angle runs from 0 to just below pi over the 60 days. sinus stays non-negative
            // while cosinus turns negative after day 30, so stems, roots and leaves then shrink
            // while storage organs keep growing. At day 15 both are about 0.707, and leaves gain
            // twice the draw.
            double sinus        = StrictMath.sin(Math.PI*c/60D);
            double cosinus      = StrictMath.cos(Math.PI*c/60D);
            tLeavesVal          = tLeavesVal+tRandomVal*sinus*cosinus*4D;
            tStemsVal           = tStemsVal+tRandomVal*cosinus*3D;
            tStorageOrgansVal   = tStorageOrgansVal+tRandomVal*sinus*6D;
            tRootVal            = tRootVal+tRandomVal*cosinus*2D;

            tLeavesSeries.add(c*X_AXIS_STEP_WIDTH,tLeavesVal);
            tStemsSeries.add(c*X_AXIS_STEP_WIDTH,tStemsVal);
            tStorageOrgansSeries.add(c*X_AXIS_STEP_WIDTH,tStorageOrgansVal);
            tRootSeries.add(c*X_AXIS_STEP_WIDTH,tRootVal);
            tSumSeries.add(c*X_AXIS_STEP_WIDTH,tLeavesVal+tStemsVal+tStorageOrgansVal+tRootVal);
        }
        XYSeriesCollection dataset = new XYSeriesCollection();
        dataset.addSeries(tLeavesSeries);
        dataset.addSeries(tStemsSeries);
        dataset.addSeries(tStorageOrgansSeries);
        dataset.addSeries(tRootSeries);
        dataset.addSeries(tSumSeries);
        return dataset;
    }

    public static JFreeChart createDemoPanel() 
    {
        return DefaultCropModelChart.createChart(3D, createBiomassDataset(1), createBiomassDataset(100), createBiomassDataset(1), null,
                                         createRainfallDataset(),createLAIDataset(),null,null,
                                         createSoilMoistureDataset(),0D, 1D, createRootDepthDataset(), null,
                                         "Biomass [g m**-2]", "Other Data", "Rainfall [mm]", "LAI [m2/m2]");
    }

    /**
     * Starting point for the demonstration application.
     *
     * @param args ignored.
     */
    public static void main(String[] args) {
        
        // Set before the chart is built, so default-locale number or date formatting created
        // afterwards uses German conventions, such as a comma as decimal separator.
        Locale.setDefault(Locale.GERMAN);
        JFrame tFrame = new JFrame("Universal Crop Model Chart");
        DefaultCropModelChart cropModelChart = new DefaultCropModelChart(createDemoPanel());
        tFrame.setContentPane(cropModelChart);
        // pack sizes the frame to the chart's preferred size, which centering needs first. The
        // frame is shown only after it is centered.
        tFrame.pack();
        RefineryUtilities.centerFrameOnScreen(tFrame);
        tFrame.setVisible(true);
    }
    

 
}
