package jeeb.lib.sketch.extraction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jeeb.lib.dataseteditor.factories.gui.layouts.GridLayouts;
import jeeb.lib.math.InlineMath;
import jeeb.lib.util.LinePanel;
import jeeb.lib.util.Translator;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.statistics.HistogramType;

public class HistogramPanel extends JPanel implements ChangeListener {
	
	private JSpinner sizeSpinner;
	private JSpinner minValue;
	private JSpinner maxValue;
	private String seriesName;
	private double[] dataHistogram;
	private ChartPanel chartPanel;
	private String title;
        
	public HistogramPanel() {
		this.createUI();
	}

	private void createUI() {
		this.setLayout(GridLayouts.create1x1GridLayout());
	}
	
	/**
	 * bins is truncated, for example min 0, max 10 and step 3 give 3 bins, and is at least 1. The
	 * range comes from the spinners, not the data.
	 */
	private void createHistogram(Double categorySize, double min, double max) {
		// Until createHistogramPanel supplies data, or while the step is not above 0 or min is not
		// below max, only a revalidate happens.
		if (dataHistogram != null && categorySize > 0 && min < max) {
			// The old chart is removed first, so only one chart sits in the center.
			if (chartPanel != null)
				this.remove(chartPanel); 
			HistogramDataset histogram = new HistogramDataset();
			histogram.setType(HistogramType.FREQUENCY);
			int bins = Math.max(1, (int)((max - min) / categorySize));
			histogram.addSeries(seriesName, dataHistogram, bins, min, max);
			title = seriesName  + " " + Translator.swap("HistogramPanel.distribution");
			String xaxis = Translator.swap("HistogramPanel.classes");
			String yaxis = Translator.swap("HistogramPanel.N");

			PlotOrientation orientation = PlotOrientation.VERTICAL;
			boolean show = false;
			boolean toolTips = false;
			boolean urls = false;
			JFreeChart chart = ChartFactory.createXYBarChart(title, xaxis, false, yaxis,
					histogram, orientation, show, toolTips, urls);
			chart.setBackgroundPaint(null);
			XYPlot plot = (XYPlot) chart.getPlot();
			XYBarRenderer renderer = (XYBarRenderer) plot.getRenderer();
			renderer.setBarPainter(new StandardXYBarPainter());
			renderer.setMargin(0.1);
			renderer.setSeriesPaint(0, Color.BLUE);
			chart.setTitle(new TextTitle(title, new Font("SansSerif", Font.ITALIC, 14)));
			this.chartPanel = new ChartPanel(chart, false);
			this.add(chartPanel, BorderLayout.CENTER);
		}
		this.revalidate();
	}

	/**
	 * Any spinner change redraws using all three current values.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		// The Double casts hold because every spinner model is built with double arguments.
		Double value = (Double)this.sizeSpinner.getValue();
		Double min = (Double)this.minValue.getValue();
		Double max = (Double)this.maxValue.getValue();
		this.createHistogram(value, min, max);
	}
	
	public void createHistogramPanel(double[] xdata, String columnName) {
		this.removeAll();
		this.setLayout(new BorderLayout());
		double min = InlineMath.min(xdata);
		double max = InlineMath.max(xdata);     
		double categorySize = 1d;
    
		LinePanel l1 = new LinePanel();
		JLabel ls = new JLabel("Step");  //TODO: translate
		l1.add(ls);
		sizeSpinner = new JSpinner();
		// The step spinner is capped at the data maximum, or at the starting step when the data
		// stay below it. The min spinner starts at 0, not at the data minimum.
		sizeSpinner.setModel(new SpinnerNumberModel(categorySize, 0d, Math.max(max, categorySize), 1d));
		sizeSpinner.addChangeListener(this);
		l1.add(sizeSpinner);
		
		JLabel lmin = new JLabel("Min");  //TODO: translate
		l1.add(lmin);
		minValue = new JSpinner();
		// The step is one hundredth of the span from the data minimum to the rounded maximum. For
		// data from 2 to 52 that is 0.5.
		minValue.setModel(new SpinnerNumberModel(0d, 0d, Integer.MAX_VALUE, (Math.rint(max) - min)/100d));
		minValue.addChangeListener(this);
		l1.add(minValue);
       
		JLabel lmax = new JLabel("Max");  //TODO: translate
		l1.add(lmax);
		maxValue = new JSpinner();
		maxValue.setModel(new SpinnerNumberModel(Math.max(Math.rint(max), categorySize), 0, Integer.MAX_VALUE, (Math.rint(max) - min)/100d));
		maxValue.addChangeListener(this);
		l1.add(maxValue);
		
		this.add(l1, BorderLayout.NORTH);
		
		dataHistogram = xdata;
		seriesName = columnName;

		// The first chart uses the defaults: step 1 and a range from 0 to the rounded data
		// maximum, or to 1 when that is lower. A maximum of 9.6 gives 10 bins over 0 to 10.
		Double value = (Double)this.sizeSpinner.getValue();
		Double min_v = (Double)this.minValue.getValue();
		Double max_v = (Double)this.maxValue.getValue();
		this.createHistogram(value, min_v, max_v);
	}

    public String getTitle() {
        return title;
    }
}
