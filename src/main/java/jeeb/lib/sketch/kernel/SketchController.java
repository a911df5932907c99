package jeeb.lib.sketch.kernel;

/**
 * A part of the program that changes a SketchModel, such as its selection.
 */
public interface SketchController {
}
