/*
 * Stands for the star column: a column identifier whose name is ASTERISK_STR, with no schema,
 * table, alias or literal, marked by isColumnStar.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import org.antlr.v4.runtime.tree.ParseTree;

class ColumnStarIdentifierEntity extends ColumnIdentifierEntity
{

    private ColumnStarIdentifierEntity(ParseTree ctx)
    {
        super("", "", AbstractIdentifierEntity.ASTERISK_STR, "", null, ctx); //$NON-NLS-1$
    }


    @Override
    boolean isColumnStar()
    {
        return true;
    }


    @Override
    public String toString()
    {
        // Prints the bare star, without the quoting the parent would add.
        return ASTERISK_STR;
    }


    static class Builder
    {
        private ParseTree aCtx;


        ColumnStarIdentifierEntity.Builder setContext(ParseTree ctx)
        {
            aCtx = ctx;
            return this;
        }


        ColumnStarIdentifierEntity build()
        {
            // A context left unset fails in the base constructor.
            return new ColumnStarIdentifierEntity(aCtx);
        }

    }
}
