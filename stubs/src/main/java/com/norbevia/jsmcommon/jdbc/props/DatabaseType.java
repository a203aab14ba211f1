// Stand-in for the job scheduler common SDK (jsmcommon): DatabaseType, the kinds of database a store may live in.
package com.norbevia.jsmcommon.jdbc.props;

public enum DatabaseType
{
    DB2, DB2_ZOS, ORACLE, MSSQL, SYBASE, INFORMIX, DERBY;
}
