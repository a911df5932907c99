package jeeb.lib.structure;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A multiscale tree: a root, and every node made for the tree by its id, linked or not yet.
 */
public class ArchiTree {

    private ArchiNode root;
    /**
     * A TreeMap, so scans run in id order; a node with an id already present replaces the earlier
     * one.
     */
    private Map<Integer, ArchiNode> nodes = new TreeMap<Integer, ArchiNode>();

    public ArchiNode getRoot() {
        return root;
    }

    public void setRoot(ArchiNode root) {
        this.root = root;
        // Registered like any other node, so getNode finds the root.
        addNode(root);
    }

    /**
     * Registers a node, so that getNode finds it before it is linked.
     */
    public void addNode(ArchiNode node) {
        nodes.put(node.getItemId(), node);
    }

    public ArchiNode getNode(int id) {
        return nodes.get(id);
    }

    public Collection<ArchiNode> getNodes() {
        return nodes.values();
    }

    /**
     * The node becomes the last component of the complex.
     */
    public void addComponent(ArchiNode complex, ArchiNode node) {
        complex.components.add(node);
        node.complex = complex;
        // The complex is registered too, so a complex made outside the tree can be found by id.
        addNode(complex);
        addNode(node);
    }

    /**
     * next follows node in its axis and joins node's complex.
     */
    public void addSuccessor(ArchiNode node, ArchiNode next) {
        node.successor = next;
        next.predecessor = node;
        // next shares node's complex, so both are components at the same scale.
        if (node.complex != null) {
            addComponent(node.complex, next);
        }
        // Registered even when node has no complex.
        addNode(next);
    }

    /**
     * The node bears the axis, which joins the complex of the node's complex.
     */
    public void addRamification(ArchiNode node, ArchiNode axis) {
        node.ramifications.add(axis);
        axis.bearer = node;
        // For example, a bearer at scale 3 gives an axis at scale 2, a component of the bearer's
        // scale 1 complex. Without two complexes above the bearer, only the bearer link is set.
        if (node.complex != null && node.complex.complex != null) {
            addComponent(node.complex.complex, axis);
        }
        addNode(axis);
    }

    /**
     * The keys of the attributes of all nodes.
     */
    public Set<String> getAttributeKeys() {
        Set<String> keys = new LinkedHashSet<String>();
        // Keeps first-seen order, which follows node ids.
        for (ArchiNode n : nodes.values()) {
            keys.addAll(n.getAttributes().keySet());
        }
        return keys;
    }

    /**
     * The attribute's value class is that of its first value found; null for an unknown key.
     */
    public NodeAttribute getAttributeType(String key) {
        Class valueClass = null;
        for (ArchiNode n : nodes.values()) {
            if (n.getAttributes().containsKey(key)) {
                Object value = n.get(key);
                // The first non-null value decides; the remaining nodes are not examined.
                if (value != null) {
                    return new NodeAttribute(value.getClass());
                }
                // A key held only with null values gives Object.
                valueClass = Object.class;
            }
        }
        return valueClass == null ? null : new NodeAttribute(valueClass);
    }

    /**
     * One node a line, indented under its complex.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // Without a root the result is empty.
        if (root != null) {
            append(b, root, "");
        }
        return b.toString();
    }

    private void append(StringBuilder b, ArchiNode node, String indent) {
        b.append(indent).append(node).append('\n');
        // Follows components only, two spaces deeper per scale; registered nodes not linked under
        // the root are left out.
        for (ArchiNode c : node.components) {
            append(b, c, indent + "  ");
        }
    }
}
