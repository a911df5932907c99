package jeeb.lib.util;

/**
 * Gives the ids after its current value, one a call.
 */
public class TicketDispenser {

    private int currentValue;

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public int getNext() {
        // This is a pre-increment: after setCurrentValue(5), the next id is 6.
        return ++currentValue;
    }
}
