// Stand-in for the REST connector SDK: the SQL type name of a result column.
package com.ibm.norbevia.phoenix.api.core;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class SqlTypeNames
{
    public static String nameOf(ResultSetMetaData md, int column) throws SQLException
    {
        String name = md.getColumnTypeName(column);
        return name == null ? java.sql.JDBCType.valueOf(md.getColumnType(column)).getName() : name;
    }
}
