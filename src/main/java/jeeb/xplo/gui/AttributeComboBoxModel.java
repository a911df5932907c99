package jeeb.xplo.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import jeeb.lib.sketch.archi.kernel.ArchiModel;

/**
 * The attribute keys of a model's tree, read anew each time, so that attributes added later are
 * offered too.
 */
public class AttributeComboBoxModel extends AbstractListModel implements ComboBoxModel {

    private ArchiModel model;
    private Object selectedItem;

    /**
     * The first key is selected.
     */
    public AttributeComboBoxModel(ArchiModel model) {
        this.model = model;
        if (getSize() > 0) {
            selectedItem = getElementAt(0);
        }
    }

    private List<String> getKeys() {
        return new ArrayList<String>(model.getArchiTree().getAttributeKeys());
    }

    @Override
    public int getSize() {
        return getKeys().size();
    }

    @Override
    public Object getElementAt(int index) {
        return getKeys().get(index);
    }

    @Override
    public void setSelectedItem(Object item) {
        selectedItem = item;
        fireContentsChanged(this, -1, -1);
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }
}
