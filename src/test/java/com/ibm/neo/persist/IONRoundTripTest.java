/*
 * Checks that ION documents and codable objects survive conversion to JSON text and back. The
 * first test builds a document holding an id, binary data, two kinds of date and nested arrays,
 * prints it, and parses it back. The second encodes a Nobject subclass with IONCodingService and
 * decodes it by its class with IONHelper.toPOJO. It also checks that both directions fail with
 * IONCodingException on types they cannot handle.
 */
package com.ibm.neo.persist;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONBinary;
import com.ibm.neo.persist.ion.IONCodingException;
import com.ibm.neo.persist.ion.IONCodingService;
import com.ibm.neo.persist.ion.IONDate;
import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.Test;

class IONRoundTripTest {

    /** A codable that is not in any codec library: decoded by the expected type. */
    public static class Note extends Nobject {
        String text;

        @Override
        public void encodeION(IONObject ionObj) {
            // Calling super first writes the fields Nobject keeps, such as the id checked later,
            // next to text.
            super.encodeION(ionObj);
            ionObj.put("text", text);
        }

        @Override
        public void decodeION(IONObject ionObj) {
            super.decodeION(ionObj);
            text = ionObj.getString("text");
        }
    }

    @Test
    void documentRoundTripsThroughJson() {
        IONObject inner = new IONObject();
        inner.put("when", new Date(1234567890123L));
        inner.put("day", new IONDate(2024, 1, 29));
        // The array holds 1, "two" and an inner array of true and null; adding inner makes it the
        // fourth element, read back at index 3.
        IONArray nested = new IONArray(Arrays.asList(1L, "two", new IONArray(new Object[] { true, null })));
        nested.add(inner);

        IONObject doc = new IONObject();
        doc.setPrimaryId(new IONObjectId("5f1a"));
        doc.put("blob", new IONBinary(new byte[] { 0, 1, (byte) 0xff }));
        doc.put("items", nested);

        IONObject back = IONHelper.parseJSONObject(doc.toString());
        // Comparing whole documents shows every entry, including the date, day, binary and id
        // values, parses back equal to what was put in.
        assertEquals(doc, back);
        assertEquals(new IONObjectId("5f1a"), back.getPrimaryId());
        assertArrayEquals(new byte[] { 0, 1, (byte) 0xff }, back.getIONBinary("blob").getData());
        IONObject innerBack = (IONObject) back.getIONArray("items").get(3);
        assertEquals(new Date(1234567890123L), innerBack.getDate("when"));
        assertEquals(29, innerBack.getIONDate("day").getDayOfMonth());
    }

    @Test
    void codableRoundTripsThroughCodingService() {
        Note note = new Note();
        note.setId(new IONObjectId("n1"));
        note.text = "hello";
        IONObject encoded = IONCodingService.encode(note);
        Note decoded = IONHelper.toPOJO(IONHelper.parseJSONObject(encoded.toString()), Note.class);
        assertEquals("hello", decoded.text);
        assertEquals(new IONObjectId("n1"), decoded.getId());

        // Encoding a plain StringBuilder and decoding an empty object into Number both fail with
        // IONCodingException instead of returning a value.
        assertThrows(IONCodingException.class, () -> IONCodingService.encode(new StringBuilder()));
        assertThrows(IONCodingException.class, () -> IONHelper.toPOJO(new IONObject(), Number.class));
    }
}
