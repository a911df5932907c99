package jeeb.xplo.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import jeeb.lib.sketch.archi.kernel.ArchiModel;

/**
 * The attribute keys of a model's tree, read anew each time the list asks for its size, so that
 * attributes added later are offered too.
 */
public class AttributeComboBoxModel extends AbstractListModel implements ComboBoxModel {

    private ArchiModel model;
    private Object selectedItem;
    /** The keys read by the last getSize. */
    private List<String> keys;

    /**
     * The first key is selected.
     */
    public AttributeComboBoxModel(ArchiModel model) {
        this.model = model;
        // If the tree has no attribute keys, nothing is selected.
        if (getSize() > 0) {
            selectedItem = getElementAt(0);
        }
    }

    /**
     * Reads the keys anew; the list asks for the size before its elements.
     */
    @Override
    public int getSize() {
        // The keys are copied into a list so that indexes stay fixed until the next getSize.
        keys = new ArrayList<String>(model.getArchiTree().getAttributeKeys());
        return keys.size();
    }

    @Override
    public Object getElementAt(int index) {
        // This indexes the keys read by the last getSize, so an index taken before a refresh may
        // now point to another key.
        return keys.get(index);
    }

    @Override
    public void setSelectedItem(Object item) {
        selectedItem = item;
        // The -1 range tells the combo box that only the selection changed, not the elements.
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }
}
