package jeeb.lib.sketch.kernel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jeeb.lib.defaulttype.Item;

/**
 * The items a program shows, their selection, and the views told when the selection changes.
 */
public abstract class SketchModel {

    private List<Item> selection = new ArrayList<Item>();
    private List<SketchView> views = new ArrayList<SketchView>();

    public abstract Collection<Item> getAllItems();

    public abstract Item getItem(int id);

    public Collection<Item> getSelection() {
        // The list itself, not a copy; after changeSelection the model holds a different list.
        return selection;
    }

    public void addSketchView(SketchView view) {
        views.add(view);
    }

    /**
     * The new selection replaces the old one, and each view is told.
     */
    public void changeSelection(SketchController source, Collection newSelection, Collection oldSelection) {
        // Copied, so later changes to newSelection do not reach the model.
        selection = new ArrayList<Item>(newSelection);
        SketchEvent e = new SketchEvent(source);
        // Views are told in the order they were added.
        for (SketchView view : views) {
            view.sketchHappening(e);
        }
    }
}
