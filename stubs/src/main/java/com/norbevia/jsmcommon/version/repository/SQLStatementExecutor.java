// Stand-in for the job scheduler common SDK (jsmcommon): SQLStatementExecutor, runs schema statements on a component's database.
package com.norbevia.jsmcommon.version.repository;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import com.norbevia.jsmcommon.jdbc.ConnectionOpener;
import com.norbevia.jsmcommon.jdbc.props.JDBCConnectionProperties;
import com.norbevia.jsmcommon.property.PropertiesException;

public class SQLStatementExecutor
{
    private final List<String> statements;
    private final boolean verbose;
    private final String component;

    public SQLStatementExecutor(List<String> statements, boolean verbose, String component)
    {
        this.statements = statements;
        this.verbose = verbose;
        this.component = component;
    }

    /**
     * Runs the statements in one transaction; false (rolled back) when one fails. A drop goes on
     * past failing statements, since an object may already be gone.
     */
    public boolean execute(InstallType type) throws SQLException, PropertiesException
    {
        try (Connection c = ConnectionOpener.open(JDBCConnectionProperties.instance(component)))
        {
            c.setAutoCommit(false);
            boolean ok = true;
            for (String sql : statements)
            {
                try (Statement st = c.createStatement())
                {
                    st.execute(sql);
                }
                catch (SQLException e)
                {
                    if (verbose)
                        System.out.println("Failed: " + sql + ": " + e.getMessage());
                    if (type != InstallType.DROP)
                    {
                        c.rollback();
                        return false;
                    }
                    ok = false;
                }
            }
            c.commit();
            return ok || type == InstallType.DROP;
        }
    }
}
