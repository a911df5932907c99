package jeeb.lib.sketch.kernel;

/**
 * A view told of the changes of a SketchModel.
 */
public interface SketchView {

    /**
     * Called after the model's selection has changed.
     */
    public void sketchHappening(SketchEvent e);

    public String getName();
}
