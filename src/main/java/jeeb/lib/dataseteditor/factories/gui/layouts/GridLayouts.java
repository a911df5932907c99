package jeeb.lib.dataseteditor.factories.gui.layouts;

import java.awt.GridLayout;

/**
 * Grid layouts in common use.
 */
public class GridLayouts {

    /**
     * One row and one column, so a single child fills the whole container.
     */
    public static GridLayout create1x1GridLayout() {
        return new GridLayout(1, 1);
    }
}
