package jeeb.lib.structure;

/**
 * Describes an attribute of the nodes of a tree: the class of its values.
 */
public class NodeAttribute {

    private Class valueClass;

    public NodeAttribute(Class valueClass) {
        this.valueClass = valueClass;
    }

    public Class getValueClass() {
        return valueClass;
    }

    /**
     * Reads a value written as text: an Integer, else a Double, else the text itself.
     */
    public static Object valueFromString(String s) {
        // Integer is tried first, so "7" reads as 7 and not 7.0; "2.5" falls through to a Double,
        // and "x" stays as text.
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
        }
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return s;
        }
    }
}
