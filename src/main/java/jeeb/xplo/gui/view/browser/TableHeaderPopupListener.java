/*
 * Handles the popup menu of a table header. On the platform's popup trigger over a column, it
 * builds a fresh menu with one item that hides that column and one item for each model column
 * absent from the view, then shows it. Picking an item calls the subclass's hide action or show
 * action with the column. The clicked column and the menu items stay in fields from the click
 * until an item is picked.
 */
package jeeb.xplo.gui.view.browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.util.Translator;

/**
 * The popup menu of a table header: hide the clicked column, or show a hidden one.
 */
public abstract class TableHeaderPopupListener extends MouseAdapter implements ActionListener {

    protected ArchiModel model;
    protected JTable table;
    protected JPopupMenu popupMenu;
    /** The clicked column, a view index. */
    protected int currentColumn;

    private JMenuItem hideColumnItem;
    /** The show items, with the model index of their hidden column. */
    private Map<JMenuItem, Integer> showColumnItems = new HashMap<JMenuItem, Integer>();

    public TableHeaderPopupListener(ArchiModel model, JTable table) {
        this.model = model;
        this.table = table;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
        // Both press and release are checked because platforms differ on which of them is the
        // popup trigger.
        if (e.isPopupTrigger()) {
            // columnAtPoint gives -1 outside any column, and then no menu opens.
            currentColumn = table.columnAtPoint(e.getPoint());
            if (currentColumn >= 0) {
                createPopupMenu(currentColumn);
                popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * "hide column", then one "show" item per model column missing from the view.
     */
    protected void createPopupMenu(int column) {
        popupMenu = new JPopupMenu();
        hideColumnItem = new JMenuItem(table.getColumnName(column) + " : "
                + Translator.swap("TableHeaderPopupListener.hideColumn"));
        hideColumnItem.addActionListener(this);
        popupMenu.add(hideColumnItem);
        // The map is emptied so that items of an older menu no longer match in actionPerformed.
        showColumnItems.clear();
        for (int i = 0; i < table.getModel().getColumnCount(); i++) {
            // convertColumnIndexToView gives -1 for a model column that has no view column, that
            // is, a hidden one; for example, with model columns 0 to 3 and column 2 hidden, one
            // show item is made and it maps to 2.
            if (table.convertColumnIndexToView(i) < 0) {
                JMenuItem item = new JMenuItem(table.getModel().getColumnName(i) + " : "
                        + Translator.swap("TableHeaderPopupListener.showColumn"));
                item.addActionListener(this);
                popupMenu.add(item);
                showColumnItems.put(item, i);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(hideColumnItem)) {
            // The hide action gets the view index saved at the click, while the show action gets a
            // model index from the map.
            hideColumnActionPerformed(currentColumn);
        } else if (showColumnItems.containsKey(e.getSource())) {
            showColumnActionPerformed(showColumnItems.get(e.getSource()));
        }
    }

    protected abstract void hideColumnActionPerformed(int column);

    protected abstract void showColumnActionPerformed(int column);
}
