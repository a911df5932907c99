package jeeb.lib.formats;

import java.util.HashMap;

import jeeb.lib.structure.ArchiTree;

/**
 * Loads an ArchiTree from a file.
 */
public interface ArchiTreeFileLoader {

    public ArchiTree load() throws Exception;

    public ArchiTree getArchiTree();

    /**
     * Keyed by scale, the number of nodes found at that scale.
     */
    public HashMap<Integer, Integer> getNbNodesByScale();
}
