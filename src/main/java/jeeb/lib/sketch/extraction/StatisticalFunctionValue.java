package jeeb.lib.sketch.extraction;

import jeeb.lib.defaulttype.Item;
import jeeb.xplo.kernel.TraversalFunction;

/**
 * A statistic of an attribute over the items a traversal gathers from an item.
 */
public interface StatisticalFunctionValue<T extends Item> extends Function<T> {

    /**
     * The attribute read on each gathered item.
     */
    public void setAttributeName(String attributeName);

    /**
     * Chooses which items the statistic is taken over.
     */
    public void setTraversalFunction(TraversalFunction.EnumTraversalFunction tFunction);
}
