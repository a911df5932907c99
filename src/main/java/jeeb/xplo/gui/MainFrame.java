/*
 * Starts the program: loads the tree from the file named by the first argument, then builds the
 * window on the event thread around a model of that tree.
 */
package jeeb.xplo.gui;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jeeb.lib.formats.GLMetLoader;
import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.structure.ArchiTree;

/**
 * The program's window, on the tree of the .topo file named by the first argument.
 */
public class MainFrame extends JFrame {

    /**
     * Holds the last frame built, returned by getInstance; it is null until a frame is
     * constructed.
     */
    private static MainFrame instance;

    private FrontEnd frontEnd;

    public MainFrame(ArchiModel model) {
        super("Extraction");
        instance = this;
        frontEnd = new FrontEnd(model);
        setContentPane(frontEnd);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(1200, 700);
    }

    public static MainFrame getInstance() {
        return instance;
    }

    public FrontEnd getFrontEnd() {
        return frontEnd;
    }

    public static void main(String[] args) throws Exception {
        // The tree is loaded on the main thread before any Swing work; with no argument, args[0]
        // throws ArrayIndexOutOfBoundsException.
        final ArchiTree tree = new GLMetLoader(args[0]).load();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new MainFrame(new ArchiModel(tree)).setVisible(true);
            }
        });
    }
}
