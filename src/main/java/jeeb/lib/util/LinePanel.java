package jeeb.lib.util;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Components laid out in a row.
 */
public class LinePanel extends JPanel {

    public LinePanel() {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    }

    /**
     * Keeps the row packed to the left.
     */
    public void addStrut0() {
        add(Box.createHorizontalGlue());
    }
}
