package jeeb.lib.util;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A label of a given width, so that the fields after labels line up.
 */
public class JWidthLabel extends JLabel {

    public JWidthLabel(String text, int width) {
        super(text);
        // The height stays the text's own. Fixing min, preferred and max stops layouts from
        // stretching or shrinking the width.
        Dimension d = new Dimension(width, getPreferredSize().height);
        setPreferredSize(d);
        setMinimumSize(d);
        setMaximumSize(d);
    }
}
