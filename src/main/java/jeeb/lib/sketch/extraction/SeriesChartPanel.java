/*
 * Draws a JFreeChart scatter plot of two table columns, y against x. The setters choose the
 * columns by view index, and both are 0 until set. createSeriesChartPanel then reads the table's
 * current rows, builds the chart and replaces whatever the panel showed.
 */
package jeeb.lib.sketch.extraction;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;

import jeeb.lib.util.Check;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A scatter plot of two columns of a table, over the rows whose two values are numbers.
 */
public class SeriesChartPanel extends JPanel {

    private JTable table;
    private int xColumn;
    private int yColumn;
    private String title;

    public SeriesChartPanel(JTable table) {
        super(new BorderLayout());
        this.table = table;
    }

    /** A view index of the table. */
    public void setXColumn(int xColumn) {
        this.xColumn = xColumn;
    }

    /** A view index of the table. */
    public void setYColumn(int yColumn) {
        this.yColumn = yColumn;
    }

    public void createSeriesChartPanel() {
        String xName = table.getColumnName(xColumn);
        String yName = table.getColumnName(yColumn);
        title = yName + " / " + xName;
        // No auto-sorting: the points keep the table's row order.
        XYSeries series = new XYSeries(title, false);
        for (int r = 0; r < table.getRowCount(); r++) {
            Object x = table.getValueAt(r, xColumn);
            Object y = table.getValueAt(r, yColumn);
            // A row counts only when both cells are non-null and their text parses as a double, so
            // numbers held as strings also plot.
            if (x != null && y != null && Check.isDouble(x.toString()) && Check.isDouble(y.toString())) {
                series.add(Double.parseDouble(x.toString()), Double.parseDouble(y.toString()));
            }
        }
        JFreeChart chart = ChartFactory.createScatterPlot(title, xName, yName, new XYSeriesCollection(series),
                PlotOrientation.VERTICAL, false, true, false);
        // Clearing first lets a later call replace the chart instead of adding a second one.
        removeAll();
        add(new ChartPanel(chart, false), BorderLayout.CENTER);
        revalidate();
    }

    public String getTitle() {
        return title;
    }
}
