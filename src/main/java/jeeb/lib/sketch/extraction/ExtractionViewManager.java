/*
 * A tabbed panel holding any number of extraction views. Tab 0 is a message tab whose header is
 * the "+" button; each click appends a new closable ExtractionView tab and selects it, and one is
 * created at construction. The extraction context passed in is kept statically, so the last
 * manager constructed sets what getExtractionContext returns to all callers.
 */
package jeeb.lib.sketch.extraction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jeeb.lib.sketch.kernel.SketchEvent;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.sketch.kernel.SketchView;
import jeeb.lib.util.ButtonTabComponent;
import jeeb.lib.util.Translator;

public class ExtractionViewManager extends JPanel implements SketchView, ActionListener {

    /**
     * Shared by all managers and never decremented, so tab numbers keep rising after tabs close.
     */
    static int tabCount = 0;
    private static ExtractionContext extractionContext;
    private SketchModel model;
    private JTabbedPane pane;
    private JButton addTabButton;

    static {
        // Registers the bundle once, before any translation in this class.
        Translator.addBundle("jeeb.lib.sketch.extraction.Extraction");
    }

    public ExtractionViewManager(SketchModel model, ExtractionContext extractionContext) {
        this.model = model;
        ExtractionViewManager.extractionContext = extractionContext;
        this.createUI();
    }

    private void createUI() {
        this.setLayout(new BorderLayout());
        this.pane = new JTabbedPane();
        this.pane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

        //Add a "New Tab" Button
        this.addTabButton = new JButton("+");
        this.addTabButton.addActionListener(this);

        // Add a placeholder tab with message
        JPanel infoPanel = new JPanel(new BorderLayout());
        JLabel info = new JLabel(Translator.swap("ExtrationViewManager.clickOnPlusToAddAnExtractionTab"));
        infoPanel.add(info, BorderLayout.NORTH);
        this.pane.add("", infoPanel);

        this.pane.setTabComponentAt(0, this.addTabButton);

        //Create a first extraction view
        this.addExtractionView();

        this.add(pane, BorderLayout.CENTER);
    }

    public void addExtractionView() {
        String title = Translator.swap("ExtractionViewManager.extraction") + " " + (++tabCount);
        ExtractionView page = new ExtractionView(model, title);
        // Read before adding, so it is the new tab's index.
        int i = pane.getTabCount();
        pane.add(title, page);
        pane.setTabComponentAt(i, new ButtonTabComponent(pane));
        pane.setSelectedIndex(i);
    }

    @Override
    public void sketchHappening(SketchEvent e) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(this.addTabButton)) {
            this.addExtractionView();
        }

    }

    public static ExtractionContext getExtractionContext() {
        return extractionContext;
    }

    @Override
    public String getName() {
        return Translator.swap("ExtractionViewManager");
    }
}
