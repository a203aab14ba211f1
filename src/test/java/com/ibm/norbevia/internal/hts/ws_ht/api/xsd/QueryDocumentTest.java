/*
 * Round-trips the XmlBeans types of the WS-HT api namespace. It parses a query with select, where
 * and maxTasks clauses and reads each clause with its isSet flag. It then builds the
 * illegalArgument and illegalOperation fault documents, serializes them and checks them by
 * reparsing, by text and by schema validation.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The query request and the illegalArgument / illegalOperation faults that the task service reads
 * and writes: optional clauses and numbers are told apart from absent ones.
 */
class QueryDocumentTest
{
    private static final String NS = "http://www.example.org/WS-HT/api/xsd";

    @Test
    void queryClausesAndFaults() throws Exception
    {
        QueryDocument.Query q = QueryDocument.Factory.parse("<api:query xmlns:api='" + NS + "'>"
            + "<api:selectClause>Task.ID</api:selectClause><api:whereClause>Task.Priority = 1</api:whereClause>"
            + "<api:maxTasks>5</api:maxTasks></api:query>").getQuery();
        assertEquals("Task.ID", q.getSelectClause());
        assertTrue(q.isSetWhereClause());
        assertEquals("Task.Priority = 1", q.getWhereClause());
        // An element missing from the XML reports isSet false.
        assertFalse(q.isSetOrderByClause());
        assertTrue(q.isSetMaxTasks());
        assertEquals(5, q.getMaxTasks());
        assertFalse(q.isSetTaskIndexOffset());
        // An absent taskIndexOffset still reads as 0, so only isSetTaskIndexOffset tells it apart
        // from an explicit zero.
        assertEquals(0, q.getTaskIndexOffset());

        IllegalArgumentDocument arg = IllegalArgumentDocument.Factory.newInstance();
        arg.setIllegalArgument("bad id");
        IllegalOperationDocument op = IllegalOperationDocument.Factory.newInstance();
        op.setIllegalOperation("no handler");
        // Parsing xmlText() back must give the same fault text, so serialization keeps the value
        // intact.
        assertEquals("bad id", IllegalArgumentDocument.Factory.parse(arg.xmlText()).getIllegalArgument());
        // validate() checks the built document against its schema type.
        assertTrue(op.xmlText().contains("illegalOperation") && op.validate());
    }
}
