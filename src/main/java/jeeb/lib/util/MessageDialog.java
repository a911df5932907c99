/*
 * Shows a modal error dialog titled with the translated key Shared.error, with the throwable's
 * text on a second line when one is given.
 */
package jeeb.lib.util;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows an error to the user.
 */
public class MessageDialog {

    public static void print(Component parent, String message, Throwable t) {
        String text = t == null ? message : message + "\n" + t;
        JOptionPane.showMessageDialog(parent, text, Translator.swap("Shared.error"), JOptionPane.ERROR_MESSAGE);
    }
}
