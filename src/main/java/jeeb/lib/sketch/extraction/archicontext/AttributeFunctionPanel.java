/*
 * Lets the user pick an attribute of the ArchiModel's tree from a combo box and turns that choice
 * into an attribute-reading Function. createUI builds the combo that getFunction later reads, so
 * it must run first. The value class passed to FunctionFactory is looked up from the tree's
 * attribute type for the selected key.
 */
package jeeb.lib.sketch.extraction.archicontext;

import java.awt.BorderLayout;

import javax.swing.JComboBox;

import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.extraction.Function;
import jeeb.lib.sketch.extraction.FunctionPanel;
import jeeb.lib.util.ColumnPanel;
import jeeb.lib.util.JWidthLabel;
import jeeb.lib.util.LinePanel;
import jeeb.lib.util.Translator;
import jeeb.xplo.gui.AttributeComboBoxModel;

public class AttributeFunctionPanel extends FunctionPanel {

	private JComboBox attributeComboBox;

	

	public AttributeFunctionPanel(ArchiModel model) {
		super(model);

	}
	
	@Override
	protected void createUI() {
		
		ColumnPanel c = new ColumnPanel();
        c.setMargin(5);
		
		LinePanel l0 = new LinePanel();
		l0.add(new JWidthLabel(Translator.swap("AttributeFunctionPanel.attributeName"), 100));
		AttributeComboBoxModel comboAttributeModel = new AttributeComboBoxModel((ArchiModel) model);

		attributeComboBox = new JComboBox(comboAttributeModel);
		
		
		
		l0.add(attributeComboBox);
		c.add(l0);
		this.setLayout(new BorderLayout());
		
		
		this.add(c, BorderLayout.NORTH);
		
	}

	@Override
	public Function getFunction() {
		
		String attributeKey = (String) attributeComboBox.getSelectedItem();

		return FunctionFactory.getAttributeFunction(attributeKey, ((ArchiModel) model).getArchiTree()
				.getAttributeType(attributeKey).getValueClass());

	}

	@Override
	protected boolean isCorrect() {
		// No validation is done, so getFunction runs with whatever the combo currently holds.
		return true;
	}

	@Override
	public String getName() {
		// This translated name is the key under which ArchiContext stores the panel.
		return Translator.swap("AttributeFunctionPanel");
	}
}
