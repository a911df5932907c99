/*
 * Offers a text field and a browse button for choosing a Groovy script file, and turns the chosen
 * file into a column function. AddColumnDialog calls isCorrect before getFunction, so the script
 * is loaded only once the path names an existing file.
 */
package jeeb.lib.sketch.extraction.archicontext;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.extraction.Function;
import jeeb.lib.sketch.extraction.FunctionPanel;
import jeeb.lib.util.ColumnPanel;
import jeeb.lib.util.JWidthLabel;
import jeeb.lib.util.LinePanel;
import jeeb.lib.util.Translator;
import jeeb.xplo.kernel.GroovyManager;

/**
 * A column computed by a Groovy script file, which reads the node as its variable "node".
 */
public class ScriptFunctionPanel extends FunctionPanel implements ActionListener {

	// createUI runs in FunctionPanel's constructor: these fields take no initializers.
	JTextField fileField;
	private JButton browseButton;

	public ScriptFunctionPanel(ArchiModel model) {
		super(model);
	}

	@Override
	protected void createUI() {
		ColumnPanel c = new ColumnPanel();
		c.setMargin(5);

		LinePanel l0 = new LinePanel();
		l0.add(new JWidthLabel(Translator.swap("ScriptFunctionPanel.scriptFile"), 100));
		fileField = new JTextField(20);
		l0.add(fileField);
		browseButton = new JButton(Translator.swap("ScriptFunctionPanel.browse"));
		browseButton.addActionListener(this);
		l0.add(browseButton);
		c.add(l0);

		this.setLayout(new BorderLayout());
		this.add(c, BorderLayout.NORTH);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Starts from the path typed so far.
		JFileChooser chooser = new JFileChooser(fileField.getText());
		chooser.setFileFilter(new FileNameExtensionFilter("Groovy", "groovy"));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// An absolute path, so isCorrect does not depend on the working folder.
			fileField.setText(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Correct once a file is chosen.
	 */
	@Override
	protected boolean isCorrect() {
		// An empty field or a folder gives false.
		return new File(fileField.getText()).isFile();
	}

	@Override
	public Function getFunction() {
		// The script is loaded through the model's GroovyManager at each call; if this throws,
		// AddColumnDialog reports the failure and stays open.
		return FunctionFactory.getGroovyFunction(
				GroovyManager.getInstance(model).loadScript(fileField.getText()), (ArchiModel) model);
	}

	@Override
	public String getName() {
		return Translator.swap("ScriptFunctionPanel");
	}
}
