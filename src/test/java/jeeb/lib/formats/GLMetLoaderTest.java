/*
 * Checks the loader on the sample file and on a small hand-written file with bad lines. The tests
 * cover the tree printed by main, the links between plant, axes and growth units, the attribute
 * values, and the skipping of lines that can't be read.
 */
package jeeb.lib.formats;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.ArchiTree;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GLMetLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainPrintsTheSampleTree() {
        // Standard output is swapped for a buffer and restored in finally, so a failing main still
        // leaves System.out in place.
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes));
        try {
            GLMetLoader.main(new String[] { "data/dgp/sample.topo" });
        } finally {
            System.setOut(out);
        }
        String[] lines = bytes.toString().split("\n");
        // The printed tree has 17 lines, and each level below the plant is indented by two more
        // spaces.
        assertEquals(17, lines.length);
        assertTrue(lines[0].startsWith("DEFAULT Plant 13"));
        assertEquals("  AXIS Axis 14 {}", lines[1]);
        assertTrue(lines[6].startsWith("    GROWTHUNIT GrowthUnit 4 {Bud Mass=0.08, "));
        assertTrue(lines[6].endsWith("Birth=3.0, Burst=4.0}"));
    }

    @Test
    public void loadLinksPlantAxesAndMetamers() throws Exception {
        ArchiTree t = new GLMetLoader("data/dgp/sample.topo").load();
        ArchiNode plant = t.getRoot();
        assertEquals(13, plant.getItemId());
        // The plant's components are its four axes, in the order 14 to 17.
        int[] axes = new int[plant.getLinkedComponentsNumber()];
        for (int i = 0; i < axes.length; i++) {
            axes[i] = plant.getLinkedComponent(i).getItemId();
        }
        assertArrayEquals(new int[] { 14, 15, 16, 17 }, axes);
        ArchiNode first = t.getNode(14);
        assertEquals(6, first.getLinkedComponentsNumber());
        assertSame(t.getNode(5), first.getLinkedComponent(5));
        // In the first axis, growth unit 4 follows unit 3, and unit 5, its last component, has no
        // successor.
        assertSame(t.getNode(4), t.getNode(3).getSuccessor());
        assertSame(t.getNode(3), t.getNode(4).getPredecessor());
        assertNull(t.getNode(5).getSuccessor());
        // Axis 15 is borne by growth unit 2 of the first axis, and axis 17 by unit 7; unit 11
        // belongs to axis 17.
        ArchiNode borne = t.getNode(15);
        assertEquals(Arrays.asList(borne), t.getNode(2).getRamifications());
        assertSame(t.getNode(2), borne.getBearer());
        assertSame(t.getNode(6), borne.getLinkedComponent(0));
        assertSame(t.getNode(17), t.getNode(11).getComplex());
        assertSame(t.getNode(7), t.getNode(17).getBearer());
        // Attribute values are stored as the text of a double, such as "1.0", not as numbers.
        assertEquals("1.0", t.getNode(0).get("Birth"));
        assertEquals("0.12", t.getNode(0).get("Bud Mass"));
        assertEquals("6.0", t.getNode(11).get("Burst"));
    }

    @Test
    public void badLinesAreSkipped() throws Exception {
        File dir = tmp.newFolder("my_topo");
        File topo = new File(dir, "t.topo");
        // The short topo line "1 m" is skipped and the following line defines node 1; the met rows
        // with one field too few or one too many leave their node with no attributes.
        Files.writeString(topo.toPath(), "3\n0 m 1 1\n1 m\n1 m 1 2\n2 m 0 -1\n");
        Files.writeString(new File(dir, "t.met").toPath(), "0 1 2 3 4 5 6\n1 1 2 3 4 5\n2 1 2 3 4 5 6 7\n");
        ArchiTree t = new GLMetLoader(topo.getPath()).load();
        ArchiNode axis = t.getRoot().getLinkedComponent(0);
        assertEquals(3, axis.getLinkedComponentsNumber());
        assertSame(t.getNode(2), t.getNode(1).getSuccessor());
        // Only the row of node 0 has the full count of fields, and its Birth field, 5, is stored
        // as "5.0".
        assertEquals("5.0", t.getNode(0).get("Birth"));
        assertTrue(t.getNode(1).getAttributes().isEmpty());
        assertTrue(t.getNode(2).getAttributes().isEmpty());
    }
}
