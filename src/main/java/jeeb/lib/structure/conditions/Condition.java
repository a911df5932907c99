package jeeb.lib.structure.conditions;

import jeeb.lib.structure.ArchiNode;

/**
 * A test on a node, used to filter the nodes a query returns.
 */
public interface Condition {

    /**
     * True keeps the node in the query's result; false drops it.
     */
    public boolean isTrue(ArchiNode node);
}
