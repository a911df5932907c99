package jeeb.lib.sketch.kernel;

import java.util.EventObject;

/**
 * A change of a SketchModel; its source is the controller that made it.
 */
public class SketchEvent extends EventObject {

    /**
     * EventObject throws IllegalArgumentException for a null source.
     */
    public SketchEvent(Object source) {
        super(source);
    }
}
