/*
 * Builds one parenthesised OR expression from several ParamNameValue conditions. The running
 * parameter counter is passed through each member, so parameter positions continue on from the
 * pieces that came before.
 */
package com.ibm.norbevia.internal.hts.util.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.Query;

public class WhereClauseOrGroup implements WhereClausePiece {

    private List<ParamNameValue> clauses = new ArrayList<ParamNameValue>();
    
    public WhereClauseOrGroup(List<ParamNameValue> pnvs) {
        clauses.addAll(pnvs);
    }
    
    public WhereClauseOrGroup (ParamNameValue ... pnvs) {
        clauses.addAll(Arrays.asList(pnvs));
    }
    @Override
    public int appendWhereCaluse(StringBuffer statement, int counter) {
        // With members a and b this writes "(a OR b)". An empty group writes "()".
        statement.append("(");
        for (int i = 0; i < clauses.size(); i++) {
            ParamNameValue pnv = clauses.get(i);
            counter = pnv.appendWhereCaluse(statement, counter);
            if (i < clauses.size() - 1) {
                statement.append(" OR ");
            }
        }
        statement.append(")");
        return counter;
    }

    @Override
    public int setParameter(Query query, int counter) {
        // Each member gets the next position. Three members starting at counter 4 get 4, 5 and 6,
        // and 7 is returned.
        for (ParamNameValue pnv : clauses) {
            pnv.setParameter(query, counter++);
        }
        return counter;
    }

    @Override
    public boolean containsValue(Object value) {
        // Stops at the first member that reports the value. An empty group gives false.
        boolean contains = false;
        for (ParamNameValue pnv : clauses) {
            contains = pnv.containsValue(value);
            if (contains) {
                break;
            }
        }
        return contains;
    }

}
