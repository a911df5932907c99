package jeeb.lib.sketch.extraction;

import java.awt.BorderLayout;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jeeb.lib.sketch.kernel.SketchModel;

import net.coderazzi.filters.gui.TableFilterHeader;

/**
 * The table of an extraction view: one row per item, filtered by the text typed in its header.
 */
public class TableExtractionView extends JPanel {

    private JTable table;
    private ExtractionTableModel tableModel;

    /**
     * name becomes the component name, read back through getName.
     */
    public TableExtractionView(SketchModel model, String name) {
        setName(name);
        setLayout(new BorderLayout());
        tableModel = new ExtractionTableModel(model);
        table = new JTable(tableModel);
        table.setColumnSelectionAllowed(true);
        TableFilterHeader filterHeader = new TableFilterHeader(table, new MyParserModel());
        // Adaptive choices lose count of the rows when new rows follow a new column.
        filterHeader.setAdaptiveChoices(false);
        tableModel.setFilterHeader(filterHeader);
        table.getTableHeader().addMouseListener(
                ExtractionViewManager.getExtractionContext().getPopup(model, table, this));
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /**
     * Each item becomes a row; the collection is read once into an array.
     */
    public void createTable(Collection items) {
        tableModel.setNodes(items.toArray());
    }

    /**
     * The table that the filter header filters.
     */
    public JTable getFilterTable() {
        return table;
    }

    public ExtractionTableModel getFilterTableModel() {
        return tableModel;
    }
}
