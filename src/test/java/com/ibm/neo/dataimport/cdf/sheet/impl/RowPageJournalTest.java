/*
 * Round-trips a journal holding one entry, put at page 2, through a byte stream. It checks that
 * pages 0 and 1 come back as an empty gap reporting -1, and that row lookups land only in the
 * stored range.
 */
package com.ibm.neo.dataimport.cdf.sheet.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/** RowPageJournal writes and reads back the row range of each page, gaps included. */
class RowPageJournalTest {

    @Test
    void aJournalWithAGapReadsBackWithTheGap() throws Exception {
        RowPageJournal journal = new RowPageJournal();
        journal.put(2, 100, 50);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        journal.writeTo(out);
        RowPageJournal read = new RowPageJournal();
        read.readFrom(new ByteArrayInputStream(out.toByteArray()));
        // The count of 3 covers indices 0 to 2, although only one entry was put.
        assertEquals(3, read.getPageCount());
        assertEquals(-1, read.getFirstRowIndex(0));
        assertEquals(-1, read.getRowCount(1));
        // Row 120 falls within the range put for page 2. Row 10 falls before it, and the gap pages
        // hold no range, so that lookup finds none.
        assertEquals(2, read.findPageForRow(120));
        assertEquals(-1, read.findPageForRow(10));
    }
}
