package jeeb.lib.util;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Translates keys with the resource bundles added.
 */
public class Translator {

    /**
     * Bundles are searched in the order added, so an earlier bundle wins a key defined in both.
     */
    private static List<ResourceBundle> bundles = new ArrayList<ResourceBundle>();

    public static void addBundle(String baseName) {
        try {
            bundles.add(ResourceBundle.getBundle(baseName));
        } catch (MissingResourceException e) {
            Log.println(Log.ERROR, "Translator.addBundle ()", "Cannot find bundle " + baseName, e);
        }
    }

    /**
     * The key's text in the bundles added, else the key itself.
     */
    public static String swap(String key) {
        for (ResourceBundle bundle : bundles) {
            if (bundle.containsKey(key)) {
                return bundle.getString(key);
            }
        }
        return key;
    }
}
