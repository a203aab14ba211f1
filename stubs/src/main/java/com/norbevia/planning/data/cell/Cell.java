// Stand-in for the planning engine SDK's cell (com.norbevia.planning.data.cell).
package com.norbevia.planning.data.cell;

import com.norbevia.planning.data.cell.value.CellValue;

/** A cell read from a cube; NULL is a cell that holds nothing. */
public class Cell {
    public static final Cell NULL = new Cell(null);
    private final CellValue value;

    public Cell(Object value) {
        this.value = new CellValue(value);
    }

    public CellValue getValue() {
        return value;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Cell)) {
            return false;
        }
        Object a = value.getValue();
        Object b = ((Cell) o).value.getValue();
        return a == null ? b == null || "".equals(b) : a.equals(b) || ("".equals(a) && b == null);
    }

    public int hashCode() {
        return value.getValue() == null ? 0 : value.getValue().hashCode();
    }
}
