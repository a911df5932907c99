/*
 * Drives the extraction tabs through their Swing components on the sample tree. The tests add and
 * close tabs, fill a table from the whole scene or from the selection, import and export files,
 * send filtered rows back as the selection, and filter with the header. Each test builds a fresh
 * model and manager, whose first component is the tabbed pane: tab 0 holds the button that adds a
 * tab, and tab 1 the first extraction view. The helpers find components by exact class in
 * component order, so combo and button 0 are the input side and 1 the output side.
 */
package jeeb.lib.sketch.extraction;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import jeeb.lib.formats.GLMetLoader;
import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.extraction.archicontext.ArchiContext;
import jeeb.lib.sketch.extraction.archicontext.FunctionFactory;
import jeeb.lib.structure.ArchiTree;

import net.coderazzi.filters.gui.TableFilterHeader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtractionViewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ArchiTree t;
    private ArchiModel model;
    private JTabbedPane pane;

    @Before
    public void load() throws Exception {
        t = new GLMetLoader("data/dgp/sample.topo").load();
        model = new ArchiModel(t);
        pane = (JTabbedPane) new ExtractionViewManager(model, new ArchiContext(model)).getComponent(0);
    }

    /** The components of exactly that class under c. */
    static <T> List<T> find(Component c, Class<T> k) {
        List<T> found = new ArrayList<T>();
        // The class must match exactly, so subclasses are left out; the search goes depth first in
        // component order.
        if (c.getClass() == k) {
            found.add(k.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                found.addAll(find(child, k));
            }
        }
        return found;
    }

    private ExtractionView view(int tab) {
        return (ExtractionView) pane.getComponentAt(tab);
    }

    /** Picks the combo's index, then clicks its button: 0 input, 1 output. */
    private static void run(ExtractionView v, int which, int index) {
        // Input index 0 takes the whole scene and index 1 the selection, as the tests below rely
        // on.
        find(v, JComboBox.class).get(which).setSelectedIndex(index);
        // doClick(0) fires the action at once, without holding the button pressed.
        find(v, JButton.class).get(which).doClick(0);
    }

    private static TableExtractionView table(ExtractionView v) {
        return find(v, TableExtractionView.class).get(0);
    }

    private static TableFilterHeader header(ExtractionView v) throws Exception {
        // The filter header is a private field of the table model, so it is read by reflection.
        Field f = ExtractionTableModel.class.getDeclaredField("filteringHeader");
        f.setAccessible(true);
        return (TableFilterHeader) f.get(table(v).getFilterTableModel());
    }

    private File write(String name, String content) throws Exception {
        File f = tmp.newFile(name);
        Files.writeString(f.toPath(), content);
        return f;
    }

    @Test
    public void plusAddsATabAndCloseRemovesIt() {
        assertEquals(2, pane.getTabCount());
        // tabCount is a static counter that is not reset between tests, so titles are checked
        // against its current value rather than fixed numbers.
        int first = ExtractionViewManager.tabCount;
        assertEquals("Extraction " + first, pane.getTitleAt(1));
        ((JButton) pane.getTabComponentAt(0)).doClick(0);
        assertEquals(3, pane.getTabCount());
        assertEquals("Extraction " + (first + 1), pane.getTitleAt(2));
        assertEquals(2, pane.getSelectedIndex());
        // Closing tab 1 moves the newer tab down to index 1, and its title is kept.
        find(pane.getTabComponentAt(1), JButton.class).get(0).doClick(0);
        assertEquals(2, pane.getTabCount());
        assertEquals("Extraction " + (first + 1), pane.getTitleAt(1));
    }

    @Test
    public void inputAllSceneOrSelection() {
        ExtractionView v = view(1);
        JTable table = table(v).getFilterTable();
        // Node 3 and axis 15 are selected, so running the input on the selection gives two rows,
        // with the axis second.
        model.changeSelection(v, Arrays.asList(t.getNode(3), t.getNode(15)), model.getSelection());
        run(v, 0, 1);
        assertEquals(2, table.getRowCount());
        assertEquals("Axis 15", table.getValueAt(1, 0));
        // more rows after a new column
        table(v).getFilterTableModel().addFunction(FunctionFactory.getIdFunction());
        // Running on the whole scene after a column was added gives 17 rows, from GrowthUnit 0 to
        // Axis 14 at row 13.
        run(v, 0, 0);
        assertEquals(17, table.getRowCount());
        assertEquals("GrowthUnit 0", table.getValueAt(0, 0));
        assertEquals("Axis 14", table.getValueAt(13, 0));
    }

    @Test
    public void importFileGivesItsRowsAndColumns() throws Exception {
        ExtractionView v = view(1);
        JTable table = table(v).getFilterTable();
        run(v, 0, 0);
        table(v).getFilterTableModel().addFunction(FunctionFactory.getAttributeFunction("Leaf Mass", Double.class));
        table(v).getFilterTableModel().addFunction(FunctionFactory.getRamificationOrderFunction());
        // A filter set before the import does not survive it: both data rows of the file show,
        // under the file's own columns.
        header(v).getFilterEditor(2).setContent("2");
        // The file has a comment line starting with #, a header whose first column holds node ids,
        // and a row with an empty last cell. Ids 3 and 14 become node labels, and cells become an
        // Integer 7, a Double 2.5, or stay as text.
        v.importFile(write("in.txt", "# made by hand\nId\tA\tB\n3\t7\tx\n14\t2.5\t\n").getPath());
        assertEquals(2, table.getRowCount());
        assertEquals(3, table.getColumnCount());
        assertEquals("A", table.getColumnName(1));
        assertEquals("B", table.getColumnName(2));
        assertEquals("GrowthUnit 3", table.getValueAt(0, 0));
        assertEquals(7, table.getValueAt(0, 1));
        assertEquals("x", table.getValueAt(0, 2));
        assertEquals("Axis 14", table.getValueAt(1, 0));
        assertEquals(2.5, table.getValueAt(1, 1));
        assertEquals("", table.getValueAt(1, 2));
    }

    @Test
    public void outputSelectionTakesTheFilteredRows() throws Exception {
        ExtractionView v = view(1);
        run(v, 0, 0);
        table(v).getFilterTableModel().addFunction(FunctionFactory.getRamificationOrderFunction());
        // The filter keeps the seven rows of order 2, and the output sends exactly those nodes to
        // the model as the selection.
        header(v).getFilterEditor(1).setContent("2");
        run(v, 1, 0);
        HashSet<Object> order2 = new HashSet<Object>();
        for (int id : new int[] { 6, 7, 8, 9, 10, 15, 16 }) {
            order2.add(t.getNode(id));
        }
        assertEquals(order2, new HashSet<Object>(model.getSelection()));
        ((JButton) pane.getTabComponentAt(0)).doClick(0);
        run(view(2), 0, 1);
        assertEquals(7, table(view(2)).getFilterTable().getRowCount());
    }

    @Test
    public void exportWritesTheTableThatImportReadsBack() throws Exception {
        ExtractionView v = view(1);
        run(v, 0, 0);
        ExtractionTableModel m = table(v).getFilterTableModel();
        m.addFunction(FunctionFactory.getRamificationOrderFunction());
        m.addFunction(FunctionFactory.getPositionInAxisFunction());
        // The filter on order 3 does not limit the export: the header and all 17 rows are written.
        header(v).getFilterEditor(1).setContent("3");
        File out = tmp.newFile("out.txt");
        v.exportFile(out);
        List<String> lines = Files.readAllLines(out.toPath());
        assertEquals(18, lines.size());
        assertEquals("Id\tOrder\tPosition in axis", lines.get(0));
        // Nodes are written by their ids; node 4 has order 1 and position 5, and node 17 has order
        // 3.
        assertEquals("4\t1\t5", lines.get(5));
        assertEquals("17\t3\t1", lines.get(17));
        Object[][] before = new Object[17][];
        for (int r = 0; r < 17; r++) {
            before[r] = new Object[] { m.getValueAt(r, 0), m.getValueAt(r, 1), m.getValueAt(r, 2) };
        }
        ((JButton) pane.getTabComponentAt(0)).doClick(0);
        view(2).importFile(out.getPath());
        ExtractionTableModel back = table(view(2)).getFilterTableModel();
        // The id column comes back as the Item column of node labels, and every value reads back
        // equal to the exported one, numbers included.
        assertEquals(Arrays.asList("Item", "Order", "Position in axis"), Arrays.asList(
                back.getColumnName(0), back.getColumnName(1), back.getColumnName(2)));
        for (int r = 0; r < 17; r++) {
            assertArrayEquals(before[r], new Object[] { back.getValueAt(r, 0), back.getValueAt(r, 1), back.getValueAt(r, 2) });
        }
    }

    @Test
    public void filterHeaderKeepsRowsMatchingBothAndSurvivesANewColumn() throws Exception {
        ExtractionView v = view(1);
        JTable table = table(v).getFilterTable();
        run(v, 0, 0);
        table(v).getFilterTableModel().addFunction(FunctionFactory.getRamificationOrderFunction());
        TableFilterHeader h = header(v);
        // The & joins two conditions that a row must both meet: more than 0 and less than 2 keeps
        // seven rows, with Axis 14 last.
        h.getFilterEditor(1).setContent(">0&<2");
        assertEquals(7, table.getRowCount());
        assertEquals("Axis 14", table.getValueAt(6, 0));
        // Adding a column keeps both the filter text and the filtered rows.
        table(v).getFilterTableModel().addFunction(FunctionFactory.getPositionInAxisFunction());
        assertEquals(">0&<2", h.getFilterEditor(1).getContent());
        assertEquals(7, table.getRowCount());
        assertEquals(3, table.getColumnCount());
        // as typed, a key at a time
        h.getFilterEditor(1).setContent(">0&");
        // The incomplete text ">0&" in between must not break the filter; the final text keeps
        // orders 1 and 2, which gives 14 rows.
        h.getFilterEditor(1).setContent(">0&<3");
        assertEquals(14, table.getRowCount());
        // a removed column leaves the table
        table(v).getFilterTableModel().removeColumnFunction(FunctionFactory.getPositionInAxisFunction());
        assertEquals(2, table.getColumnCount());
    }
}
