/*
 * Extends the table-header popup of the extraction table with actions for the clicked column.
 * These actions add a derived column for Item-typed columns, edit the Groovy script behind a
 * script column, chart one or two selected columns, and write a column back onto the nodes as an
 * attribute. createPopupMenu builds new menu items on each call and stores them in fields.
 * actionPerformed then matches the event source against those fields, using the model and
 * currentColumn kept by the parent class.
 */
package jeeb.lib.sketch.extraction.archicontext;

import groovy.lang.GroovyObject;
import groovy.ui.Console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.extraction.AddColumnDialog;
import jeeb.lib.sketch.extraction.ExtractionTableModel;
import jeeb.lib.sketch.extraction.HistogramPanel;
import jeeb.lib.sketch.extraction.SeriesChartPanel;
import jeeb.lib.sketch.extraction.TableExtractionView;
import jeeb.lib.sketch.kernel.SketchController;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.util.Check;
import jeeb.lib.util.Translator;
import jeeb.xplo.gui.MainFrame;
import jeeb.xplo.gui.view.browser.TableHeaderPopupListener;
import jeeb.xplo.kernel.GroovyManager;

/**
 * Popuplisteners for the Extraction view
 */

public class ArchiPopupListener extends TableHeaderPopupListener implements ActionListener, SketchController {

	/**
	 * These fields hold the items of the most recently built menu, so actionPerformed can tell
	 * which one fired.
	 */
	private JMenuItem editAttributeScriptItem;
	private JMenuItem plotAttributesItem;
	private JMenuItem attributeHistogramItem;
	private JMenuItem addColumnMenuItem;
	private JMenuItem addToAttribute;
	private TableExtractionView tableView;

	
	
	public ArchiPopupListener(SketchModel model, JTable table, TableExtractionView tableView) {
		// The cast fails with ClassCastException if the model is not an ArchiModel.
		super((ArchiModel) model, table);
		this.tableView = tableView;
	}



	@Override
	protected void createPopupMenu(int column) {
		super.createPopupMenu(column);

		// Offered for columns whose class is Item or any subtype of it.
		if (Item.class.isAssignableFrom(table.getColumnClass(column))
				|| table.getColumnClass(column).equals(Item.class)) {
			addColumnMenuItem = new JMenuItem(table.getColumnName(column) + " : "
					+ Translator.swap("ArchiPopupListener.addColumn"));
			popupMenu.add(addColumnMenuItem);
			addColumnMenuItem.addActionListener(this);
		}

		// Unlike the Item test, this matches only columns declared exactly as GroovyObject.
		if (table.getColumnClass(column).equals(GroovyObject.class)) {

			editAttributeScriptItem = new JMenuItem(table.getColumnName(column) + " : "
					+ Translator.swap("ArchiPopupListener.editScript"));
			editAttributeScriptItem.addActionListener(this);
			popupMenu.add(editAttributeScriptItem);

		}

		// One selected column offers a histogram, two or more offer a 2D plot, and none offers
		// neither.
		if (table.getSelectedColumns().length == 1) {
			attributeHistogramItem = new JMenuItem(table.getColumnName(column) + " : "
					+ Translator.swap("ArchiPopupListener.distribution"));
			attributeHistogramItem.addActionListener(this);
			popupMenu.add(attributeHistogramItem);
		} else if (table.getSelectedColumns().length > 1) {
			plotAttributesItem = new JMenuItem(Translator.swap("ArchiPopupListener.plot2d"));
			plotAttributesItem.addActionListener(this);
			popupMenu.add(plotAttributesItem);
		}

		// Added for every column, whatever its class or selection.
		addToAttribute = new JMenuItem(table.getColumnName(column) + " : "
				+ Translator.swap("ArchiPopupListener.addToAttribute"));
		addToAttribute.addActionListener(this);
		popupMenu.add(addToAttribute);

	}

	protected void showColumnActionPerformed(int column) {

		//show a column

		String name = table.getModel().getColumnName(column);

		// The TableColumn is bound to the model index, and its header is taken from the model's
		// column name.
		TableColumn c = new TableColumn(column);
		c.setHeaderValue(name);
		TableColumnModel columns = table.getColumnModel();
		columns.addColumn(c);

	}

	protected void hideColumnActionPerformed(int column) {

		//hide a column
		TableColumnModel columns = table.getColumnModel();
		// getColumn works on the view index, and removing from the column model only hides the
		// column while its data stays in the model.
		columns.removeColumn(columns.getColumn(column));

	}

	private void plotSelectedColumns() {

		// Only the first two selected columns are used, as x and y; any further selections are
		// ignored.
		int[] selectedColumn = table.getColumnModel().getSelectedColumns();

		SeriesChartPanel panel = new SeriesChartPanel(table);
		panel.setXColumn(selectedColumn[0]);
		panel.setYColumn(selectedColumn[1]);
		panel.createSeriesChartPanel();
		MainFrame.getInstance().getFrontEnd().getChartView().addChartPanel(panel.getTitle(), panel);

	}

	private void histogramSelectedColumn() {

		int[] selectedColumn = table.getColumnModel().getSelectedColumns();
		// Rows are read in view order, so the histogram covers whatever rows the table currently
		// shows.
		int rowCount = table.getRowCount();
		// Rows whose value is null, empty or not a number stay 0.0.
		double[] xdata = new double[rowCount];

		Object value;
		for (int r = 0; r < rowCount; r++) {

			value = table.getValueAt(r, selectedColumn[0]);
			if (value != null && !value.toString().isEmpty()) {
				// For example, the values "3.5", "" and "abc" give 3.5, 0.0 and 0.0.
				if (Check.isDouble(value.toString())) {
					xdata[r] = Double.valueOf(value.toString()).doubleValue();
				}
			}
		}

		HistogramPanel panel = new HistogramPanel();

		panel.createHistogramPanel(xdata, table.getColumnName(selectedColumn[0]));

		MainFrame.getInstance().getFrontEnd().getChartView().addChartPanel(panel.getTitle(), panel);

	}

	public void actionPerformed(ActionEvent e) {

		// The parent's own menu actions are handled before the checks below.
		super.actionPerformed(e);

		if (e.getSource().equals(editAttributeScriptItem)) {

			final GroovyManager manager = GroovyManager.getInstance(model);

			// The function is looked up by column header name, and the cast assumes a script
			// column always holds a GroovyFunction.
			final FunctionFactory.GroovyFunction scriptFunction = (FunctionFactory.GroovyFunction) ((ExtractionTableModel) table.getModel())
					.getColumnFunction(table.getColumnName(currentColumn));

			final Console console = manager.openConsole(scriptFunction.getScriptPath());

			((JFrame) console.getFrame()).addWindowListener(new WindowAdapter() {

				// When the console window closes, the saved script is reloaded into the same
				// function object; if the console has no file, the old script stays.
				public void windowClosing(WindowEvent evt) {

					// reload the edited script into the column function
					File file = (File) console.getScriptFile();
					if (file != null) {
						GroovyObject groovyObject = manager.loadScript(file.getAbsolutePath());
						scriptFunction.setScript(groovyObject);
					}

				}
			});

		} else if (e.getSource().equals(plotAttributesItem)) {
			plotSelectedColumns();
		} else if (e.getSource().equals(attributeHistogramItem)) {
			histogramSelectedColumn();
		} else if (e.getSource().equals(addColumnMenuItem)) {
			// currentColumn tells the dialog which column the new column derives from.
			AddColumnDialog dialog = new AddColumnDialog(model, table, tableView, currentColumn);
			dialog.setVisible(true);
		} else if (e.getSource().equals(addToAttribute)) {

			addToAttribute();
		}
	}

	private void addToAttribute() {

		// The attribute written on each node takes the column's header name.
		String attributeName = table.getColumnName(currentColumn);

		Object[] selection = ((ExtractionTableModel) table.getModel()).getNodes();

		Object value;

		int rowCount = table.getRowCount();

		for (int r = 0; r < rowCount; r++) {

			// getValueAt takes a view row, while the node array is in model order, so
			// convertRowIndexToModel pairs each value with its own node; with the view sorted so
			// that view row 0 is model row 4, that value goes to selection[4].
			value = table.getValueAt(r, currentColumn);

			((ArchiNode) selection[table.convertRowIndexToModel(r)]).set(attributeName, value);

		}

	}

}
