/*
 * Builds a modal dialog that turns a function panel of the extraction context into a new column of
 * an ExtractionTableModel. The combo box lists the context's panel names, and each choice swaps
 * the matching panel into the centre. OK checks the panel and takes its function. When the column
 * the dialog was opened from has a function, the new one is composed with it, and the result is
 * added to the table model. Cancel only closes the dialog.
 */
package jeeb.lib.sketch.extraction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jeeb.lib.sketch.extraction.archicontext.FunctionFactory;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.util.LinePanel;
import jeeb.lib.util.MessageDialog;
import jeeb.lib.util.Translator;

/**
 * Adds a column to an extraction table: the user picks a panel of the extraction context and sets
 * its function. Opened from a column holding nodes, the new column applies to those nodes.
 */
public class AddColumnDialog extends JDialog implements ActionListener {

    private JTable table;
    private int column;
    private JComboBox panelComboBox;
    private JPanel panelHolder;
    private JButton okButton;
    private JButton cancelButton;

    public AddColumnDialog(SketchModel model, JTable table, TableExtractionView tableView, int column) {
        // Owned by the window holding the table view and application-modal, so the rest of the
        // program waits until the dialog closes.
        super(SwingUtilities.getWindowAncestor(tableView), Translator.swap("AddColumnDialog.title"),
                ModalityType.APPLICATION_MODAL);
        this.table = table;
        this.column = column;
        createUI();
        pack();
        setLocationRelativeTo(tableView);
    }

    private void createUI() {
        LinePanel l0 = new LinePanel();
        // The first panel name starts selected; showPanel below relies on this combo box existing
        // and on the context knowing each listed name.
        panelComboBox = new JComboBox(ExtractionViewManager.getExtractionContext().getPanelNames().toArray());
        panelComboBox.addActionListener(this);
        l0.add(panelComboBox);
        l0.addStrut0();

        panelHolder = new JPanel(new BorderLayout());
        showPanel();

        LinePanel l1 = new LinePanel();
        l1.addStrut0();
        okButton = new JButton(Translator.swap("AddColumnDialog.ok"));
        okButton.addActionListener(this);
        l1.add(okButton);
        cancelButton = new JButton(Translator.swap("AddColumnDialog.cancel"));
        cancelButton.addActionListener(this);
        l1.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(l0, BorderLayout.NORTH);
        getContentPane().add(panelHolder, BorderLayout.CENTER);
        getContentPane().add(l1, BorderLayout.SOUTH);
    }

    private FunctionPanel getSelectedPanel() {
        return ExtractionViewManager.getExtractionContext().getPanel((String) panelComboBox.getSelectedItem());
    }

    private void showPanel() {
        // Only the chosen panel stays in the holder, so switching never stacks two panels.
        panelHolder.removeAll();
        panelHolder.add(getSelectedPanel(), BorderLayout.CENTER);
        panelHolder.revalidate();
        panelHolder.repaint();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(panelComboBox)) {
            showPanel();
            // Refits the dialog to the newly shown panel, whose size can differ.
            pack();
        } else if (e.getSource().equals(okButton)) {
            FunctionPanel panel = getSelectedPanel();
            // An incorrect panel keeps the dialog open after the message, so the user can correct
            // it.
            if (!panel.isCorrect()) {
                MessageDialog.print(this, Translator.swap("AddColumnDialog.incorrectFunction"), null);
                return;
            }
            ExtractionTableModel tableModel = (ExtractionTableModel) table.getModel();
            try {
                Function function = panel.getFunction();
                // From a column holding nodes, the new function applies to those nodes.
                Function columnFunction = tableModel.getColumnFunction(table.getColumnName(column));
                if (columnFunction != null) {
                    function = FunctionFactory.getCompositeNavigationFunction(columnFunction, function);
                }
                tableModel.addFunction(function);
                dispose();
            } catch (Exception ex) {
                MessageDialog.print(this, Translator.swap("AddColumnDialog.cannotAddColumn"), ex);
            }
        } else if (e.getSource().equals(cancelButton)) {
            dispose();
        }
    }
}
