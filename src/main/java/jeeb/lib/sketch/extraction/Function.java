package jeeb.lib.sketch.extraction;

import jeeb.lib.defaulttype.Item;

/**
* This interface provides a generic structure respresenting a function allowing a one-to-one mapping
* between an Item and a value. The purpose of such function is for example for extraction, aggregation
* or learning
*
*/
public interface Function<T extends Item> extends Cloneable {

    /**
     * Gets the column type allowing for example ordering in the extraction view
     * @return the column type
     */
    public Class getColumnType();

    /** 
     * Get the function value for the passed in Item
     * @param item 
     * @return the result of the function
     */
    public Comparable getValue(T item);
    
    /**
     * Get the name of the function
     * @return the function name
     */
    public String getName();
    
    /**
     * Redeclared public and returning Function so callers can copy without a cast. Cloneable alone
     * leaves Object.clone protected.
     */
    public Function clone();
}
