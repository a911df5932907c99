/*
 * Draws a tab header holding the tab's title and an "x" button that removes the tab. The header
 * finds its own tab by asking the pane which index holds it, both when painting and when clicked,
 * so it follows its tab when other tabs are added or removed.
 */
package jeeb.lib.util;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tab header: the tab's title and a button that closes the tab.
 */
public class ButtonTabComponent extends JPanel implements ActionListener {

    private final JTabbedPane pane;

    public ButtonTabComponent(final JTabbedPane pane) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.pane = pane;
        setOpaque(false);
        add(new JLabel() {
            @Override
            public String getText() {
                // The title is read at paint time, so a renamed tab shows its new title; the index
                // is -1, and the text empty, until setTabComponentAt installs this header.
                int i = pane.indexOfTabComponent(ButtonTabComponent.this);
                return i < 0 ? "" : pane.getTitleAt(i) + " ";
            }
        });
        JButton close = new JButton("x");
        close.setMargin(new Insets(0, 2, 0, 2));
        close.addActionListener(this);
        add(close);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The index is looked up at click time because tabs before this one may have been closed
        // since the header was made.
        int i = pane.indexOfTabComponent(this);
        if (i >= 0) {
            pane.remove(i);
        }
    }
}
