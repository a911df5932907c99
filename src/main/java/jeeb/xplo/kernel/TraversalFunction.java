package jeeb.xplo.kernel;

import java.util.ArrayList;
import java.util.Collection;

import jeeb.lib.structure.ArchiNode;

/**
 * The ways to gather nodes around a node, over which the statistical functions are computed.
 */
public class TraversalFunction {

    public enum EnumTraversalFunction {
        COMPONENTS, SUCCESSORS, PREDECESSORS, RAMIFICATIONS
    }

    /**
     * The components at every scale below the node; the node and those after it, or before it, in
     * its axis; the axes it bears. Null for a null traversal.
     */
    public static Collection<ArchiNode> getTraversalNodes(ArchiNode node, EnumTraversalFunction traversal) {
        if (traversal == null) {
            // A null traversal gives null, not an empty collection.
            return null;
        }
        switch (traversal) {
            case COMPONENTS:
                return node.getAllComponents(null);
            case RAMIFICATIONS:
                return node.getRamifications();
            default:
                // The walk starts at the node itself, so the node is always first. For
                // PREDECESSORS the list runs from the node back to the axis start.
                ArrayList<ArchiNode> nodes = new ArrayList<ArchiNode>();
                // The walk stops at the first null link.
                for (ArchiNode n = node; n != null; n = traversal == EnumTraversalFunction.SUCCESSORS
                        ? n.getSuccessor() : n.getPredecessor()) {
                    nodes.add(n);
                }
                return nodes;
        }
    }
}
