// Stand-in for the planning engine SDK's cell value field of a cellset (com.norbevia.pmta.api.helpers.mdx).
package com.norbevia.pmta.api.helpers.mdx;

import com.ibm.norbevia.tm1.Cellset;

/** Reads a field (VALUE) of the cellset's current cell as text ("" when empty). */
public class StringField {
    private final Cellset cellset;

    public StringField(Cellset cellset, String field) {
        if (!"VALUE".equalsIgnoreCase(field)) {
            throw new IllegalArgumentException("unknown cell field " + field);
        }
        this.cellset = cellset;
    }

    public String stringValue() {
        return new com.norbevia.planning.data.cell.value.CellValue(cellset.current()).getTextValue();
    }
}
