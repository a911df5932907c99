/*
 * Adapts an ArchiTree to SketchModel, so views list the tree's nodes as items and look them up by
 * id.
 */
package jeeb.lib.sketch.archi.kernel;

import java.util.ArrayList;
import java.util.Collection;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.structure.ArchiTree;

/**
 * A SketchModel whose items are the nodes of an ArchiTree.
 */
public class ArchiModel extends SketchModel {

    private ArchiTree archiTree;

    public ArchiModel(ArchiTree archiTree) {
        this.archiTree = archiTree;
    }

    public ArchiTree getArchiTree() {
        return archiTree;
    }

    @Override
    public Collection<Item> getAllItems() {
        // A new list at each call, in ascending id order as the tree's TreeMap keeps them.
        return new ArrayList<Item>(archiTree.getNodes());
    }

    @Override
    public Item getItem(int id) {
        // Null for an id the tree never registered.
        return archiTree.getNode(id);
    }
}
