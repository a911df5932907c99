package jeeb.lib.defaulttype;

/**
 * An object shown by the views: a row of an extraction table, a member of a selection.
 */
public interface Item {

    /**
     * The model finds the item again by this id through getItem.
     */
    public int getItemId();

    public String getName();
}
