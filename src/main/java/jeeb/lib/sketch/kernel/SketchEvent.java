package jeeb.lib.sketch.kernel;

import java.util.EventObject;

/**
 * A change of a SketchModel; its source is the controller that made it.
 */
public class SketchEvent extends EventObject {

    private SketchModel model;

    public SketchEvent(Object source, SketchModel model) {
        super(source);
        this.model = model;
    }

    public SketchModel getModel() {
        return model;
    }
}
