/*
 * Holds one table reference from the query: its catalog, schema, table name and alias, plus the
 * parse-tree node it came from. Instances are made only through the nested Builder, whose
 * empty-string defaults mean an unset part is empty, never null. The table name is the one part
 * that must be non-empty. Equivalence and the quoted text form are both built from these four
 * strings.
 */
package com.ibm.norbevia.jdbc.twc.sqlparser;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import org.antlr.v4.runtime.tree.ParseTree;

import java.util.Objects;

/**
 * Instances of this class encapsulate a table referenced in the SQL query.
 */
class TableIdentifierEntity extends AbstractIdentifierEntity implements TWCMessageKeys {

    private String catalog;
    private String schema;
    private String tableName;
    private String tableAlias;

    /**
     * Fields start as empty strings, so a reference like a bare table name needs only setTableName
     * before build(); an empty value is how an absent catalog, schema or alias is represented.
     */
    static class Builder {

        private String aCatalog = "";
        private String aSchema = "";
        private String aTableName = "";
        private String aTableAlias = "";
        private ParseTree aCtx;

        Builder setCatalog(String value) {
            aCatalog = value;
            return this;
        }

        Builder setSchema(String value) {
            aSchema = value;
            return this;
        }

        Builder setTableName(String value) {
            aTableName = value;
            return this;
        }

        Builder setTableAlias(String value) {
            aTableAlias = value;
            return this;
        }

        Builder setContext(ParseTree ctx) {
            aCtx = ctx;
            return this;
        }

        TableIdentifierEntity build() {
            return new TableIdentifierEntity(aCatalog, aSchema, aTableName, aTableAlias, aCtx);
        }

    }

    private TableIdentifierEntity(String catalogValue, String schemaValue, String tableValue,
            String aliasValue, ParseTree ctx) {

        super(ctx);
        // Nulls are rejected for every part, but only the table name must also be non-empty; a
        // builder call with null, or a missing table name, fails here at build().
        Objects.requireNonNull(catalogValue,
                TWCMessageUtil.getMessage("0007", "catalogValue"));
        Objects.requireNonNull(schemaValue, TWCMessageUtil.getMessage("0007", "schemaValue"));
        Objects.requireNonNull(tableValue, TWCMessageUtil.getMessage("0007", "tableValue"));
        Objects.requireNonNull(aliasValue, TWCMessageUtil.getMessage("0007", "aliasValue"));
        if (tableValue.isEmpty()) {
            throw new IllegalArgumentException(TWCMessageUtil.getMessage("0008", "tableValue"));
        }
        catalog = catalogValue;
        schema = schemaValue;
        tableName = tableValue;
        tableAlias = aliasValue;
    }

    String getCatalog() {
        return catalog;
    }

    String getSchema() {
        return schema;
    }

    String getTable() {
        return tableName;
    }

    String getAlias() {
        return tableAlias;
    }

    @Override
    public boolean isEquivalent(Entity entity) {
        if (entity instanceof TableIdentifierEntity) {
            TableIdentifierEntity tableEntity = (TableIdentifierEntity) entity;
            // compareTo returning 0 means exact, case-sensitive string equality; all four parts,
            // alias included, must match, while the parse-tree context is not compared. So T and T
            // with alias a are not equivalent.
            return catalog.compareTo(tableEntity.getCatalog()) == 0
                    && schema.compareTo(tableEntity.getSchema()) == 0
                    && tableName.compareTo(tableEntity.getTable()) == 0
                    && tableAlias.compareTo(tableEntity.getAlias()) == 0;
        }

        return false;
    }

    @Override
    public String toString() {
        // Empty parts are left out along with their separator; catalog "", schema S, table T,
        // alias a gives S and T each wrapped in DOUBLE_QUOTE_STR and joined by DOT_STR, then a
        // space and the quoted alias.
        StringBuilder sb = new StringBuilder();
        if (!catalog.isEmpty()) {
            // for catalog name
            sb.append(DOUBLE_QUOTE_STR).append(catalog).append(DOUBLE_QUOTE_STR).append(DOT_STR);
        }
        if (!schema.isEmpty()) {
            // for schema name
            sb.append(DOUBLE_QUOTE_STR).append(schema).append(DOUBLE_QUOTE_STR).append(DOT_STR);
        }
        // for table name
        sb.append(DOUBLE_QUOTE_STR).append(tableName).append(DOUBLE_QUOTE_STR);
        if (!tableAlias.isEmpty()) {
            // for table alias
            sb.append(" ").append(DOUBLE_QUOTE_STR).append(tableAlias).append(DOUBLE_QUOTE_STR);
        }

        return sb.toString();
    }

}
