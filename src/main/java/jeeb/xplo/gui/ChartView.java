package jeeb.xplo.gui;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jeeb.lib.util.ButtonTabComponent;

/**
 * The charts made from the extraction tables, one a tab.
 */
public class ChartView extends JTabbedPane {

    public void addChartPanel(String title, JPanel panel) {
        addTab(title, panel);
        // The new tab is the last one; its header gets a close button, and then it is selected.
        int i = getTabCount() - 1;
        setTabComponentAt(i, new ButtonTabComponent(this));
        setSelectedIndex(i);
    }
}
