/*
 * Builds an ArchiTree from a topology text file, then adds mass and timing values to its nodes
 * from a companion file whose path replaces ".topo" with ".met". load() creates the tree that both
 * line parsers read and fill, so it must run before getArchiTree() returns anything other than
 * null. In the topology pass, the first data line sets up a plant root, one axis and the numbered
 * metamers, and each later line links a metamer to its successor and to new axillary axes. The id
 * dispenser is seeded with the metamer count and supplies ids for the plant and axis nodes.
 */
package jeeb.lib.formats;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;

import jeeb.lib.structure.ArchiNode;
import jeeb.lib.structure.ArchiTree;
import jeeb.lib.structure.ArchiType;
import jeeb.lib.util.Log;
import jeeb.lib.util.TicketDispenser;

/**
 * A class that loads a tree from a topo file and its companion file in MET
 * format.
 */
public class GLMetLoader implements ArchiTreeFileLoader {

	private String filename;
	private ArchiTree metTree;
	private TicketDispenser uniqueIdDispenser;

	public GLMetLoader(String path) throws FileNotFoundException {
		filename = path;
		uniqueIdDispenser = new TicketDispenser();
	}

	@Override
	public ArchiTree getArchiTree() {
		return metTree;
	}

	private void readTopoFromFile(Reader reader) throws Exception {
		BufferedReader buffReader = new BufferedReader(reader);
		String tempLine;
		if (buffReader != null) {
			try {
				tempLine = buffReader.readLine();
				while (tempLine != null) {
					readTopoFromLine(tempLine);

					tempLine = buffReader.readLine();
				}
			} catch (IOException e) {
				// An IOException ends the pass early, but the nodes parsed so far stay in the
				// tree; parse exceptions from a line are not caught here and reach load().
				System.err.println("Error reading Met file: " + e.toString());
			} finally {
				try {
					buffReader.close();
				} catch (IOException e) {
					System.err.println("Erreur closing Met file: " + e.toString());
				}
			}
		}
		System.runFinalization();
		System.gc();
	}

	private void readInfoFromFile(Reader reader) {
		BufferedReader buffReader = new BufferedReader(reader);
		String tempLine;
		if (buffReader != null) {
			try {
				tempLine = buffReader.readLine();
				while (tempLine != null) {
					readInfoFromLine(tempLine);

					tempLine = buffReader.readLine();
				}
			} catch (IOException e) {
				System.err.println("Error reading Met file: " + e.toString());
			} finally {
				try {
					buffReader.close();
				} catch (IOException e) {
					System.err.println("Erreur closing Met file: " + e.toString());
				}
			}
		}
		System.runFinalization();
		System.gc();
	}

	private void readInfoFromLine(String tempLine) {
		if (tempLine == null) {
			return;
		}
		if (tempLine.startsWith("#")) {
			return;
		}

		String[] data = tempLine.split("\\s+");
		// Only lines with exactly seven fields are used, and any other line is skipped silently.
		if (data.length == 7) {
			int idNode = Integer.parseInt(data[0]);
			double budMass = Double.parseDouble(data[1]);
			double leafMass = Double.parseDouble(data[2]);
			double internodeMass = Double.parseDouble(data[3]);
			double ringMass = Double.parseDouble(data[4]);
			int birth = Integer.parseInt(data[5]);
			int burst = Integer.parseInt(data[6]);

			// Ids that the topology pass never created give null and are skipped.
			ArchiNode node = metTree.getNode(idNode);

			if (node != null) {
				// add info to the node
				node.set("Bud Mass", Double.toString(budMass));
				node.set("Leaf Mass", Double.toString(leafMass));
				node.set("Intenode Mass", Double.toString(internodeMass));
				node.set("Ring Mass", Double.toString(ringMass));
				// Birth and burst are parsed as ints but stored through Double.toString, so a
				// field "3" is stored as "3.0".
				node.set("Birth", Double.toString(birth));
				node.set("Burst", Double.toString(burst));
			}
		}
	}

	private void readTopoFromLine(String tempLine) throws Exception {
		if (tempLine == null) {
			return;
		}
		if (tempLine.startsWith("#")) {
			return;
		}

		// A missing root marks the first data line, which must be a single integer or parseInt
		// throws; for "3", metamers 0, 1 and 2 are created.
		if (metTree.getRoot() == null) {
			int metamerNumber = Integer.parseInt(tempLine);

			// Set the initial number of the dispenser
			uniqueIdDispenser.setCurrentValue(metamerNumber);

			// Create a plant root/node
			ArchiNode plant = new ArchiNode(uniqueIdDispenser.getNext(), ArchiType.PLANT);
			metTree.setRoot(plant);
			plant.setType(ArchiType.DEFAULT);
			plant.setName("Plant");

			// Create first axis holding the first metamer
			ArchiNode firstAxis = new ArchiNode(uniqueIdDispenser.getNext(), ArchiType.AXIS);
			metTree.addComponent(plant, firstAxis);
			firstAxis.setType(ArchiType.AXIS);
			firstAxis.setName("Axis");

			// Only metamer 0 is attached under the first axis; the others are added unlinked and
			// get their place from later lines.
			ArchiNode metamer = new ArchiNode(0, ArchiType.ANNUALSHOOT);
			metTree.addComponent(firstAxis, metamer);
			metamer.setType(ArchiType.GROWTHUNIT);

			// The first line gives the number of metamers, create the
			// remaining ones
			for (int i = 1; i < metamerNumber; i++) {
				metamer = new ArchiNode(i);
				metamer.setType(ArchiType.GROWTHUNIT);
				metTree.addNode(metamer);
			}
		} else {
			String[] data = tempLine.split("\\s+");

			// Fields are node id, an unused field, a son count, the successor id, and then the
			// axillary ids.
			if (data.length < 4) {
				Log.println("Error in parsing met file : bad format");
				return;
			}

			int idNode = Integer.parseInt(data[0]);
			int numberOfSon = Integer.parseInt(data[2]);
			int successor = Integer.parseInt(data[3]);

			// get the metamer
			ArchiNode node = metTree.getNode(idNode);

			// Add the successor
			if (successor > -1) {
				// A successor of -1 or below means the metamer has none.
				metTree.addSuccessor(node, metTree.getNode(successor));
			}

			// if number is greater than 1, an axillary ramification occur
			// axillary ramifications are added to this node
			if (numberOfSon > 1) {
				// The son count includes the successor, so axillary ids start at data[4]; for "5 x
				// 3 6 8 9", 6 is the successor and 8 and 9 each start a new axis. Negative ids are
				// skipped.
				for (int s = 1; s < numberOfSon; s++) {
					int axillary = Integer.parseInt(data[3 + s]);
					if (axillary >= 0) {

						ArchiNode axis = new ArchiNode(uniqueIdDispenser.getNext(), ArchiType.AXIS);
						axis.setName("Axis");
						ArchiNode firstNodeAxis = metTree.getNode(axillary);

						metTree.addRamification(node, axis);
						metTree.addComponent(axis, firstNodeAxis);
					}
				}
			}
		}
	}

	@Override
	public ArchiTree load() throws Exception {
		metTree = new ArchiTree();
		// A missing topology file throws to the caller, while a missing .met file is only printed
		// and the tree is returned without extra info.
		FileReader fileReader = new FileReader(filename);
		this.readTopoFromFile(fileReader);

		try {
			filename = filename.replace(".topo", ".met");
			fileReader = new FileReader(filename);
			this.readInfoFromFile(fileReader);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return metTree;
	}

	/**
	 * Expects the topology path as the first argument and prints the loaded tree.
	 */
	public static void main(String[] args) {
		try {
			GLMetLoader metLoader = new GLMetLoader(args[0]);
			System.out.println(metLoader.load().toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public HashMap<Integer, Integer> getNbNodesByScale() {
		// No per-scale node counts are computed.
		return null;
	}
}
