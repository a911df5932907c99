/*
 * Drives the extraction table's header popup and the chart panels it opens without a window or
 * mouse events. load builds a model from the sample topology and a table of every item with Order
 * and Position in axis columns, then attaches ArchiPopupListener to it. popup sets the listener's
 * current column, rebuilds its menu and reads the item texts in order. click fires an ActionEvent
 * whose source is the matching menu item, and first walks a panel's component tree to reach the
 * ChartPanel and JSpinner it contains.
 */
package jeeb.xplo.gui.view.browser;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.table.TableRowSorter;

import jeeb.lib.formats.GLMetLoader;
import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.extraction.ExtractionTableModel;
import jeeb.lib.sketch.extraction.ExtractionViewManager;
import jeeb.lib.sketch.extraction.HistogramPanel;
import jeeb.lib.sketch.extraction.SeriesChartPanel;
import jeeb.lib.sketch.extraction.TableExtractionView;
import jeeb.lib.sketch.extraction.archicontext.ArchiContext;
import jeeb.lib.sketch.extraction.archicontext.ArchiPopupListener;
import jeeb.lib.sketch.extraction.archicontext.FunctionFactory;
import jeeb.lib.structure.ArchiNode;
import jeeb.xplo.gui.AttributeComboBoxModel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Before;
import org.junit.Test;

public class ArchiPopupListenerTest {

    private ArchiModel model;
    private JTable table;
    private ExtractionTableModel tableModel;
    /**
     * Declared as TableHeaderPopupListener; the helpers set currentColumn and read popupMenu on it
     * directly.
     */
    private TableHeaderPopupListener listener;

    /** A table of all nodes with the columns Item, Order, Position in axis. */
    @Before
    public void load() throws Exception {
        model = new ArchiModel(new GLMetLoader("data/dgp/sample.topo").load());
        new ExtractionViewManager(model, new ArchiContext(model));
        TableExtractionView view = new TableExtractionView(model, "t");
        view.createTable(model.getAllItems());
        tableModel = view.getFilterTableModel();
        tableModel.addFunction(FunctionFactory.getRamificationOrderFunction());
        tableModel.addFunction(FunctionFactory.getPositionInAxisFunction());
        table = view.getFilterTable();
        listener = new ArchiPopupListener(model, table, view);
    }

    /**
     * currentColumn is set before the menu is built. Every menu component is cast to JMenuItem, so
     * a separator or any other component type throws ClassCastException.
     */
    private List<String> popup(int column) {
        listener.currentColumn = column;
        listener.createPopupMenu(column);
        List<String> texts = new ArrayList<String>();
        for (Component c : listener.popupMenu.getComponents()) {
            texts.add(((JMenuItem) c).getText());
        }
        return texts;
    }

    /**
     * The index found in the text list is also the component index, because popup lists texts in
     * component order. The assertion message is the missing text.
     */
    private void click(int column, String text) {
        int i = popup(column).indexOf(text);
        assertTrue(text, i >= 0);
        listener.actionPerformed(new ActionEvent(listener.popupMenu.getComponent(i), ActionEvent.ACTION_PERFORMED, ""));
    }

    /**
     * Depth-first, parent before children. Components that are not Containers have no children to
     * search, and null is returned when nothing matches.
     */
    static <T> T first(Component c, Class<T> k) {
        if (k.isInstance(c)) {
            return k.cast(c);
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = first(child, k);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void hideColumnThenShowItAgain() {
        // Hiding Order shifts Position in axis to index 1. Showing it again from column 0's popup
        // adds Order back at the end, at index 2.
        click(1, "Order : hide column");
        assertEquals(2, table.getColumnCount());
        assertEquals("Position in axis", table.getColumnName(1));
        click(0, "Order : show column");
        assertEquals(3, table.getColumnCount());
        assertEquals("Order", table.getColumnName(2));
        assertEquals(2, table.getValueAt(15, 2));
    }

    @Test
    public void addToAttributeGivesEachVisibleRowItsOwnValue() {
        TableRowSorter sorter = (TableRowSorter) table.getRowSorter();
        // Only rows with Order equal to 2 stay visible, sorted by position in descending order, so
        // view rows differ from model rows. Each node must still get its own value:
        // getPositionInAxis() + 1 when its order is 2, and no attribute otherwise.
        sorter.setRowFilter(RowFilter.numberFilter(RowFilter.ComparisonType.EQUAL, 2, 1));
        sorter.setSortKeys(Arrays.asList(new SortKey(2, SortOrder.DESCENDING)));
        click(2, "Position in axis : add to attribute");
        for (Object item : model.getAllItems()) {
            ArchiNode n = (ArchiNode) item;
            Object expected = n.getOrder() == 2 ? n.getPositionInAxis() + 1 : null;
            assertEquals(n.toString(), expected, n.get("Position in axis"));
        }
        // The new attribute key is expected last in the attribute list.
        AttributeComboBoxModel keys = new AttributeComboBoxModel(model);
        assertEquals("Position in axis", keys.getElementAt(keys.getSize() - 1));
    }

    @Test
    public void popupOffersItemsByColumnTypeAndSelection() throws Exception {
        // Add column is offered for the Item column and the node-valued Bearer column but not for
        // the integer Order column.
        assertTrue(popup(0).contains("Item : add column"));
        assertFalse(popup(1).contains("Order : add column"));
        tableModel.addFunction(FunctionFactory.getBearerFunction());
        assertTrue(popup(3).contains("Bearer : add column"));
        table.clearSelection();
        assertEquals(Arrays.asList("Order : hide column", "Order : add to attribute"), popup(1));
        table.setColumnSelectionInterval(1, 1);
        // Selecting only this column adds distribution; selecting two columns offers plot 2D
        // instead.
        assertEquals(Arrays.asList("Order : hide column", "Order : distribution", "Order : add to attribute"), popup(1));
        table.setColumnSelectionInterval(1, 2);
        assertTrue(popup(1).contains("plot 2D"));
        assertFalse(popup(1).contains("Order : distribution"));
    }

    @Test
    public void histogramStepRedrawsTheChart() {
        HistogramPanel panel = new HistogramPanel();
        // Values from 1 to 9.6 give 10 bins at the default step. A step of 2 gives 5 bins in a new
        // ChartPanel, and the old panel is removed from its parent.
        panel.createHistogramPanel(new double[] { 1, 2, 3, 4, 5, 9.6 }, "Order");
        assertEquals("Order distribution", panel.getTitle());
        ChartPanel before = first(panel, ChartPanel.class);
        assertEquals(10, ((XYPlot) before.getChart().getPlot()).getDataset().getItemCount(0));
        first(panel, JSpinner.class).setValue(2.0);
        ChartPanel after = first(panel, ChartPanel.class);
        assertNotSame(before, after);
        assertNull(before.getParent());
        assertEquals(5, ((XYPlot) after.getChart().getPlot()).getDataset().getItemCount(0));
        // all below 1: one bin from 0 to 1, that a smaller step splits
        panel.createHistogramPanel(new double[] { 0.05, 0.12 }, "Bud Mass");
        assertEquals(1, ((XYPlot) first(panel, ChartPanel.class).getChart().getPlot()).getDataset().getItemCount(0));
        first(panel, JSpinner.class).setValue(0.25);
        assertEquals(4, ((XYPlot) first(panel, ChartPanel.class).getChart().getPlot()).getDataset().getItemCount(0));
        // a step wider than the range gives one bin; a min above max or a step of 0 keeps the chart
        JSpinner min = (JSpinner) first(panel, JSpinner.class).getParent().getComponent(3);
        min.setValue(0.5);
        first(panel, JSpinner.class).setValue(1.0);
        ChartPanel kept = first(panel, ChartPanel.class);
        assertEquals(1, ((XYPlot) kept.getChart().getPlot()).getDataset().getItemCount(0));
        // With min 2.0 above the largest value 0.12 and a step of 0, the same ChartPanel instance
        // stays in place.
        min.setValue(2.0);
        first(panel, JSpinner.class).setValue(0.0);
        assertSame(kept, first(panel, ChartPanel.class));
    }

    @Test
    public void plotKeepsRowsWhoseTwoValuesAreNumbers() {
        // Birth becomes column 3, after Item, Order and Position in axis.
        tableModel.addFunction(FunctionFactory.getAttributeFunction("Birth", String.class));
        SeriesChartPanel panel = new SeriesChartPanel(table);
        panel.setXColumn(1);
        panel.setYColumn(3);
        panel.createSeriesChartPanel();
        // The title names the Y column first, then the X column.
        assertEquals("Birth / Order", panel.getTitle());
        XYSeries points = ((XYSeriesCollection) ((XYPlot) first(panel, ChartPanel.class).getChart().getPlot())
                .getDataset()).getSeries(0);
        // 12 points remain: only the 12 metamers have a numeric Birth. Their largest order is 3
        // and their largest Birth is 5.
        assertEquals(12, points.getItemCount());
        assertEquals(3, points.getMaxX(), 0);
        assertEquals(5, points.getMaxY(), 0);
    }
}
