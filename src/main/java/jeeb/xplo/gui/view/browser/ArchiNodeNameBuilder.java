package jeeb.xplo.gui.view.browser;

import jeeb.lib.structure.ArchiNode;

/**
 * Builds the labels that show nodes to the user: name and id, as "Axis 12".
 */
public class ArchiNodeNameBuilder {

    private static ArchiNodeNameBuilder instance = new ArchiNodeNameBuilder();

    public static ArchiNodeNameBuilder getInstance() {
        return instance;
    }

    public String getLabel(ArchiNode node) {
        // The label is the name, one space, then the item id, as in "Axis 14"; tests compare
        // against this exact text.
        return node.getName() + " " + node.getItemId();
    }
}
