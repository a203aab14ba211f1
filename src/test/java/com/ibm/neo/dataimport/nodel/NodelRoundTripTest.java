/*
 * Checks that data import model objects come back unchanged after an ION encode, a trip through
 * JSON text and a decode. Document metadata keeps its groupings, and the RowRange.ALL constant
 * reads back as an equal value.
 */
package com.ibm.neo.dataimport.nodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.neo.dataimport.nodel.misc.RowRange;
import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The data import model reads back what it stored. */
class NodelRoundTripTest {

    @Test
    void documentMetadataKeepsItsGroupings() {
        Grouping grouping = new Grouping();
        grouping.setKey(new ArrayList<>(List.of("Region")));
        grouping.setOrder(1);
        // Only the name, a comma delimiter and the one grouping are set; every other constructor
        // argument is null.
        DocumentMetadata metadata = new DocumentMetadata("sales", ",", null, null, null, null, null, null,
                null, null, null, null, null, null, new Grouping[] { grouping });
        IONObject ion = new IONObject();
        metadata.encodeION(ion);
        DocumentMetadata back = new DocumentMetadata();
        // Parsing the encoded object's JSON text, rather than decoding the object directly, makes
        // the test cover the string form as well.
        back.decodeION(IONHelper.parseJSONObject(ion.toString()));
        assertArrayEquals(new Grouping[] { grouping }, back.getGroupings());
    }

    @Test
    void rowRangeAllReadsBack() {
        assertEquals(RowRange.ALL, RowRange.fromION(IONHelper.parseJSONObject(RowRange.toION(RowRange.ALL).toString())));
    }
}
