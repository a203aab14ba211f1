// Stand-in for the job scheduler common SDK (jsmcommon): JDBCConnection, a component's open database connection.
package com.norbevia.jsmcommon.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public class JDBCConnection
{
    private Connection connection;

    protected JDBCConnection()
    {
    }

    public JDBCConnection(Connection connection)
    {
        this.connection = connection;
    }

    /** Acts on the same database connection as the one given. */
    protected void init(JDBCConnection con)
    {
        this.connection = con.connection;
    }

    public Connection getConnection()
    {
        return connection;
    }

    public void close() throws SQLException
    {
        connection.close();
    }
}
