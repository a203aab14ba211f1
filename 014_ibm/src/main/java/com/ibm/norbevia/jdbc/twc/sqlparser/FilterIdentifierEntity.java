/*
 * Represents a column reference in a filter as schema, table and column name, created through the
 * nested Builder together with its parse tree node. Schema and table default to empty strings when
 * not set, while the column name is required and must be non-empty. The data type is not part of
 * construction; it is assigned later through setDataType and read by the evaluator to pick its
 * comparison.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import org.antlr.v4.runtime.tree.ParseTree;

import java.util.Objects;

class FilterIdentifierEntity extends AbstractIdentifierEntity implements TWCMessageKeys {
    private final String schema;
    private final String table;
    private final String columnName;
    /**
     * Stays null until setDataType is called; a null here makes the evaluator's switch on the data
     * type throw NullPointerException.
     */
    private Column.Datatype dataType;
    
    /**
     * Setters can be called in any order and are not checked; validation happens only in build, so
     * a null passed to a setter surfaces there as NullPointerException.
     */
    static class Builder {
        private String aSchema = "";
        private String aTable = "";
        private String aColumnName = "";
        private ParseTree aCtx;

        FilterIdentifierEntity.Builder setSchema(String value) {
            aSchema = value;
            return this;
        }

        FilterIdentifierEntity.Builder setTable(String value) {
            aTable = value;
            return this;
        }

        FilterIdentifierEntity.Builder setColumnName(String value) {
            aColumnName = value;
            return this;
        }

        FilterIdentifierEntity.Builder setContext(ParseTree ctx) {
            aCtx = ctx;
            return this;
        }

        FilterIdentifierEntity build() {
            return new FilterIdentifierEntity(aSchema, aTable, aColumnName, aCtx);
        }
    }

    private FilterIdentifierEntity(
        String schemaValue, 
        String tableValue, 
        String columnValue,
        ParseTree ctx) {

        super(ctx);

        Objects.requireNonNull(schemaValue, TWCMessageUtil.getMessage("0007", "schemaValue"));
        Objects.requireNonNull(tableValue, TWCMessageUtil.getMessage("0007", "tableValue"));
        Objects.requireNonNull(columnValue, TWCMessageUtil.getMessage("0007", "columnValue"));

        // An empty name is rejected with IllegalArgumentException, which also covers a Builder
        // whose setColumnName was never called.
        if (columnValue.isEmpty()) {
            throw new IllegalArgumentException(TWCMessageUtil.getMessage("0008", "columnValue"));
        }

        this.schema = schemaValue;
        this.table = tableValue;
        this.columnName = columnValue;
    }

    String getSchema() {
        return schema;
    }

    String getTable() {
        return table;
    }

    String getColumn() {
        return columnName;
    }

    Column.Datatype getDataType() {
        return dataType;
    }

    void setDataType(Column.Datatype theDataType) {
        dataType = theDataType;
    }

    /**
     * Equivalence is an exact, case-sensitive match of schema, table and column; the parse context
     * and data type are not compared, and an empty schema or table matches only another empty one.
     */
    @Override
    public boolean isEquivalent(Entity entity) {
        if (entity instanceof FilterIdentifierEntity) {
            FilterIdentifierEntity filterIdentifier = (FilterIdentifierEntity)entity;
            return schema.compareTo(filterIdentifier.getSchema()) == 0 &&
                table.compareTo(filterIdentifier.getTable()) == 0 &&
                columnName.compareTo(filterIdentifier.getColumn()) == 0;      
        }
        return false;
    }

    /**
     * Builds the qualified name with each non-empty part wrapped in DOUBLE_QUOTE_STR and followed
     * by DOT_STR, then the wrapped column; with an empty table, only the schema and column appear.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if(!schema.isEmpty()) {
            sb.append(DOUBLE_QUOTE_STR).append(schema).append(DOUBLE_QUOTE_STR).append(DOT_STR);
        }
        if(!table.isEmpty()) {
            sb.append(DOUBLE_QUOTE_STR).append(table).append(DOUBLE_QUOTE_STR).append(DOT_STR);
        }
        sb.append(DOUBLE_QUOTE_STR).append(columnName).append(DOUBLE_QUOTE_STR);

        return sb.toString();
    }
}
