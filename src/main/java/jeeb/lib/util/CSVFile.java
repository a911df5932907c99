/*
 * Reads a tab-separated text file into rows of cells, all in the constructor, and keeps the
 * largest cell count of any row; cells are then read by row and column.
 */
package jeeb.lib.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A file of rows of cells separated by tabs. Blank lines are skipped.
 */
public class CSVFile {

    private List<String[]> rows = new ArrayList<String[]>();
    private int colsCount;

    public CSVFile(String path) throws FileNotFoundException {
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                // The limit -1 keeps trailing empty cells, so "a\t\t" gives three cells, not one.
                String[] cells = line.split("\t", -1);
                rows.add(cells);
                colsCount = Math.max(colsCount, cells.length);
            }
            reader.close();
        } catch (IOException e) {
            // A read error is logged and the rows read so far are kept; a missing file throws
            // FileNotFoundException from the constructor instead.
            Log.println(Log.ERROR, "CSVFile ()", "Cannot read " + path, e);
        }
    }

    public int getRowsCount() {
        return rows.size();
    }

    public int getColsCount() {
        return colsCount;
    }

    /**
     * The cell's text, empty past the end of its row.
     */
    public String getData(int row, int col) {
        String[] cells = rows.get(row);
        // A row shorter than getColsCount reads as empty cells past its end; a row index out of
        // range throws.
        return col < cells.length ? cells[col] : "";
    }
}
