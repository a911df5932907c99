/*
 * Adapts an array of items to a Swing table: column 0 shows each item's name and every added
 * Function supplies one more column, keyed and titled by the function's name. setNodes supplies
 * the rows, addFunction and removeColumnFunction change the columns, and addFunction keeps the
 * text typed into the filter header across the structure change by saving it before and restoring
 * it after.
 */
package jeeb.lib.sketch.extraction;

import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.table.AbstractTableModel;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.util.Translator;
import jeeb.xplo.gui.view.browser.ArchiNodeNameBuilder;

import net.coderazzi.filters.gui.TableFilterHeader;

public class ExtractionTableModel extends AbstractTableModel {

    private SketchModel sketchModel;
    private Object[] items;
    /**
     * Snapshot of the function keys, rebuilt after each add or remove; entry col - 1 names table
     * column col.
     */
    private Object[] columnNames;
    /**
     * Filter text per column, taken before the last structure change; its length is the column
     * count at that time.
     */
    private Object[] columnFilterContents;

    /**
     * Insertion-ordered, so columns appear in the order functions were first added; re-adding a
     * name replaces the function and keeps its column position.
     */
    private LinkedHashMap<String, Function> functions;
    private TableFilterHeader filteringHeader;

    public ExtractionTableModel(SketchModel sketchModel) {
        this.sketchModel = sketchModel;
        functions = new LinkedHashMap<String, Function>();
    }

    @Override
    public int getColumnCount() {
        if (sketchModel == null)
            return 0;
        if (functions == null)
            return 1;
        return functions.size() + 1;
    }

    public SketchModel getSketchModel() {
        return sketchModel;
    }

    @Override
    public int getRowCount() {
        if (items == null) {
            return 0;
        } else
            return items.length;
    }

    public void setNodes(Object[] selection) {
        this.items = selection;
        fireTableDataChanged();
    }

    public Object[] getNodes() {
        return items;
    }

    public Object getNode(int i) {
        return items[i];
    }

    @Override
    public String getColumnName(int col) {
        if (sketchModel == null)
            return "";
        if (col == 0)
            return Translator.swap("ExtractionTableModel.item");
        else {
            return (String) columnNames[col - 1];
        }
    }

    public void addFunction(Function function) {
        // Saved first because fireTableStructureChanged rebuilds the columns; the saved count
        // excludes the new column, so that column starts with no filter text.
        this.saveFilter();
        this.functions.put(function.getName(), function);
        this.columnNames = functions.keySet().toArray();
        this.fireTableStructureChanged();
        this.restoreFilter();
    }

    private void restoreFilter() {
        if (columnFilterContents != null) {
            int count = columnFilterContents.length;
            for (int i = 0; i < count; i++) {
                this.filteringHeader.getFilterEditor(i).setContent(columnFilterContents[i]);
            }
        }
    }

    private void saveFilter() {
        int count = this.getColumnCount();
        columnFilterContents = new Object[count];
        for (int i = 0; i < count; i++) {
            this.columnFilterContents[i] = this.filteringHeader.getFilterEditor(i).getContent();
        }
    }

    public void removeColumnFunction(Function function) {
        functions.remove(function.getName());
        columnNames = this.functions.keySet().toArray();
        this.fireTableStructureChanged();
    }

    public HashMap<String, Function> getColumnFunctions() {
        // Returns the map itself, so callers that change it change the table's functions directly.
        return functions;
    }

    public Function getColumnFunction(String columnName) {
        return functions.get(columnName);
    }

    @Override
    public Object getValueAt(int row, int col) {
        if (sketchModel == null) {
            return null;
        } else {
            try {
                if (items == null || items.length <= row) {
                    return null;
                }
                Item item = (Item) items[row];
                String name;
                switch (col) {
                    case 0: {
                        return getName(item);
                    }
                    default: {
                        Object value = null;
                        // Looked up by the column's name rather than its index, so a name no
                        // longer in the map gives null.
                        if (functions.get(columnNames[col - 1]) != null) {
                            value = functions.get(columnNames[col - 1]).getValue(item);
                        }
                        // Item-typed columns show the referenced item's display name, the same
                        // text column 0 uses, rather than the item object.
                        if (value != null && Item.class.isAssignableFrom(getColumnClass(col))) {
                            name = this.getName((Item) value);
                            break;
                        }
                        return value;
                    }
                }
                return name;
            } catch (SecurityException se) {
                return null;
            }
        }
    }

    private String getName(Item item) {
        // ArchiNodes get the label built by ArchiNodeNameBuilder; other items use their own name.
        if (item instanceof ArchiNode) {
            return ArchiNodeNameBuilder.getInstance().getLabel((ArchiNode) item);
        } else {
            return item.getName();
        }
    }

    @Override
    public Class getColumnClass(int column) {
        switch (column) {
            case 0:
                return Item.class;
            default:
                // Other columns report the type their function declares, which decides whether
                // getValueAt converts items to names and whether the cell is editable.
                return functions.get(columnNames[column - 1]).getColumnType();
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Name columns are read-only; other cells report editable, but setValueAt discards any
        // edit.
        if (this.getColumnClass(col).equals(Item.class)) {
            return false;
        }
        return true;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    public void setFilterHeader(TableFilterHeader filteringHeader) {
        this.filteringHeader = filteringHeader;
        // Puts filter text saved by an earlier addFunction back into the new header.
        this.restoreFilter();
    }
}
