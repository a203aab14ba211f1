/*
 * Supplies one shared cursor over zero rows: every move (first, next, position) returns false,
 * beforeFirst does nothing, the row index stays -1 and the current row is null, so loops over it
 * end at once.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor;

import java.io.IOException;

/**
 * A cursor singleton that exposes no data.
 */
public final class EmptyRowCursor implements ICDFRowCursor {

    /**
     * One shared instance is enough because the cursor holds no state.
     */
    public static final EmptyRowCursor INSTANCE = new EmptyRowCursor();

    /**
     * @return -1
     */
    @Override
    public long getRowIndex() throws IOException {
        return -1;
    }

    /**
     * @return null
     */
    @Override
    public ScalarRow getRow() throws IOException {
        return null;
    }

    @Override
    public void beforeFirst() throws IOException {
        // Do Nothing
    }

    /**
     * @return false
     */
    @Override
    public boolean first() throws IOException {
        return false;
    }

    /**
     * @return false
     */
    @Override
    public boolean next() throws IOException {
        return false;
    }

    /**
     * @return false
     */
    @Override
    public boolean position(long rowIndex) throws IOException {
        return false;
    }

}
