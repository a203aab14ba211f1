/*
 * Loads rows through the generic JDBC loader, adding one Db2-specific step when the connection is
 * prepared. For a row-organized target table, it issues ALTER TABLE … ACTIVATE NOT LOGGED
 * INITIALLY on the loader's own connection after the base setup. Any other table organization gets
 * the base behavior unchanged.
 */
package com.ibm.neo.dataimport.storage.db2blu;

import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.EOrganizedBy;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.IDatabaseAccessor;
import com.ibm.neo.dataimport.storage.JdbcLoader;
import com.ibm.neo.dataimport.storage.SQLExceptionHandler;
import com.ibm.neo.dataimport.storage.util.IdentifierUtil;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Bulk loads a data stream into Db2 BLU via JDBC statements.
 */
public class Db2JdbcLoader extends JdbcLoader
{
    public Db2JdbcLoader(IDatabaseAccessor accessor, Database db, Table table, Properties configuration,
        SQLExceptionHandler errorHandler) throws WAStorageException
    {
        super(accessor,db,table,configuration,errorHandler);
    }

    @Override
    protected void prepareConnection() throws WAStorageException
    {
        super.prepareConnection();
        // The base preparation runs first, so mConnection is available for the ALTER statement.
        if (mTable.getOrganizedBy() == EOrganizedBy.ROW)
        {
            // activate "not logged initially" mode
            activateTableNotLoggedInitially();
        }
    }
    
    private void activateTableNotLoggedInitially() throws WAStorageException
    {
        String tableQName = IdentifierUtil.makeQualifiedName(mTable.getSchemaName(),mTable.getTableName());
        // The qualified name comes from IdentifierUtil, built from the table's schema and table
        // names.
        String sql = "ALTER TABLE "+tableQName+" ACTIVATE NOT LOGGED INITIALLY";
        // The SQL is put in the shared log context so that the error handler can report it. It is
        // removed in the finally block so that later errors do not show it.
        mLogContext.put("sql",sql);
        try
        {
            Statement stat = mConnection.getSqlConnection().createStatement();
            try
            {
                stat.executeUpdate(sql);
            }
            finally
            {
                // The statement is closed even when executeUpdate fails.
                stat.close();
            }
        }
        catch (SQLException ex)
        {
            // The handler converts the SQLException into a WAStorageException and returns it; that
            // result is thrown here.
            throw mErrorHandler.handleSQLException(mConnection,ex,mLogContext,mDb.getId(),LOGGER);
        }
        finally
        {
            mLogContext.remove("sql");
        }
    }
}
