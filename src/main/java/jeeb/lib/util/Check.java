/*
 * Tests whether a text, trimmed of surrounding white space, parses as an int or as a double; a
 * null text throws NullPointerException from trim.
 */
package jeeb.lib.util;

/**
 * Tells whether a text reads as a number.
 */
public class Check {

    public static boolean isInt(String s) {
        try {
            Integer.parseInt(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isDouble(String s) {
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
