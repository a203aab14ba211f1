// Stand-in for the REST connector SDK: INFORMATION_SCHEMA.SYSTEM_TABLES, the table listing a
// connection's tables (TABLE_SCHEM, TABLE_NAME), which the portal queries by default.
package com.ibm.norbevia.autorestphoenix.sql;

import com.ibm.norbevia.autorestphoenix.api.MetaSchema;
import com.ibm.norbevia.autorestphoenix.api.MetaTable;
import com.ibm.norbevia.autorestphoenix.api.RestContext;
import com.ibm.norbevia.autorestphoenix.api.metadata.ComplexKind;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaComplexField;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaContainer;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaField;
import com.ibm.norbevia.autorestphoenix.api.zephyr.RestPath;

import java.util.ArrayList;
import java.util.List;

public class SystemTables extends MetaTable
{
    SystemTables()
    {
        super(new MetaSchema("INFORMATION_SCHEMA", null));
        tableName = "SYSTEM_TABLES";
        for (String column : new String[] { "TABLE_SCHEM", "TABLE_NAME" }) {
            MetaField field = new MetaField(this) { };
            field.setName(column);
            addChild(field);
        }
    }

    /** A row per table of the connection. */
    List<Object[]> rows(RestContext context)
    {
        List<Object[]> rows = new ArrayList<>();
        for (MetaTable t : context.getTables())
            rows.add(new Object[] { t.getSchema().getName(), t.getName() });
        return rows;
    }

    @Override public RestPath[] getPaths() { return new RestPath[0]; }

    @Override public MetaField createNativeMetaField(MetaContainer owner, String fieldName) { throw new UnsupportedOperationException(); }

    @Override public MetaComplexField createNativeMetaComplexField(MetaContainer owner, ComplexKind kind, int jdbcType) { throw new UnsupportedOperationException(); }
}
