package jeeb.lib.sketch.extraction;

import java.awt.event.MouseListener;
import java.util.Collection;

import javax.swing.JTable;

import jeeb.lib.sketch.kernel.SketchModel;

/**
 * What an extraction view offers on a kind of model: the panels that make column functions, by
 * name, and the popup of the table header.
 */
public interface ExtractionContext {

    public Collection<String> getPanelNames();

    /**
     * Looked up by one of the names returned by getPanelNames.
     */
    public FunctionPanel getPanel(String name);

    /**
     * The table view adds the returned listener to its table header.
     */
    public MouseListener getPopup(SketchModel model, JTable table, TableExtractionView tableView);
}
