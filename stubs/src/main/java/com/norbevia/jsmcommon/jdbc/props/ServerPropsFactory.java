// Stand-in for the job scheduler common SDK (jsmcommon): ServerPropsFactory, connection settings from a store's server properties.
package com.norbevia.jsmcommon.jdbc.props;

import java.util.Locale;

import com.norbevia.jsmcommon.property.CMProperties;
import com.norbevia.jsmcommon.property.PropertiesException;

public class ServerPropsFactory
{
    /**
     * Builds the driver and URL of the database type from "server" (host:port), "name" (database),
     * "username" and "password". A type named "derby" with no server is an embedded database.
     */
    public JDBCConnectionProperties getProperties(CMProperties props, String dbType) throws PropertiesException
    {
        if (dbType == null || dbType.trim().isEmpty())
            throw new PropertiesException("No database type");
        DatabaseType type;
        try
        {
            type = DatabaseType.valueOf(dbType.trim().toUpperCase(Locale.ROOT));
        }
        catch (IllegalArgumentException e)
        {
            throw new PropertiesException("Unknown database type " + dbType, e);
        }
        String server = props.getProperty("server");
        String name = props.getProperty("name");
        String driver;
        String url;
        switch (type)
        {
        case DB2:
        case DB2_ZOS:
            driver = "com.ibm.db2.jcc.DB2Driver";
            url = "jdbc:db2://" + server + "/" + name;
            break;
        case ORACLE:
            driver = "oracle.jdbc.OracleDriver";
            url = "jdbc:oracle:thin:@" + server + ":" + name;
            break;
        case MSSQL:
            driver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
            url = "jdbc:sqlserver://" + server + ";databaseName=" + name;
            break;
        case SYBASE:
            driver = "com.sybase.jdbc4.jdbc.SybDriver";
            url = "jdbc:sybase:Tds:" + server + "/" + name;
            break;
        case INFORMIX:
            driver = "com.informix.jdbc.IfxDriver";
            url = "jdbc:informix-sqli://" + server + "/" + name;
            break;
        default:
            if (server == null || server.isEmpty())
            {
                driver = "org.apache.derby.jdbc.EmbeddedDriver";
                url = "jdbc:derby:" + name + ";create=true";
            }
            else
            {
                driver = "org.apache.derby.jdbc.ClientDriver";
                url = "jdbc:derby://" + server + "/" + name + ";create=true";
            }
        }
        return new JDBCConnectionProperties(type, driver, url, props.getProperty("username"), props.getProperty("password"));
    }
}
