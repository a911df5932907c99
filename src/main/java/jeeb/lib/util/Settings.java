/*
 * Keeps program settings in one static Properties table shared by all callers; nothing is saved,
 * and a missing key gives the default passed.
 */
package jeeb.lib.util;

import java.util.Properties;

/**
 * Settings of the running program, kept in memory.
 */
public class Settings {

    private static Properties properties = new Properties();

    public static String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public static void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }
}
