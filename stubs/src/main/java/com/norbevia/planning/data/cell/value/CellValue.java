// Stand-in for the planning engine SDK's cell value (com.norbevia.planning.data.cell.value).
package com.norbevia.planning.data.cell.value;

/** A cell's value: a number or a text; a number's text is its plain decimal form. */
public class CellValue {
    private final Object value;

    public CellValue(Object value) {
        this.value = value;
    }

    public String getTextValue() {
        if (value == null) {
            return "";
        }
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }

    public Object getValue() {
        return value;
    }
}
