package jeeb.lib.util;

import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JPanel;

/**
 * Components laid out in a row, at their preferred sizes.
 */
public class LinePanel extends JPanel {

    public LinePanel() {
        // Components are aligned left, with 2 pixels between them and 1 pixel above and below the
        // row.
        super(new FlowLayout(FlowLayout.LEFT, 2, 1));
    }

    /**
     * Ends the row: it stays packed to the left.
     */
    public void addStrut0() {
        add(Box.createHorizontalStrut(0));
    }
}
