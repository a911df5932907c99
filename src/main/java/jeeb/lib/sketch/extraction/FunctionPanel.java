/*
 * Base for panels that build a Function; the constructor calls createUI after storing the model,
 * before subclass fields are initialised.
 */
package jeeb.lib.sketch.extraction;

import javax.swing.JPanel;

import jeeb.lib.sketch.kernel.SketchModel;

public abstract class FunctionPanel extends JPanel {

    protected SketchModel model;

    public FunctionPanel(SketchModel model) {
        this.model = model;
        this.createUI();
    }

    protected abstract void createUI();

    protected abstract boolean isCorrect();

    public abstract Function getFunction();

    @Override
    public abstract String getName();
}
