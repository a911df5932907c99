package jeeb.lib.structure.conditions;

import jeeb.lib.structure.ArchiNode;

/**
 * Holds for the nodes whose type has the given name.
 */
public class EqualTypeNameCondition implements Condition {

    private String typeName;

    public EqualTypeNameCondition(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public boolean isTrue(ArchiNode node) {
        // A node without a type never matches, and the name comparison is exact and
        // case-sensitive.
        return node.getType() != null && node.getType().getName().equals(typeName);
    }
}
