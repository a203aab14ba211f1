package com.ibm.norbevia.jmd.importer;

/**
 * Object holding a cached set of database object values
 */
public class CachedRow {

    /** array of objects which make up the row */
    private Object[] columns;

    public CachedRow(int ncolumns) {
        // The row has a fixed width; an index outside 0..ncolumns-1 throws
        // ArrayIndexOutOfBoundsException.
        columns = new Object[ncolumns];
    }

    public Object get(int column) {
        return columns[column];
    }

    public void set(int column, Object value) {
        columns[column] = value;
    }

    public void set(int column, String value) {
        columns[column] = value;
    }

    public String getString(int column) {
        // The cast throws ClassCastException if the column holds a non-String, such as the Integer
        // precision in column rows.
        return (String) get(column);
    }

    /*
     * Returns the column value as an Integer.
     */
    public Integer getInt(int column) {
        return (Integer) get(column);
    }

    /*
     * Dumps contents as a string when debugging
     */
    public String toString() {
        StringBuffer text = new StringBuffer();
        text.append("[");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0)
                text.append(", ");
            text.append(columns[i]);
        }
        text.append("]");

        return text.toString();
    }
}
