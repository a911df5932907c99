package jeeb.lib.structure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import jeeb.lib.defaulttype.Item;
import jeeb.lib.structure.conditions.Condition;

/**
 * A node of a multiscale tree. It is a component of its complex (the node of the scale above), it
 * may have a predecessor and a successor in its axis, and it may bear axes (its ramifications).
 * The links are made by ArchiTree.
 */
public class ArchiNode implements Item, Comparable<ArchiNode> {

    private int id;
    private ArchiType type;
    private String name;
    /**
     * Linked, so toString and getAttributeKeys see attributes in insertion order.
     */
    private Map<String, Object> attributes = new LinkedHashMap<String, Object>();

    /**
     * Package access lets ArchiTree set each link in both directions.
     */
    ArchiNode complex;
    /**
     * Insertion order; getRoot descends through the first one.
     */
    ArrayList<ArchiNode> components = new ArrayList<ArchiNode>();
    ArchiNode predecessor;
    ArchiNode successor;
    /** The node that bears this axis. */
    ArchiNode bearer;
    ArrayList<ArchiNode> ramifications = new ArrayList<ArchiNode>();

    /**
     * The node has the DEFAULT type until setType.
     */
    public ArchiNode(int id) {
        this(id, ArchiType.DEFAULT);
    }

    public ArchiNode(int id, ArchiType type) {
        this.id = id;
        this.type = type;
    }

    @Override
    public int getItemId() {
        return id;
    }

    public ArchiType getType() {
        return type;
    }

    public void setType(ArchiType type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The node's own name, else its type's.
     */
    @Override
    public String getName() {
        if (name != null) {
            return name;
        }
        return type.getName();
    }

    public Object get(String key) {
        return attributes.get(key);
    }

    public void set(String key, Object value) {
        attributes.put(key, value);
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public ArchiNode getComplex() {
        return complex;
    }

    /**
     * The complex above this node at the given scale, null if there is none.
     */
    public ArchiNode getComplex(int scale) {
        ArchiNode c = complex;
        // Starts at the direct complex, so the node's own scale never matches. A scale at or below
        // this node gives null.
        while (c != null && c.getScale() != scale) {
            c = c.complex;
        }
        return c;
    }

    /**
     * 1 for the topmost complex, one more for each scale below.
     */
    public int getScale() {
        // Walked up on each call. A node three complexes below the top has scale 4.
        return complex == null ? 1 : complex.getScale() + 1;
    }

    /**
     * From the topmost complex, the first components down to the given scale; null if none.
     */
    public ArchiNode getRoot(int scale) {
        ArchiNode n = this;
        while (n.complex != null) {
            n = n.complex;
        }
        // For example, getRoot(3) goes to the top, then to its first component and that
        // component's first component. A scale of 1 or less gives the topmost complex.
        for (int s = 1; s < scale && n != null; s++) {
            // A complex without components ends the descent with null.
            n = n.components.isEmpty() ? null : n.components.get(0);
        }
        return n;
    }

    public ArchiNode getLinkedComponent(int i) {
        // Throws IndexOutOfBoundsException for i outside 0 to getLinkedComponentsNumber() - 1.
        return components.get(i);
    }

    public int getLinkedComponentsNumber() {
        return components.size();
    }

    /**
     * The components at every scale below this node that hold the condition.
     */
    public Collection<ArchiNode> getAllComponents(Condition condition) {
        // Depth first, each component before its own components; a null condition keeps every
        // component.
        ArrayList<ArchiNode> list = new ArrayList<ArchiNode>();
        for (ArchiNode c : components) {
            if (condition == null || condition.isTrue(c)) {
                list.add(c);
            }
            // Descends even below components that fail the condition.
            list.addAll(c.getAllComponents(condition));
        }
        return list;
    }

    public ArchiNode getSuccessor() {
        return successor;
    }

    public ArchiNode getPredecessor() {
        return predecessor;
    }

    /**
     * The node distance steps further along the axis, null past its end.
     */
    public ArchiNode getSuccessorInAxis(int distance) {
        ArchiNode n = this;
        // A distance of 0 or less gives this node.
        for (int i = 0; i < distance && n != null; i++) {
            n = n.successor;
        }
        return n;
    }

    /**
     * The node distance steps back along the axis, null past its base.
     */
    public ArchiNode getPredecessorInAxis(int distance) {
        ArchiNode n = this;
        for (int i = 0; i < distance && n != null; i++) {
            n = n.predecessor;
        }
        return n;
    }

    public int getPositionInAxis() {
        return getPositionInAxis(true);
    }

    /**
     * 0-based position in the axis, counted from its base, or from its top.
     */
    public int getPositionInAxis(boolean fromBase) {
        int position = 0;
        // Counts links up to the end: the base is 0 counted from the base, and the top is 0
        // counted from the top.
        ArchiNode n = fromBase ? predecessor : successor;
        while (n != null) {
            position++;
            n = fromBase ? n.predecessor : n.successor;
        }
        return position;
    }

    /**
     * 0-based position among the components of its complex.
     */
    public int getPositionInComplex() {
        return complex == null ? 0 : complex.components.indexOf(this);
    }

    /**
     * The live list: changes to it change the node.
     */
    public ArrayList<ArchiNode> getRamifications() {
        return ramifications;
    }

    public ArrayList<ArchiNode> getRamifications(Condition condition) {
        ArrayList<ArchiNode> list = new ArrayList<ArchiNode>();
        for (ArchiNode r : ramifications) {
            // Unlike getAllComponents, the condition here must not be null.
            if (condition.isTrue(r)) {
                list.add(r);
            }
        }
        return list;
    }

    public int getRamificationsNumber() {
        return ramifications.size();
    }

    /**
     * The node bearing this node's axis: an axis' own bearer, a component's complex's bearer; null
     * on the first axis.
     */
    public ArchiNode getBearer() {
        if (bearer != null) {
            return bearer;
        }
        // Climbs the complexes until one has a bearer; the topmost complex gives null.
        return complex == null ? null : complex.getBearer();
    }

    /**
     * Up the bearers to the one of the given order, null if there is none.
     */
    public ArchiNode getBearerAtOrder(int order) {
        ArchiNode b = getBearer();
        // Orders fall by one per bearer, so the walk stops at the first bearer whose order is not
        // above the target.
        while (b != null && b.getOrder() > order) {
            b = b.getBearer();
        }
        // For example, from an order 3 node, getBearerAtOrder(1) passes the order 2 bearer and
        // returns the next one up. A target above the first bearer's order gives null.
        return b != null && b.getOrder() == order ? b : null;
    }

    /**
     * 0 for the topmost complex, 1 on the first axis, the bearer's order + 1 on a borne axis.
     */
    public int getOrder() {
        // For example, an axis borne by a node of the first axis has order 2.
        if (complex == null) {
            return 0;
        }
        ArchiNode b = getBearer();
        return b == null ? 1 : b.getOrder() + 1;
    }

    @Override
    public int compareTo(ArchiNode o) {
        // Ordered by id alone.
        return Integer.compare(id, o.id);
    }

    @Override
    public String toString() {
        // The type prints as its enum constant name, getName as the display name.
        return type + " " + getName() + " " + id + " " + attributes;
    }
}
