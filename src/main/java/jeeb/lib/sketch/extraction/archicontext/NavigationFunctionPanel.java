package jeeb.lib.sketch.extraction.archicontext;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.extraction.Function;
import jeeb.lib.sketch.extraction.FunctionPanel;
import jeeb.lib.util.Check;
import jeeb.lib.util.ColumnPanel;
import jeeb.lib.util.JWidthLabel;
import jeeb.lib.util.LinePanel;
import jeeb.lib.util.Log;
import jeeb.lib.util.Translator;
import jeeb.lib.util.autoui.annotations.Editor;

/**
 * A choice of the navigation functions, with a field for each @Editor field of the chosen one.
 */
public class NavigationFunctionPanel extends FunctionPanel implements ActionListener {

	// createUI runs in FunctionPanel's constructor: these fields take no initializers.
	JComboBox functionComboBox;
	private ColumnPanel editorPanel;
	/** The editor of each @Editor field of the chosen function: a check box or a text field. */
	Map<Field, JComponent> editors;

	public NavigationFunctionPanel(ArchiModel model) {
		super(model);
	}

	/**
	 * Subclasses override this to offer another list. It is called from createUI, before any
	 * subclass field is set.
	 */
	protected ArrayList<Function> getFunctions() {
		return FunctionFactory.getNavigationFunctions();
	}

	@Override
	protected void createUI() {
		ColumnPanel c = new ColumnPanel();
		c.setMargin(5);

		LinePanel l0 = new LinePanel();
		l0.add(new JWidthLabel(Translator.swap("NavigationFunctionPanel.function"), 100));
		// The combo box holds the function instances themselves; getFunction clones the chosen
		// one.
		functionComboBox = new JComboBox(getFunctions().toArray());
		functionComboBox.addActionListener(this);
		l0.add(functionComboBox);
		c.add(l0);

		editorPanel = new ColumnPanel();
		// Linked, so the editors are iterated in the order they were added.
		editors = new LinkedHashMap<Field, JComponent>();
		c.add(editorPanel);
		// Needs editorPanel and editors, made just above.
		showEditors();

		this.setLayout(new BorderLayout());
		this.add(c, BorderLayout.NORTH);
	}

	/**
	 * One line per @Editor field of the chosen function, showing its value.
	 */
	private void showEditors() {
		editorPanel.removeAll();
		editors.clear();
		Function f = (Function) functionComboBox.getSelectedItem();
		// Only fields declared by the function's own class; inherited @Editor fields get no
		// editor.
		for (Field field : f.getClass().getDeclaredFields()) {
			Editor editor = field.getAnnotation(Editor.class);
			if (editor == null) {
				continue;
			}
			// Lets the panel read and write private fields.
			field.setAccessible(true);
			Object value = getFieldValue(field, f);
			// A boolean field gets a check box. Any other type gets a text field holding
			// String.valueOf, which is "null" for a null value.
			JComponent component = field.getType() == boolean.class ? new JCheckBox("", (Boolean) value)
					: new JTextField(String.valueOf(value), 10);
			LinePanel l = new LinePanel();
			l.add(new JWidthLabel(editor.label(), 100));
			l.add(component);
			editorPanel.add(l);
			editors.put(field, component);
		}
		// The dialog showing this panel fits the new fields.
		Window window = SwingUtilities.getWindowAncestor(this);
		// Null while the panel is not yet in a window, as during createUI.
		if (window != null) {
			window.pack();
		}
		revalidate();
		repaint();
	}

	private Object getFieldValue(Field field, Function f) {
		try {
			return field.get(f);
		} catch (IllegalAccessException e) {
			Log.println(Log.ERROR, "NavigationFunctionPanel ()", "Cannot read " + field.getName(), e);
			return null;
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		showEditors();
	}

	/**
	 * Correct when each int field holds an integer.
	 */
	@Override
	protected boolean isCorrect() {
		// Check boxes and non-int text fields are never rejected.
		for (Map.Entry<Field, JComponent> e : editors.entrySet()) {
			if (e.getKey().getType() == int.class && !Check.isInt(((JTextField) e.getValue()).getText())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A clone of the chosen function, with the values of the fields set on it.
	 */
	@Override
	public Function getFunction() {
		// Cloned so that the instance in the combo box keeps its values for later columns.
		Function f = ((Function) functionComboBox.getSelectedItem()).clone();
		for (Map.Entry<Field, JComponent> e : editors.entrySet()) {
			Field field = e.getKey();
			try {
				if (field.getType() == boolean.class) {
					field.setBoolean(f, ((JCheckBox) e.getValue()).isSelected());
				} else if (field.getType() == int.class) {
					// Runs after isCorrect accepted the text. Text that parseInt rejects throws
					// NumberFormatException, which the dialog reports.
					field.setInt(f, Integer.parseInt(((JTextField) e.getValue()).getText().trim()));
				} else {
					// Fields other than boolean and int receive the raw text as a String.
					field.set(f, ((JTextField) e.getValue()).getText());
				}
			} catch (IllegalAccessException ex) {
				// A field that cannot be set keeps the value cloned from the chosen function.
				Log.println(Log.ERROR, "NavigationFunctionPanel.getFunction ()", "Cannot set " + field.getName(), ex);
			}
		}
		return f;
	}

	@Override
	public String getName() {
		return Translator.swap("NavigationFunctionPanel");
	}
}
