// Stand-in for the job scheduler common SDK (jsmcommon): NCConnection, a component's pool of database connections.
package com.norbevia.jsmcommon.jdbc;

import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.norbevia.jsmcommon.jdbc.props.JDBCConnectionProperties;
import com.norbevia.jsmcommon.property.PropertiesException;

public class NCConnection
{
    private static final Map<String, NCConnection> INSTANCES = new ConcurrentHashMap<String, NCConnection>();

    private final String component;
    private final ConnectionFactory factory = new ConnectionFactory();

    private NCConnection(String component)
    {
        this.component = component;
    }

    public static NCConnection instance(String component)
    {
        return INSTANCES.computeIfAbsent(component, NCConnection::new);
    }

    public ConnectionFactory getConnectionFactory()
    {
        return factory;
    }

    /** Hands out idle connections first, and takes released ones back. */
    public class ConnectionFactory
    {
        private final Deque<JDBCConnection> idle = new ArrayDeque<JDBCConnection>();

        public synchronized JDBCConnection getConnection() throws SQLException
        {
            JDBCConnection c = idle.poll();
            if (c != null)
                return c;
            try
            {
                return new JDBCConnection(ConnectionOpener.open(JDBCConnectionProperties.instance(component)));
            }
            catch (PropertiesException e)
            {
                throw new SQLException(e.getMessage(), e);
            }
        }

        public synchronized void releaseConnection(JDBCConnection con)
        {
            idle.push(con);
        }
    }
}
