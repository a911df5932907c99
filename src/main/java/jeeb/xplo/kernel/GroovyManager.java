package jeeb.xplo.kernel;

import groovy.lang.Binding;
import groovy.lang.GroovyObject;
import groovy.lang.GroovyShell;
import groovy.lang.Script;
import groovy.ui.Console;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jeeb.lib.sketch.kernel.SketchModel;
import jeeb.lib.util.Log;

/**
 * Loads the Groovy scripts of a model's script columns, and opens them in the Groovy console.
 */
public class GroovyManager {

    /**
     * There is one manager per model. Entries are never removed, so each model stays referenced
     * here.
     */
    private static Map<SketchModel, GroovyManager> instances = new HashMap<SketchModel, GroovyManager>();

    private SketchModel model;

    private GroovyManager(SketchModel model) {
        this.model = model;
    }

    /**
     * The method is synchronized so that two threads asking for the same model get the same
     * manager.
     */
    public static synchronized GroovyManager getInstance(SketchModel model) {
        GroovyManager manager = instances.get(model);
        if (manager == null) {
            manager = new GroovyManager(model);
            instances.put(model, manager);
        }
        return manager;
    }

    /**
     * Compiles the script file. The script is returned with the properties FileName (the file's
     * name), AbsolutePath, run (the script itself) and model; a property set on it, such as the
     * node to compute on, is a variable of the script. Null if the file can't be compiled.
     */
    public GroovyObject loadScript(String path) {
        File file = new File(path);
        // Each load gets a fresh binding, so variables set on one script never reach another.
        Binding binding = new Binding();
        try {
            // parse compiles the script without running it; the script runs only when run() is
            // called on it.
            Script script = new GroovyShell(binding).parse(file);
            binding.setVariable("FileName", file.getName());
            binding.setVariable("AbsolutePath", file.getAbsolutePath());
            binding.setVariable("model", model);
            binding.setVariable("run", script);
            return script;
        } catch (Exception e) {
            Log.println(Log.ERROR, "GroovyManager.loadScript ()", "Cannot load script " + path, e);
            return null;
        }
    }

    /**
     * A Groovy console in its own frame, editing the script file.
     */
    public Console openConsole(String path) {
        // This class loader lets scripts typed in the console see this program's classes.
        Console console = new Console(getClass().getClassLoader());
        // run builds the console's frame, which loadScriptFile then fills, so this order is
        // needed.
        console.run();
        console.loadScriptFile(new File(path));
        return console;
    }
}
