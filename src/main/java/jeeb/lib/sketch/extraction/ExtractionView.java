/*
 * A panel pairing an extraction table with input and output controls. The input button fills the
 * table from every sketch item, the current selection, or a file whose columns become table
 * columns; the output button either makes the rows left visible by the table's filters the sketch
 * selection or writes the table to a file. importFile and exportFile share one layout: an Id
 * column of item ids, then one column per function, under a header row of names. The last file
 * path chosen is kept in Settings under one key for both dialogs.
 */
package jeeb.lib.sketch.extraction;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.extraction.archicontext.FunctionFactory;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.structure.NodeAttribute;
import jeeb.lib.util.CSVFile;
import jeeb.lib.util.Check;
import jeeb.lib.util.LinePanel;
import jeeb.lib.util.Log;
import jeeb.lib.util.MessageDialog;
import jeeb.lib.util.Settings;
import jeeb.lib.util.Translator;

public class ExtractionView extends JPanel implements SketchController, ActionListener {

    private SketchModel sketchModel;
    private JComboBox inputComboBox;
    private JButton inputButton;
    private TableExtractionView table;
    private JComboBox outputComboBox;
    private JButton outputButton;
    private String name;

    public ExtractionView(SketchModel sketchModel, String name) {
        this.name = name;
        this.sketchModel = sketchModel;
        this.createUI();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Combo indices match the order entries are added in createUI; reordering those entries
        // requires changing these branches.
        if (evt.getSource().equals(inputButton)) {
            if (inputComboBox.getSelectedIndex() == 0) {
                table.createTable(sketchModel.getAllItems());
            } else if (inputComboBox.getSelectedIndex() == 1) {
                table.createTable(sketchModel.getSelection());
            } else if (inputComboBox.getSelectedIndex() == 2) {
                importFileData();
            }
        } else if (evt.getSource().equals(outputButton)) {
            if (outputComboBox.getSelectedIndex() == 0) {
                try {
                    // One entry per row shown after filtering and sorting, in display order.
                    Object[] nodes = new Object[table.getFilterTable().getRowCount()];
                    for (int i = 0; i < table.getFilterTable().getRowCount(); i++) {
                        // View indices are converted to model indices so the node picked matches
                        // the visible row even when sorted or filtered.
                        nodes[i] = table.getFilterTableModel().getNode(table.getFilterTable().convertRowIndexToModel(i));
                    }
                    // Passes this view as source, the new node list and the previous selection.
                    sketchModel.changeSelection(this, Arrays.asList(nodes), sketchModel.getSelection());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (outputComboBox.getSelectedIndex() == 1) {
                exportData();
            }
        }
    }

    private void createUI() {
        this.setLayout(new BorderLayout());

        //INPUT
        LinePanel l1 = new LinePanel();

        //Creates the combo box
        DefaultComboBoxModel sourceComboModel = new DefaultComboBoxModel();
        sourceComboModel.addElement(Translator.swap("ExtractionView.inputAllScene"));
        sourceComboModel.addElement(Translator.swap("ExtractionView.inputSelection"));
        sourceComboModel.addElement(Translator.swap("ExtractionView.inputFile"));
        this.inputComboBox = new JComboBox(sourceComboModel);
        l1.add(inputComboBox);

        //Creates the input button 
        this.inputButton = new JButton(Translator.swap("ExtractionView.input"));
        this.inputButton.addActionListener(this);
        l1.add(this.inputButton);

        //OUTPUT
        //Creates the combo box
        DefaultComboBoxModel outputComboModel = new DefaultComboBoxModel();
        outputComboModel.addElement(Translator.swap("ExtractionView.outputSelection"));
        outputComboModel.addElement(Translator.swap("ExtractionView.outputFile"));
        this.outputComboBox = new JComboBox(outputComboModel);
        l1.add(outputComboBox);

        //Creates the output button 
        this.outputButton = new JButton(Translator.swap("ExtractionView.output"));
        this.outputButton.addActionListener(this);
        l1.add(this.outputButton);

        l1.addStrut0();
        this.add(l1, BorderLayout.NORTH);

        //Table view
        this.table = new TableExtractionView(this.sketchModel, this.name);
        this.add(this.table, BorderLayout.CENTER);
    }

    private void importFileData() {
        String filename = "";
        JFileChooser chooser = null;
        String defaultPath = Settings.getProperty("jeeb.sketch.extraction.path", "");
        try {
            chooser = new JFileChooser(defaultPath);
        } catch (Exception e) {
            Log.println(Log.ERROR, "ExtractionView.importData ()", "Exception while opening JFileChooser", e);
            return;
        }

        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            filename = chooser.getSelectedFile().toString();
            // The full file path is stored, not its folder, and reused as the chooser's start path
            // next time.
            Settings.setProperty("jeeb.sketch.extraction.path", filename);
            importFile(filename);
        } else {
            return;
        }
    }

    /**
     * Shows the rows of the file's ids, with a column per file column.
     */
    void importFile(String filename) {
            try {
                CSVFile csvFile = new CSVFile(filename);
                int colCount = csvFile.getColsCount();
                int rowCount = csvFile.getRowsCount();
                ArrayList<String> columnName = new ArrayList<String>();

                ArrayList<Item> itemList = new ArrayList<Item>();
                int startRow = -1;
                // Rows whose first cell is an integer are data rows mapped to sketch items by id;
                // the first one found sets startRow, where value reading begins.
                for (int j = 0; j < rowCount; j++) {
                    String data = csvFile.getData(j, 0);
                    if (Check.isInt(data)) {
                        int id = Integer.parseInt(data);
                        itemList.add(this.sketchModel.getItem(id));
                        if (startRow < 0) {
                            startRow = j;
                        }
                    } else if (!data.startsWith("#")) {
                        for (int i = 0; i < colCount; i++) {
                            columnName.add(csvFile.getData(j, i));
                        }
                    }
                }

                ExtractionTableModel extractionTableModel = this.table.getFilterTableModel();
                // Existing columns are dropped so only the file's columns remain.
                extractionTableModel.getColumnFunctions().clear();
                extractionTableModel.fireTableStructureChanged();
                // Starts at 1 because file column 0 holds the ids, not a value.
                for (int i = 1; i < colCount; i++) {
                    HashMap<Integer, Comparable> valueMap = new HashMap<Integer, Comparable>();
                    for (int j = startRow; j < rowCount; j++) {

                        // Each cell is converted by NodeAttribute.valueFromString and keyed by the
                        // row's id, so a repeated id keeps the value of its last row.
                        Comparable value = (Comparable) NodeAttribute.valueFromString(csvFile.getData(j, i));
                        valueMap.put(Integer.parseInt(csvFile.getData(j, 0)), value);
                    }
                    FunctionFactory.HashMapFunction hmFunction = new FunctionFactory.HashMapFunction(valueMap, columnName.get(i));
                    extractionTableModel.addFunction(hmFunction);
                }
                // Rows are the items in file order, set after the columns exist.
                this.table.createTable(itemList);
            } catch (FileNotFoundException e) {
                Log.println(Log.ERROR, "ExtractionView.importData ()", "Exception while opening JFileChooser", e);
            }
    }

    private void exportData() {
        String filename = "";
        JFileChooser chooser = null;
        String defaultPath = Settings.getProperty("jeeb.sketch.extraction.path", "");
        try {
            chooser = new JFileChooser(defaultPath);
        } catch (Exception e) {
            Log.println(Log.ERROR, "ExtractionView.exportData ()", "Exception while opening JFileChooser", e);
            return;
        }

        int returnVal = chooser.showSaveDialog(this);
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }
        filename = chooser.getSelectedFile().toString();

        File fFile = chooser.getSelectedFile();
        if (fFile.exists()) {
            int response = JOptionPane.showConfirmDialog (null, Translator.swap("Shared.fileExistsPleaseConfirmOverwrite"), Translator.swap("Shared.AlreadyExist"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            // Only Cancel stops; any other answer goes on to overwrite.
            if (response == JOptionPane.CANCEL_OPTION) {
                return;
            }
        }
        exportFile(fFile);
        // Stored after the write whether or not exportFile succeeded, since exportFile handles its
        // own errors.
        Settings.setProperty("jeeb.sketch.extraction.path", filename);
    }

    void exportFile(File fFile) {

        // try-with-resources closes the writer even when a write fails.
        try (FileWriter out = new FileWriter(fFile)) {

            ExtractionTableModel extractionTableModel = this.table.getFilterTableModel();

            // All model rows are written in model order, so rows hidden by the filters are still
            // exported, unlike the selection output.
            Object[] selection = extractionTableModel.getNodes();
            out.write("Id");
            for (int i = 1; i < extractionTableModel.getColumnCount(); i++) {
                // Column 0 is replaced by the item id; headers of the function columns follow,
                // separated by tabs.
                out.write("\t" + extractionTableModel.getColumnName(i));
            }
            out.write("\n");
            for (int i = 0; i < extractionTableModel.getRowCount(); i++) {
                // Ids come from the items themselves, so a row written here reads back as a data
                // row in importFile.
                out.write(((Item) selection[i]).getItemId() + "");
                for (int j = 1; j < extractionTableModel.getColumnCount(); j++) {
                    out.write("\t");
                    // Values come through getValueAt, so item-typed cells are written as display
                    // names and null cells as empty fields.
                    Object value = extractionTableModel.getValueAt(i, j);
                    if (value != null) {
                        out.write(value.toString());
                    }
                }
                out.write("\n");
            }

        } catch (IOException ex) {
            Log.println(Log.ERROR, "ExtractionView.exportData ()", "Exception", ex);
            MessageDialog.print(this, Translator.swap("ExtractionView.CannotExportData"), ex);
        }
    }
}
