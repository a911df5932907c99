/*
 * Checks the functions built by FunctionFactory against a tree reloaded from a sample topology
 * file before each test, with nodes picked by id through n. Each test takes a factory function,
 * adjusts a copy of it through the reflective with helper or through setters, and evaluates it on
 * a node. The tests cover navigation results (a node or null), integer topology measures,
 * statistics gathered over a traversal, and attribute and composite functions.
 */
package jeeb.lib.sketch.extraction.archicontext;

import static jeeb.xplo.kernel.TraversalFunction.EnumTraversalFunction.*;
import static org.junit.Assert.*;

import jeeb.lib.formats.GLMetLoader;
import jeeb.lib.sketch.extraction.Function;
import jeeb.lib.sketch.extraction.StatisticalFunctionValue;
import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.ArchiTree;
import jeeb.xplo.kernel.TraversalFunction.EnumTraversalFunction;

import org.junit.Before;
import org.junit.Test;

public class FunctionFactoryTest {

    /**
     * Rebuilt by load before every test, so the Birth value that statisticsOverTraversals writes
     * on node 15 is not seen by the other tests.
     */
    private ArchiTree t;

    @Before
    public void load() throws Exception {
        t = new GLMetLoader("data/dgp/sample.topo").load();
    }

    private ArchiNode n(int id) {
        return t.getNode(id);
    }

    /** A clone of f with the field set, as the panels set it. */
    static Function with(Function f, String field, Object value) throws Exception {
        Function c = f.clone();
        java.lang.reflect.Field fd = c.getClass().getDeclaredField(field);
        fd.setAccessible(true);
        fd.set(c, value);
        return c;
    }

    /**
     * The cast limits this helper to statistical functions; any other clone fails with
     * ClassCastException before the attribute and traversal are set.
     */
    private Object stat(Function f, String attribute, EnumTraversalFunction traversal, int id) {
        StatisticalFunctionValue s = (StatisticalFunctionValue) f.clone();
        s.setAttributeName(attribute);
        s.setTraversalFunction(traversal);
        return s.getValue(n(id));
    }

    @Test
    public void navigationFunctions() throws Exception {
        Function bearer = FunctionFactory.getBearerFunction();
        assertSame(n(7), bearer.getValue(n(11)));
        assertNull(bearer.getValue(n(3)));
        // With useOrder set to true and order set to 1, the bearer of node 11 is expected to be
        // node 2 instead of node 7.
        assertSame(n(2), with(with(bearer, "useOrder", true), "order", 1).getValue(n(11)));
        Function successor = with(FunctionFactory.getSuccessorFunction(), "distance", 2);
        assertSame(n(2), successor.getValue(n(0)));
        assertNull(successor.getValue(n(4)));
        assertSame(n(2), FunctionFactory.getPredecessorFunction().getValue(n(3)));
        assertSame(n(14), with(FunctionFactory.getRootFunction(), "scale", 2).getValue(n(11)));
        Function complex = FunctionFactory.getComplexFunction();
        assertSame(n(17), complex.getValue(n(11)));
        // Turning useScale on changes the complex of node 11 from node 17 to node 13.
        assertSame(n(13), with(complex, "useScale", true).getValue(n(11)));
        Function component = FunctionFactory.getComponentFunction();
        assertSame(n(0), component.getValue(n(14)));
        assertNull(component.getValue(n(5)));
    }

    @Test
    public void topologyFunctions() throws Exception {
        Function order = FunctionFactory.getRamificationOrderFunction();
        assertEquals(0, order.getValue(n(13)));
        assertEquals(1, order.getValue(n(14)));
        assertEquals(2, order.getValue(n(15)));
        assertEquals(3, order.getValue(n(11)));
        Function position = FunctionFactory.getPositionInAxisFunction();
        assertEquals(2, position.getValue(n(1)));
        // Node 1 is expected at position 2 by default and at position 5 with fromTop set.
        assertEquals(5, with(position, "fromTop", true).getValue(n(1)));
        assertEquals(2, FunctionFactory.getPositionInComplexFunction().getValue(n(15)));
        Function components = FunctionFactory.getComponentsNumberFunction();
        assertEquals(4, components.getValue(n(13)));
        // Restricting the count to the GrowthUnit type raises the expected count for node 13 from
        // 4 to 12.
        assertEquals(12, with(components, "typeName", "GrowthUnit").getValue(n(13)));
        Function ramifications = FunctionFactory.getRamificationsNumberFunction();
        assertEquals(1, ramifications.getValue(n(4)));
        assertEquals(0, ramifications.getValue(n(5)));
    }

    @Test
    public void statisticsOverTraversals() {
        Function mean = FunctionFactory.getMeanAttributeFunction();
        Function sum = FunctionFactory.getSumAttributeFunction();
        // The three results agree: a sum of 12 over a count of 6 gives the mean of 2.0.
        assertEquals(2.0, stat(mean, "Birth", COMPONENTS, 14));
        assertEquals(12.0, stat(sum, "Birth", COMPONENTS, 14));
        assertEquals(6.0, stat(FunctionFactory.getCountAttributeFunction(), "Birth", COMPONENTS, 14));
        // The plant's axes have no Birth: only the 12 metamers count.
        assertEquals(37.0 / 12, (Double) stat(mean, "Birth", COMPONENTS, 13), 1e-9);
        assertEquals(1.0, stat(FunctionFactory.getMinAttributeFunction(), "Birth", COMPONENTS, 13));
        assertEquals(5.0, stat(FunctionFactory.getMaxAttributeFunction(), "Birth", COMPONENTS, 13));
        assertEquals(8.0, stat(sum, "Birth", SUCCESSORS, 3));
        assertEquals(6.0, stat(sum, "Birth", PREDECESSORS, 3));
        // The value is stored as the string "7", and the sum over node 2's ramifications still
        // returns 7.0.
        n(15).set("Birth", "7");
        assertEquals(7.0, stat(sum, "Birth", RAMIFICATIONS, 2));
        // With a null traversal the sum is 0.0, not null and not an exception.
        assertEquals(0.0, stat(sum, "Birth", null, 14));
    }

    @Test
    public void attributeAndCompositeFunctions() throws Exception {
        // Node 4's Birth comes back as "3.0", and null is returned when a node such as 14 has no
        // Birth.
        Function birth = FunctionFactory.getAttributeFunction("Birth", String.class);
        assertEquals("3.0", birth.getValue(n(4)));
        assertNull(birth.getValue(n(14)));
        // The bearer of node 11 has order 2, and node 3 has no bearer, so the composite returns
        // null for it.
        Function bearerOrder = FunctionFactory.getCompositeNavigationFunction(
                FunctionFactory.getBearerFunction(), FunctionFactory.getRamificationOrderFunction());
        assertEquals(2, bearerOrder.getValue(n(11)));
        assertNull(bearerOrder.getValue(n(3)));
        // A first function that does not return a node is rejected when the composite is built;
        // any Exception passes.
        try {
            FunctionFactory.getCompositeNavigationFunction(FunctionFactory.getRamificationOrderFunction(),
                    FunctionFactory.getBearerFunction());
            fail("the first function must be node-valued");
        } catch (Exception expected) {
        }
    }
}
