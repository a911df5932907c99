/*
 * Builds a function that computes a statistic of a node attribute over the nodes a traversal
 * gathers. Three labelled combo boxes choose the statistic, the attribute among the model's
 * attributes, and the traversal. getFunction clones the chosen statistic and sets the other two
 * choices on it.
 */
package jeeb.lib.sketch.extraction.archicontext;

import java.awt.BorderLayout;

import javax.swing.JComboBox;

import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.extraction.Function;
import jeeb.lib.sketch.extraction.FunctionPanel;
import jeeb.lib.sketch.extraction.StatisticalFunctionValue;
import jeeb.lib.util.ColumnPanel;
import jeeb.lib.util.JWidthLabel;
import jeeb.lib.util.LinePanel;
import jeeb.lib.util.Translator;
import jeeb.xplo.gui.AttributeComboBoxModel;
import jeeb.xplo.kernel.TraversalFunction;

/**
 * A statistic of an attribute over the nodes that a traversal gathers.
 */
public class StatisticalFunctionPanel extends FunctionPanel {

	// createUI runs in FunctionPanel's constructor: these fields take no initializers.
	JComboBox functionComboBox;
	JComboBox attributeComboBox;
	JComboBox traversalComboBox;

	public StatisticalFunctionPanel(ArchiModel model) {
		super(model);
	}

	@Override
	protected void createUI() {
		ColumnPanel c = new ColumnPanel();
		c.setMargin(5);

		functionComboBox = new JComboBox(FunctionFactory.getStatisticalFunctions().toArray());
		c.add(createLine("StatisticalFunctionPanel.function", functionComboBox));
		attributeComboBox = new JComboBox(new AttributeComboBoxModel((ArchiModel) model));
		c.add(createLine("StatisticalFunctionPanel.attributeName", attributeComboBox));
		// Every traversal kind is offered, the first one selected at start.
		traversalComboBox = new JComboBox(TraversalFunction.EnumTraversalFunction.values());
		c.add(createLine("StatisticalFunctionPanel.traversal", traversalComboBox));

		this.setLayout(new BorderLayout());
		this.add(c, BorderLayout.NORTH);
	}

	private LinePanel createLine(String labelKey, JComboBox comboBox) {
		LinePanel l = new LinePanel();
		// Each label gets width 100, as in the other function panels, so the combo boxes line up.
		l.add(new JWidthLabel(Translator.swap(labelKey), 100));
		l.add(comboBox);
		return l;
	}

	@Override
	protected boolean isCorrect() {
		// Only the attribute is checked; with no attribute selected, the function would get a null
		// name.
		return attributeComboBox.getSelectedItem() != null;
	}

	/**
	 * A clone of the chosen statistic, on the chosen attribute and traversal.
	 */
	@Override
	public Function getFunction() {
		// The cast needs each listed statistic to be a StatisticalFunctionValue; otherwise the
		// ClassCastException reaches AddColumnDialog, which reports that the column cannot be
		// added.
		StatisticalFunctionValue f = (StatisticalFunctionValue) ((Function) functionComboBox.getSelectedItem()).clone();
		f.setAttributeName((String) attributeComboBox.getSelectedItem());
		f.setTraversalFunction((TraversalFunction.EnumTraversalFunction) traversalComboBox.getSelectedItem());
		return f;
	}

	@Override
	public String getName() {
		return Translator.swap("StatisticalFunctionPanel");
	}
}
