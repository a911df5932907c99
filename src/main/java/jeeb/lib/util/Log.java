/*
 * Prints messages on standard error; a message at level ERROR gets an "ERROR " prefix, and a given
 * throwable's stack trace follows it.
 */
package jeeb.lib.util;

/**
 * Writes messages to the standard error stream.
 */
public class Log {

    public static final int ERROR = 1;

    public static void println(String message) {
        System.err.println(message);
    }

    public static void println(int level, String source, String message, Throwable t) {
        System.err.println((level == ERROR ? "ERROR " : "") + source + ": " + message);
        if (t != null) {
            t.printStackTrace();
        }
    }
}
