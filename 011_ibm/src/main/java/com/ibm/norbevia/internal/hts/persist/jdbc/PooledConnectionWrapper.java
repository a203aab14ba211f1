package com.ibm.norbevia.internal.hts.persist.jdbc;

import com.norbevia.jsmcommon.jdbc.JDBCConnection;
import com.norbevia.jsmcommon.jdbc.NCConnection;

import java.sql.SQLException;

/**
 * This class is used to wrap JDBCConnection object and 
 * return the wrapped object to the pool when close is called.
 * All other functionallity is unchanged.
 * 
 *
 */
public class PooledConnectionWrapper extends JDBCConnection {
    
    private JDBCConnection m_con;
    
    /**
     * init(con) lets the inherited behaviour act on con, and m_con is kept so that close() can
     * hand back the same object.
     */
    public PooledConnectionWrapper(JDBCConnection con) {
        m_con = con;
        init(con);
    }
    
    public void close() throws SQLException {
        // This returns the wrapped connection to the "HTS" pool instead of closing it, so the
        // underlying connection stays open for reuse.
        NCConnection.instance("HTS").getConnectionFactory().releaseConnection(m_con);
    }

}
