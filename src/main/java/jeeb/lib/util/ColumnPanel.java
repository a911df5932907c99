/*
 * Stacks its components top to bottom; setMargin puts the same empty border, in pixels, on all
 * four sides.
 */
package jeeb.lib.util;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Components laid out in a column.
 */
public class ColumnPanel extends JPanel {

    public ColumnPanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public void setMargin(int margin) {
        setBorder(BorderFactory.createEmptyBorder(margin, margin, margin, margin));
    }
}
