/*
 * Checks the function panels of an architecture context on the sample tree. The tests cover the
 * panels' names and order, the navigation and topology panels whose fields are edited through
 * generated editors, the statistics and attribute panels, and the script panel, whose column
 * reruns a reloaded Groovy file. Each panel gives a Function, which is then evaluated on chosen
 * nodes and compared to known values.
 */
package jeeb.lib.sketch.extraction.archicontext;

import static org.junit.Assert.*;

import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import jeeb.lib.formats.GLMetLoader;
import jeeb.lib.sketch.archi.kernel.ArchiModel;
import jeeb.lib.sketch.extraction.Function;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.ArchiTree;
import jeeb.xplo.kernel.GroovyManager;
import jeeb.xplo.kernel.TraversalFunction.EnumTraversalFunction;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiContextPanelsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ArchiTree t;
    private ArchiModel model;
    private ArchiContext context;

    @Before
    public void load() throws Exception {
        t = new GLMetLoader("data/dgp/sample.topo").load();
        model = new ArchiModel(t);
        context = new ArchiContext(model);
    }

    private ArchiNode n(int id) {
        return t.getNode(id);
    }

    private static JComponent editor(NavigationFunctionPanel p, String field) {
        // Returns the editor built for the named field of the selected function, from the map
        // keyed by reflected Field.
        for (Map.Entry<Field, JComponent> e : p.editors.entrySet()) {
            if (e.getKey().getName().equals(field)) {
                return e.getValue();
            }
        }
        // Fails the test when the function has no editor for that field.
        throw new AssertionError("no editor for " + field);
    }

    @Test
    public void navigationAndTopologyPanelsSetTheirFieldsOnAClone() {
        assertEquals(Arrays.asList("Attribute", "Navigation", "Topology", "Statistics", "Script"),
                new ArrayList<String>(context.getPanelNames()));
        NavigationFunctionPanel nav = (NavigationFunctionPanel) context.getPanel("Navigation");
        // Navigation function 1 takes a distance: the text "two" is refused by isCorrect, and "2"
        // is accepted.
        nav.functionComboBox.setSelectedIndex(1);
        JTextField distance = (JTextField) editor(nav, "distance");
        distance.setText("two");
        assertFalse(nav.isCorrect());
        distance.setText("2");
        assertTrue(nav.isCorrect());
        Function f = nav.getFunction();
        // From node 0, distance 2 reaches node 2, while the function in the combo, left unchanged,
        // still reaches node 1. Each call of getFunction gives a new copy with the field set.
        assertSame(n(2), f.getValue(n(0)));
        assertNotSame(f, nav.getFunction());
        assertSame(n(1), ((Function) nav.functionComboBox.getSelectedItem()).getValue(n(0)));

        NavigationFunctionPanel topo = (NavigationFunctionPanel) context.getPanel("Topology");
        // Topology function 3 with fromTop set gives 5 for node 1; function 1 has no editable
        // fields, so its editors map is empty.
        topo.functionComboBox.setSelectedIndex(3);
        ((JCheckBox) editor(topo, "fromTop")).setSelected(true);
        assertEquals(5, topo.getFunction().getValue(n(1)));
        topo.functionComboBox.setSelectedIndex(1);
        assertTrue(topo.editors.isEmpty());
        assertEquals(3, topo.getFunction().getValue(n(11)));
    }

    @Test
    public void statisticalAndAttributePanels() {
        StatisticalFunctionPanel p = (StatisticalFunctionPanel) context.getPanel("Statistics");
        // With no attribute selected, the panel is not correct.
        p.attributeComboBox.setSelectedItem(null);
        assertFalse(p.isCorrect());
        p.functionComboBox.setSelectedIndex(1);
        p.attributeComboBox.setSelectedItem("Birth");
        p.traversalComboBox.setSelectedItem(EnumTraversalFunction.COMPONENTS);
        assertTrue(p.isCorrect());
        // The function is fixed when getFunction is called: changing the attribute afterwards
        // leaves birthMean on Birth.
        Function birthMean = p.getFunction();
        p.attributeComboBox.setSelectedItem("Burst");
        Function burstMean = p.getFunction();
        // Over the components of axis 14, the mean is 2.0 for Birth and 3.0 for Burst.
        assertEquals(2.0, birthMean.getValue(n(14)));
        assertEquals(3.0, burstMean.getValue(n(14)));
        assertEquals("Mean_Birth", birthMean.getName());

        AttributeFunctionPanel a = (AttributeFunctionPanel) context.getPanel("Attribute");
        // The attribute combo is the second component of the first row inside the panel's first
        // component.
        Container line = (Container) ((Container) a.getComponent(0)).getComponent(0);
        JComboBox combo = (JComboBox) line.getComponent(1);
        combo.setSelectedItem("Birth");
        // The attribute value comes back as stored text, "4.0", not as a number.
        assertEquals("4.0", a.getFunction().getValue(n(7)));
    }

    /** A script column runs its file, then the saved edit once reloaded. */
    @Test
    public void scriptColumnRunsTheFileThenItsSavedEdit() throws Exception {
        File script = tmp.newFile("tens.groovy");
        // The script uses the node variable set by the column: growth unit 11 has order 3 and
        // gives 30, and node 0 has order 1 and gives 10.
        Files.writeString(script.toPath(), "node.getOrder() * 10");
        ScriptFunctionPanel p = (ScriptFunctionPanel) context.getPanel("Script");
        // With an empty file field, the panel is not correct.
        assertFalse(p.isCorrect());
        p.fileField.setText(script.getPath());
        assertTrue(p.isCorrect());
        FunctionFactory.GroovyFunction f = (FunctionFactory.GroovyFunction) p.getFunction();
        assertEquals("tens.groovy", f.getName());
        assertEquals(30, f.getValue(n(11)));
        assertEquals(10, f.getValue(n(0)));

        Files.writeString(script.toPath(), "node.getItemId() + 100");
        // setScript swaps in the script reloaded from disk, so the same column now reads item ids,
        // and node 11 gives 111.
        f.setScript(GroovyManager.getInstance(model).loadScript(script.getAbsolutePath()));
        assertEquals(111, f.getValue(n(11)));

        Files.writeString(script.toPath(), "node.noSuchMethod()");
        f.setScript(GroovyManager.getInstance(model).loadScript(script.getAbsolutePath()));
        // When the script's call fails, getValue returns null rather than throwing.
        assertNull(f.getValue(n(11)));
    }
}
