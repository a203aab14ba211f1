/*
 * A where-clause part. Appending its text and binding its parameters each return the advanced
 * counter.
 */
package com.ibm.norbevia.internal.hts.util.dao;

import javax.persistence.Query;

public interface WhereClausePiece {

    public int setParameter(Query query, int counter);

    public int appendWhereCaluse(StringBuffer statement, int counter);

    public boolean containsValue(Object value);
}
