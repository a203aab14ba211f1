// Stand-in for the planning engine SDK's cells of a result (com.norbevia.planning.api.interfaces.read).
package com.norbevia.planning.api.interfaces.read;

import com.norbevia.planning.data.cell.Cell;

public interface ITableRead {
    /** The cell at the row and column positions (Cell.NULL when empty). */
    Cell getCell(int row, int column);
}
