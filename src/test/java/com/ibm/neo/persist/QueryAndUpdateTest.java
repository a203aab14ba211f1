/*
 * Evaluates query documents with QueryEvaluator and update documents with UpdateEvaluator against
 * small IONObject documents built by doc. The cases are two-sided bounds, a negated bound,
 * fractional increments and whole-document replacement.
 */
package com.ibm.neo.persist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.query.QueryEvaluator;
import com.ibm.neo.persist.update.UpdateEvaluator;

import org.junit.jupiter.api.Test;

/** Query and update documents evaluated against plain documents. */
class QueryAndUpdateTest {

    /**
     * Builds a one-key document; callers add further keys with put, as the bound and replacement
     * tests do.
     */
    private static IONObject doc(String key, Object value) {
        IONObject doc = new IONObject();
        doc.put(key, value);
        return doc;
    }

    @Test
    void aFieldWithTwoBoundsMatchesOnlyBetweenThem() {
        // Both operators sit in one document under amount and both must hold: 20 passes, 10 fails
        // $gt 15, and 30 fails $lt 25.
        IONObject amount = doc("$gt", 15);
        amount.put("$lt", 25);
        QueryEvaluator evaluator = new QueryEvaluator(doc("amount", amount));
        assertTrue(evaluator.matches(doc("amount", 20)));
        assertFalse(evaluator.matches(doc("amount", 10)));
        assertFalse(evaluator.matches(doc("amount", 30)));
    }

    @Test
    void aNegatedBoundTestsTheFieldItIsUnder() {
        // $not inverts the $gt beneath it for amount, so 10, which is not above 15, matches and 20
        // does not.
        QueryEvaluator evaluator = new QueryEvaluator(doc("amount", doc("$not", doc("$gt", 15))));
        assertTrue(evaluator.matches(doc("amount", 10)));
        assertFalse(evaluator.matches(doc("amount", 20)));
    }

    @Test
    void incrementsKeepFractions() {
        IONObject sale = doc("amount", 1.5);
        // 1.5 plus 2 gives 3.5 rather than a truncated integer, and fee, absent before, ends at
        // 0.25.
        new UpdateEvaluator(new UpdateBuilder().inc("amount", 2).inc("fee", 0.25).toDocument()).update(sale);
        assertEquals(3.5, sale.getDouble("amount"));
        assertEquals(0.25, sale.getDouble("fee"));
    }

    @Test
    void aReplacementKeepsTheStoredId() {
        IONObject stored = doc("_id", new IONObjectId("stored"));
        stored.put("amount", 1);
        IONObject replacement = doc("_id", new IONObjectId("other"));
        replacement.put("fee", 2);
        // The update has no operator keys, so it replaces the stored content: amount goes and fee
        // arrives, yet _id stays the stored one rather than the replacement's.
        new UpdateEvaluator(replacement).update(stored);
        assertEquals(new IONObjectId("stored"), stored.getPrimaryId());
        assertEquals(2, stored.get("fee"));
        assertFalse(stored.containsKey("amount"));
    }
}
